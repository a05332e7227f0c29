/*
 * First step of a payment-password change: the entered password is posted, with a signature, to
 * the Wallet VerifyPwd call. Any reply that reaches onNext moves on to SetPayPasswordActivity in
 * "modify" mode, forwarding this screen's phone extra, and then closes this screen.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

/**
 * 修改支付密码第一步
 */
public class ChangePayPW1Activity extends BaseActivity implements View.OnClickListener {
    private EditText et_changePw1;
    private TextView tv_changePw_next;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pay_pw1);
        setTitle("修改支付密码");
        et_changePw1 = (EditText) findViewById(R.id.et_changePw1);
        tv_changePw_next = (TextView) findViewById(R.id.tv_changePw_next);
        tv_changePw_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_changePw_next:
                requestNet();
                break;
            default:
                break;
        }
    }

    /*
     * 请求网络
     */
    private void requestNet() {
        // The dialog is shown before the request is built and hidden in onNext or onError.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "VerifyPwd");
        map.put("userid", User.getInstance().getUserid());
        // Input is trimmed, so leading or trailing spaces are not sent.
        map.put("password", et_changePw1.getText().toString().trim());
        // The sign is derived from the values of the five listed keys, so those entries must be in
        // the map before this call.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "userid", "password"}, map));
        mDataManager.loadPostJsonInfo("https://www.shop.example:83/apicontrol/conv", map).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                // The reply body is not inspected: any response delivered to onNext advances, and
                // finish removes this step from the back stack.
                try {
                    phone = getIntent().getStringExtra("phone");
                    ABAppUtil.moveTo(ChangePayPW1Activity.this, SetPayPasswordActivity.class, "type", "modify", "phone", phone);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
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
