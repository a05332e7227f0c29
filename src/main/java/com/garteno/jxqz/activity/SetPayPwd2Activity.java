/*
 * Sets the wallet payment password for the phone number passed in the Intent. onClick reads both
 * entries, stops with a toast if either is empty, and hands them to requestSetPW. requestSetPW
 * posts Wallet/SetPaypwd with a signature over the parameters. A response with status "0" closes
 * the screen; any other status shows the server's message.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.StringBean;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.ToastUtils;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class SetPayPwd2Activity extends BaseActivity implements View.OnClickListener {

    private EditText et_new1;
    private EditText et_new2;
    private TextView tv_next;
     /**
      * Read once in onCreate and sent as phone. It stays null when the extra is missing.
      */
     private String phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pw2);
        setTitle("设置支付密码");
        try {
             phone = getIntent().getStringExtra("phone");
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_new1 = (EditText) findViewById(R.id.et_setPw2_new1);
        et_new2 = (EditText) findViewById(R.id.et_setPw2_new2);
        tv_next = (TextView) findViewById(R.id.tv_setPw2_next);
        tv_next.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setPw2_next:
                String new1= et_new1.getText().toString();
                String new2= et_new2.getText().toString();

                // Only emptiness is checked here. Both entries go out unchanged as password and
                // rpassword.
                if (TextUtils.isEmpty(new1)) {
                    ToastUtil.showMsg("密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(new2)) {
                    ToastUtil.showMsg("重复密码不能为空");
                    return;
                }
                requestSetPW(new1,new2);
        }
    }

    private void requestSetPW(String new1, String new2) {
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "CV1");
        params.put("m", "Wallet");
        params.put("c", "SetPaypwd");
        params.put("phone", phone);
        params.put("password", new1);
        params.put("rpassword", new2);
        // The signature is computed after the other parameters are in place, from the listed key
        // names and params.
        params.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "YOUR_SIGN_SALT", "password"}, params));

        mDataManager.loadPostJsonResponse("https://www.shop-service.example:1343/apicontrol/CvsSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opens when the subscription starts, and both onNext
                        // and onError close it.
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        StringBean msg = JsonUtil.getModel(s, StringBean.class);
                        // Status "0" is success and closes the screen. Any other status leaves the
                        // screen open and shows the server message.
                        if (TextUtils.equals(msg.getStatus(), "0")) {
                            finish();
                        } else {
                            ToastUtils.showToast(msg.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }

}
