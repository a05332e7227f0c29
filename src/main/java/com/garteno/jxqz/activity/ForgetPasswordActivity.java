/*
 * Asks for the phone number of an account whose password was forgotten, checks it with the server,
 * and on success opens VerificationCodeActivity to go on with the reset. A click on the next
 * button sends the number. The reply either opens the next screen or shows the server's message
 * under the field.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.response.VerifyPasswordResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText phone;
    private TextView errorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preventScreenCapture();
        setContentView(R.layout.activity_forget_password);
        setTitle(getString(R.string.print_phone));
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause, so the analytics page time covers
        // only the span the screen is in front.
        MobclickAgent.onPageStart("忘记密码");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("忘记密码");
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化数据
     */
    public void init() {
        phone = (EditText) findViewById(R.id.activity_forget_password_editText);
        errorMessage = (TextView) findViewById(R.id.activity_forget_password_error_message);
        Button nextButton = (Button) findViewById(R.id.activity_forget_password_button);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_forget_password_button:
                requestNet();
                break;
        }
    }

    /**
     * 校验手机号
     */
    public void requestNet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Cas");
        params.put("class", "ResetPwdChkTel");
        params.put("sign", "123456");
        // The number is sent exactly as typed, with no local format check first, so an empty field
        // is sent too.
        params.put("phone", phone.getText().toString());
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String result) {
                        getDataFromNet(result);
                    }
                });
    }

    /**
     * 获取网络数据
     */
    private void getDataFromNet(String result) {
        if (result != null) {
            Gson gson = new Gson();
            VerifyPasswordResponse gsonResponse = gson.fromJson(result, new TypeToken<VerifyPasswordResponse>() {
            }.getType());
            if ("0".equals(gsonResponse.getStatus())) {
                errorMessage.setText("");
                Intent intent = new Intent(this, VerificationCodeActivity.class);
                // 有忘记密码进入标示，key=1
                intent.putExtra("key", 1);
                // The phone is read from the field again at reply time, so any edit made while the
                // request ran is what gets passed on.
                intent.putExtra("phone", phone.getText().toString());
                startActivity(intent);
            } else {
                // Any status other than "0" shows the server's message inline under the field
                // rather than as a toast.
                errorMessage.setText(gsonResponse.getMsg());
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // Runs after every kind of reply, including a null result.
        setIsRefresh(true);
    }
}
