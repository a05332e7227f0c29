/*
 * Second step of changing the pay password. It takes the old password from the "password" extra,
 * checks the two new entries, and posts Wallet/SetPaypwd. If the new password equals the old one,
 * it opens a two-button popup instead of sending. On success the activity finishes with no
 * message; on failure it toasts the server message.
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
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.PopupWindowTwoButton;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class ChangePayPwd2Activity extends BaseActivity implements View.OnClickListener {
    private EditText et_new1;
    private EditText et_new2;
    private TextView tv_next;
    /**
     * Old password from the intent, or null if the extra is missing. With null,
     * TextUtils.equals(new1, null) is false for any non-empty new1, so the same-as-old popup never
     * fires.
     */
    private String yPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pay_pw2);
        this.setTitle("修改支付密码");
        try {
            yPassword = getIntent().getStringExtra("password");
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_new1 = (EditText) findViewById(R.id.et_changePw2_new1);
        et_new2 = (EditText) findViewById(R.id.et_changePw2_new2);
        tv_next = (TextView) findViewById(R.id.tv_changePw2_next);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_changePw2_next:
                String new1 = et_new1.getText().toString();
                String new2 = et_new2.getText().toString();
                // The checks run in order and the first failure returns. For example, "abc" and
                // "abd" gives the mismatch toast; "abc" twice with yPassword "abc" opens the
                // popup; "abc" twice with yPassword "xyz" sends the request.
                if (TextUtils.isEmpty(new1)) {
                    ToastUtil.showMsg("密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(new2)) {
                    ToastUtil.showMsg("重复密码不能为空");
                    return;
                }
                if (!TextUtils.equals(new1, new2)) {
                    ToastUtil.showMsg("两次输入密码不同，请重新输入");
                    return;
                }
                if (TextUtils.equals(new1, yPassword)) {
                    initPopup();
                    return;
                }
                requestChangePW(new1);
                break;
        }
    }

    /**
     * Wires the popup's buttons. OK clears both fields, puts focus back on the first field and
     * dismisses the popup. Cancel only dismisses it and leaves the entries as they are.
     */
    private void initPopup() {
        final PopupWindowTwoButton popupWindow = new PopupWindowTwoButton(this);
        popupWindow.getTv_ok().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_new1.setText("");
                et_new2.setText("");
                et_new1.requestFocus();
                popupWindow.dismiss();
            }
        });

        popupWindow.getTv_cancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void requestChangePW(String pw) {
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "SetPaypwd");
        map.put("userid", User.getInstance().getUserid());
        map.put("password", pw);
        // The same value goes into password and rpassword, because onClick has already confirmed
        // that both entries match.
        map.put("rpassword", pw);
        // The key array is in c, m, v order, unlike step one's v, m, c; rpassword and userid are
        // not in it.
        map.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "SIGN_SALT_PLACEHOLDER", "password"}, map));
        mDataManager.loadPostJsonResponse("https://www.shop.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog appears when the request is subscribed, before any response;
                // onNext and onError both cancel it.
                showLoadingDialog();
                super.onSubscribe(d);
            }

            @Override
            public void onNext(String response) {
                cancelLoadingDialog();
                StringBean data = JsonUtil.getModel(response, StringBean.class);
                if (TextUtils.equals(data.getStatus(), "0")) {
                    finish();
                } else {
                    ToastUtils.showToast(data.getMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }
}
