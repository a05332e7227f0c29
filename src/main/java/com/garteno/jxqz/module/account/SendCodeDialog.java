/*
 * Collects an SMS code and submits the account-cancellation request. It shows the user's phone,
 * falling back to the username when the phone is empty. The send button starts a SendTime
 * countdown on itself and posts a SendCode request, and a successful reply stores msg_id. Confirm
 * needs a non-empty code and a stored msg_id, so a send must succeed first. Only then is DoLogOut
 * posted, with the caller's subscriber receiving the server's response.
 */
package com.garteno.jxqz.module.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.SendMsgBean;
import com.garteno.jxqz.utils.SendTime;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

public class SendCodeDialog extends AlertDialog{
    private EditText et_code;
    private TextView tv_send_phone;
    private Button bt_code;
    private TextView tv_sure_delete;
    private Context context;
    private String msg_id;
    private String phone;
    /**
     * Supplied by the caller and passed unchanged to the DoLogOut request. The dialog does nothing
     * with that response itself.
     */
    private HttpSubscriber<String> httpSubscriber;


    public SendCodeDialog(@NonNull Context context, HttpSubscriber<String> httpSubscriber) {
        super(context);
        this.context = context;
        this.httpSubscriber = httpSubscriber;
    }

    protected SendCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SendCodeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_code);
        tv_send_phone = (TextView) findViewById(R.id.tv_send_phone);
        bt_code = (Button) findViewById(R.id.bt_code);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_sure_delete = (TextView) findViewById(R.id.tv_sure_delete);
        // The phone is read once, when the dialog's views are built, and reused for every send.
        phone = User.getInstance().getPhone();
        if (TextUtils.isEmpty(phone)) {
            phone = User.getInstance().getUsername();
        }
        tv_send_phone.setText("向" + phone + "发送短信");
        bt_code.setOnClickListener(v-> {
            // The countdown (arguments 90000 and 1000) starts before the request is posted, so it
            // runs whether or not the send succeeds.
            new SendTime(90000, 1000, (Button) v).start();
            requestSendNet(phone);
        });

        tv_sure_delete.setOnClickListener(v->{
            // Empty input stops here with a toast. Whitespace-only input passes and is sent as
            // typed.
            if (TextUtils.isEmpty(et_code.getText())) {
                ToastUtils.showToast("请输入收到的手机验证码");
                return;
            }
            requestDelete(et_code.getText().toString(), httpSubscriber);
        });
    }

    private void requestDelete(String code, HttpSubscriber<String> httpSubscriber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "DoLogOut");
        map.put("code", code);
        // msg_id is set only by a successful send reply. Until then, confirm posts nothing and
        // asks the user to fetch a code.
        if (!TextUtils.isEmpty(msg_id)) {
            map.put("msg_id", msg_id);
            DataManager.getDataManager().loadPostJsonInfo("https://api.shop.example/apiSafe2/", map).safeSubscribe(httpSubscriber);
        } else  {
            ToastUtils.showToast("请先获取短信验证码");
        }

    }

    private void requestSendNet(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "SendCode");
        map.put("type", "6");
        map.put("sign", "123456");
        map.put("phone", phone);
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                SendMsgBean bean = JsonUtil.getModel(s, SendMsgBean.class);
                // Status "0" counts as success, and only then is msg_id stored. A later successful
                // send overwrites it with the newer id. Both branches show the server's message.
                if ("0".equals(bean.getStatus())) {
                    ToastUtils.showToast(bean.getMsg());
                    msg_id = bean.getData().getMsg_id();
                } else {
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        });
    }
}
