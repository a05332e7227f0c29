/*
 * Sets a payment password for the phone passed in the intent extra "phone". The user types the
 * password twice; once both fields are non-empty, the two values go to the wallet endpoint with a
 * computed sign, and a status of "0" closes the screen while any other status toasts the server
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

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.ToastUtil;

import java.util.HashMap;

/**设置支付密码*/
public class SetPayPW2Activity extends BaseActivity implements View.OnClickListener{
    /**
     * Read once in onCreate and sent as the "phone" field.
     */
    private String phone;
    private EditText et_new1;
    private EditText et_new2;
    private TextView tv_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pw2);
        setTitle("设置支付密码");
        try {
            phone = getIntent().getStringExtra("phone");
        }catch (Exception e){
            e.printStackTrace();
        }
        et_new1 = (EditText) findViewById(R.id.et_setPw2_new1);
        et_new2 = (EditText) findViewById(R.id.et_setPw2_new2);
        tv_next = (TextView) findViewById(R.id.tv_setPw2_next);
        tv_next.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_setPw2_next:
                // Only emptiness is checked here; both values are sent exactly as typed, with no
                // length or match test.
                String password = et_new1.getText().toString();
                String rpassword = et_new2.getText().toString();
                if (TextUtils.isEmpty(password)){
                    ToastUtil.showMsg("密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(rpassword)){
                    ToastUtil.showMsg("重复密码不能为空");
                    return;
                }

                requestSetPW(password,rpassword);
                break;
        }
    }

    /**请求设置密码*/
    private void requestSetPW(String password, String rpassword) {
        // "v", "m" and "c" name the server action; phone and both passwords go in as plain fields.
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("v","CV1");
        map.put("m","Wallet");
        map.put("c","SetPaypwd");
        map.put("phone",phone);
        map.put("password",password);
        map.put("rpassword",rpassword);
        // Lists the keys whose map values feed the sign computed on the next line.
        String[] signKeys = new String[]{
                "c",
                "m",
                "v",
                "userid",
                "password"
        };
        map.put("sign",StringUtil.getSginString(signKeys,map));

        mDataManager.loadPostJsonResponse("https://www.shop.example:83/apicontrol/conv",map)
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shown when the subscription starts, and hidden again in both onNext and
                        // onError.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        StringBean stringBean = JsonUtil.getModel(s, StringBean.class);
                        // The status string is compared with "0"; a null status counts as a
                        // failure and shows the message.
                        if (TextUtils.equals(stringBean.getStatus(),"0")){
                            finish();
                        }else {
                            ToastUtils.showToast(stringBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the dialog first, then leaves the rest of the error handling to
                        // the base subscriber.
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }
}
