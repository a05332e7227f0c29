/*
 * Second step of a payment-password change: the two entries must be non-empty, equal and different
 * from the password extra, and are then posted, with a signature, to the Wallet SetPaypwd call. A
 * match with the old password opens a two-button popup instead, whose confirm button clears both
 * fields for re-entry. A reply with status "0" closes the screen; any other status shows its
 * message.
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

import java.util.HashMap;

/**
 * 修改支付密码第二步
 */
public class ChangePayPW2Activity extends BaseActivity implements View.OnClickListener {
    private EditText et_new1, et_new2;
    private TextView tv_next;
    private String yPassword;// 原来的密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pay_pw2);
        setTitle("修改支付密码");
        try {
            // If the extra is missing yPassword is null, and TextUtils.equals against null is
            // false for any non-empty entry, so the same-as-old check never triggers.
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
                // Entries are not trimmed, so spaces count toward both the match and the
                // old-password comparison.
                String password = et_new1.getText().toString();
                String rpassword = et_new2.getText().toString();
                // Checks run in order and only the first failing one shows; for example, entries
                // "1234" and "1243" pass both emptiness checks and stop at the mismatch message.
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showMsg("密码不能为空");
                } else if (TextUtils.isEmpty(rpassword)) {
                    ToastUtil.showMsg("重复密码不能为空");
                } else if (!TextUtils.equals(password, rpassword)) {
                    ToastUtil.showMsg("两次输入密码不同，请重新输入");
                } else if (TextUtils.equals(password, yPassword)) {
                    initPopup();
                } else {
                    //修改密码的网络请求
                    requestChangePW(password);
                }
                break;

            default:
                break;
        }
    }

    /*
     * 密码一样弹出错误的信息
     */
    private void initPopup() {
        PopupWindowTwoButton popup = new PopupWindowTwoButton(this);
        // Confirm empties both fields, refocuses the first and closes the popup; cancel only
        // closes it, leaving the entries as typed.
        popup.getTv_ok().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et_new1.setText("");
                et_new2.setText("");
                et_new1.requestFocus();
                popup.dismiss();
            }
        });
        popup.getTv_cancel().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    private void requestChangePW(String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "SetPaypwd");
        map.put("userid", User.getInstance().getUserid());
        map.put("password", password);
        // rpassword repeats password, which the checks in onClick already proved equal to the
        // second entry.
        map.put("rpassword", password);
        // rpassword is left out of the signed key list, so only c, m, v, userid and password feed
        // the sign.
        map.put("sign", StringUtil.getSginString(new String[]{"c", "m", "v", "userid", "password"}, map));
        mDataManager.loadPostJsonResponse("https://www.shop.example:83/apicontrol/conv", map).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                StringBean stringBean = JsonUtil.getModel(s, StringBean.class);
                // Status is compared as the string "0"; TextUtils.equals also treats a null status
                // as a mismatch, leading to the message branch.
                if (TextUtils.equals(stringBean.getStatus(), "0")) {
                    finish();
                } else {
                    ToastUtils.showToast(stringBean.getMsg());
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
