/*
 * Asks for an SMS code and submits it for verification, following the same flow and layout as the
 * cancellation dialog. The differences: it shows only the tail of the phone number, sends type
 * "7", and posts CheckCode instead of DoLogOut. The send button starts a countdown and requests a
 * code, and a successful reply stores msg_id. Confirm posts the code together with that msg_id,
 * and the caller's subscriber receives the verification response.
 */
package com.garteno.jxqz.module.card;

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

public class BIgAmountCodeDialog extends AlertDialog{
    private EditText et_code;
    private TextView tv_send_phone;
    private Button bt_code;
    private TextView tv_sure_delete;
    private Context context;
    private String msg_id;
    private String phone;
    /**
     * Supplied by the caller and passed unchanged to the CheckCode request, so the caller decides
     * what a successful verification does.
     */
    private HttpSubscriber<String> httpSubscriber;


    public BIgAmountCodeDialog(@NonNull Context context, HttpSubscriber<String> httpSubscriber) {
        super(context);
        this.context = context;
        this.httpSubscriber = httpSubscriber;
    }

    protected BIgAmountCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BIgAmountCodeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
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
        // When the phone is empty, the username is shown and sent as the phone parameter instead.
        phone = User.getInstance().getPhone();
        if (TextUtils.isEmpty(phone)) {
            phone = User.getInstance().getUsername();
        }
        // Shows everything from index 7 onward, or nothing for a missing or shorter value. For an
        // 11-digit number such as "13812345678", that gives "5678".
        tv_send_phone.setText("向尾号为"+(phone != null && phone.length() > 7 ? phone.substring(7) : "")+"的手机号发送短信");
        bt_code.setOnClickListener(v-> {
            // The countdown (arguments 90000 and 1000) starts before the request is posted, so it
            // runs even if sending fails.
            new SendTime(90000, 1000, (Button) v).start();
            requestSendNet(phone);
        });

        tv_sure_delete.setOnClickListener(v->{
            // Empty input stops with a toast. Any non-empty text, including spaces, is submitted
            // as typed.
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
        map.put("class", "CheckCode");
        map.put("code", code);
        // Without a msg_id from a successful send, nothing is posted and the user is told to fetch
        // a code first.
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
        map.put("sign", "123456");
        map.put("type", "7");
        map.put("phone", phone);
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                SendMsgBean bean = JsonUtil.getModel(s, SendMsgBean.class);
                // A reply that cannot be parsed is ignored silently, with no toast and msg_id
                // unchanged.
                if (bean == null) return;
                // Status "0" counts as success and stores the new msg_id, replacing any earlier
                // one. Either way the server's message is shown.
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
