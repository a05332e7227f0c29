/*
 * Sends the invoice of an order again to an email address. onCreate reads the order id from the
 * "id" extra and wires the back and send buttons. The send handler rejects an empty email, and
 * requestSend then posts a ReSendInvoice request whose success dialog calls finishActivity().
 */
package com.garteno.jxqz.module.oil.invoice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.ToastUtils;

import core.http.retrofit.HttpSubscriber;

public class ReSendInvoiceActivity extends BaseActivity {

    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_send_invoice);
        // getStringExtra gives null when the "id" extra is absent, and that null is put into the
        // map as order_id unchanged.
        orderId = getIntent().getStringExtra("id");
        findViewById(R.id.head_back).setOnClickListener((view)->{
            finish();
        });
        EditText editText = findViewById(R.id.et_invoice_email);
        findViewById(R.id.tv_sure_send).setOnClickListener((view)->{
            // TextUtils.isEmpty treats null and zero-length text alike. Input made only of
            // whitespace passes this check and is sent.
            if (TextUtils.isEmpty(editText.getText())){
                ToastUtils.showToast("请输入您的邮箱账号");
                return;
            }
            requestSend(editText.getText().toString());
        });
    }

    private void requestSend(String email){
        // The map is cleared first so that no keys from an earlier request on this screen are sent
        // along with this one.
        map.clear();
        map.put("app","GroupOil");
        map.put("class","ReSendInvoice");
        map.put("order_id",orderId);
        map.put("email",email);
        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/",map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String network) {
                        new AlertDialog.Builder(ReSendInvoiceActivity.this)
                                .setTitle("发送成功")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishActivity();
                                    }
                                })
                                .create().show();
                    }
                });
    }
}
