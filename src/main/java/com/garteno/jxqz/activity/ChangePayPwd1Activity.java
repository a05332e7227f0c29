/*
 * Verifies the typed pay password on the server and passes the phone number it got as an intent
 * extra on to the next step.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.StringBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

/**
 * First step of changing the pay password. It checks the current password with Wallet/VerifyPwd.
 * On success it opens SetPayPwdActivity in "modify" mode and finishes.
 */
public class ChangePayPwd1Activity extends BaseActivity implements View.OnClickListener {
    private EditText et_changePw1;
    private TextView tv_changePw_next;
    /**
     * Filled only when verification succeeds, from this activity's own "phone" extra.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pay_pw1);
        this.setTitle("修改支付密码");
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
        }
    }

    /**
     * Shows the loading dialog, then posts the trimmed password along with the user id and a
     * signature. Every path through onNext and onError cancels the dialog.
     */
    private void requestNet() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "VerifyPwd");
        map.put("userid", User.getInstance().getUserid());
        map.put("password", et_changePw1.getText().toString().trim());
        // getSginString builds the signature from the map entries named in this key array, so
        // changing the array changes the signature. userid is not in the array.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "SIGN_SALT_PLACEHOLDER", "password"}, map));


        mDataManager.loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String response) {
                        cancelLoadingDialog();
                        try {
                            StringBean data = JsonUtil.getModel(response, StringBean.class);
                            // A null model shows nothing. A non-null model with a status other
                            // than "0" toasts the server message and keeps this screen open so the
                            // user can retry.
                            if (data != null && "0".equals(data.getStatus())) {
                                phone = getIntent().getStringExtra("phone");
                                // The phone extra is null here if the caller did not supply one,
                                // and it is forwarded as null.
                                ABAppUtil.moveTo(ChangePayPwd1Activity.this, SetPayPwdActivity.class, "type", "modify", "phone", phone);
                                finish();
                            } else if (data != null) {
                                ToastUtils.showToast(data.getMsg());
                            }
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
