/*
 * Final step of a password reset: collects a new password twice, checks it locally, posts it with
 * the phone number and code from the previous screen, and handles the JSON reply. onClick runs the
 * checks and, only if all of them pass, calls requestVerificationNet, whose subscriber hands the
 * reply to getDataFromNet. The pass field links the two steps: it is set just before the request
 * and read again on success to store a digest of the new password.
 */
package com.garteno.jxqz.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.response.ForgetPasswordResponse;
import com.garteno.jxqz.utils.PasswordDigest;
import com.garteno.jxqz.utils.TextJudgeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordFinishActivity extends BaseActivity implements View.OnClickListener {

    private SharedPreferences sharedPreferences;
    private Button bt_finish;
    private EditText et_pass,ct_sure_pass;
    /**
     * pass holds the accepted new password from the click until the reply arrives; phone and code
     * come from the launching intent.
     */
    private String pass,phone,code;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_finish_password);
        setTitle("修改密码");
        init();
        // getExtras() returns null when the activity is started without extras; the catch only
        // logs the resulting exception, so phone and code stay null.
        try {
            phone = getIntent().getExtras().getString("phone");
            code = getIntent().getExtras().getString("code");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init(){
        et_pass = findViewById(R.id.et_pass);
        ct_sure_pass = findViewById(R.id.ct_sure_pass);
        bt_finish = findViewById(R.id.bt_finish);
        bt_finish.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fields and pass are cleared on every resume, so a password typed before leaving the
        // screen is not kept.
        et_pass.setText("");
        ct_sure_pass.setText("");
        pass = "";
        MobclickAgent.onPageStart("修改密码完成");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改密码完成");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_finish:
                // The checks run in a fixed order and only the first failure is shown; for example
                // "abc123" passes the empty, length and match checks and is then stopped by the
                // composition check because it has no uppercase letter.
                if (TextUtils.isEmpty(et_pass.getText().toString())
                        || TextUtils.isEmpty(ct_sure_pass.getText().toString())){
                    Toast.makeText(getApplicationContext(),"新密码不能为空",Toast.LENGTH_LONG).show();
                } else if (et_pass.getText().toString().length() < 6
                        || ct_sure_pass.getText().toString().length() < 6){
                    Toast.makeText(getApplicationContext(),"密码不能低于6位",Toast.LENGTH_LONG).show();
                } else if (et_pass.getText().toString().length() > 16
                        || ct_sure_pass.getText().toString().length() > 16){
                    Toast.makeText(getApplicationContext(),"密码不能多于16位",Toast.LENGTH_LONG).show();
                }else if (!et_pass.getText().toString().equals(ct_sure_pass.getText().toString())){
                    Toast.makeText(getApplicationContext(),"两次输入密码不一致",Toast.LENGTH_LONG).show();
                }else if (!(TextJudgeUtil.hasNum(et_pass.getText().toString())
                        && TextJudgeUtil.hasUppercaseLetter(et_pass.getText().toString())
                        && TextJudgeUtil.hasLowerLetter(et_pass.getText().toString()))){
                    Toast.makeText(getApplicationContext(),"密码需要由大小写字母及数字组成",Toast.LENGTH_LONG).show();
                } else {
                    // pass must be set here because getDataFromNet reads it after the reply to
                    // store the digest.
                    pass = et_pass.getText().toString();
                    String sure_pass = ct_sure_pass.getText().toString();
                    requestVerificationNet(phone,code,pass,sure_pass);
                }
                break;
            default:
                break;
        }
    }

    private void requestVerificationNet(String phone,String code,String pass, String sure_pass) {

        Map<String,String> map = new HashMap<>();
        map.put("app","Cas");
        map.put("class","ResetPassword4");
        map.put("sign","123456");
        map.put("phone",phone);
        map.put("code",code);
        // msg_id is read from the intent when the request is built, not in onCreate.
        map.put("msg_id",getIntent().getStringExtra("msg_id"));
        map.put("password",pass);
        // The progress dialog is kept in a field so the subscriber can dismiss it after the reply
        // has been handled.
        dialog = ProgressDialog.show(ResetPasswordFinishActivity.this,null,"密码修改中，请稍后...");

        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/",map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                        dialog.dismiss();
                    }
                });
    }

    private void getDataFromNet(String  json) {
        cancelLoadingDialog();

        if (json!=null) {

            ForgetPasswordResponse forgetPasswordResponse = new ForgetPasswordResponse();
            Gson gson = new Gson();
            forgetPasswordResponse = gson.fromJson(json, new TypeToken<ForgetPasswordResponse>(){}.getType());

            // A status of "0" is treated as success; any other status shows the server's msg text
            // instead.
            if ("0".equals(forgetPasswordResponse.getStatus())) {

                sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Only the digest of the new password is stored, replacing any earlier value under
                // the same key; apply() writes it asynchronously.
                editor.putString("password", PasswordDigest.digest(pass));
                editor.apply();

                Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_LONG).show();
                // Both earlier screens of the flow are closed along with this one, so the user
                // returns past the whole reset sequence.
                finishActivity(SystemSettingsActivity.class);
                finishActivity(ResetPasswordActivity.class);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), forgetPasswordResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        }else{
            // A null reply is reported as a connection timeout.
            Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_LONG).show();
        }

    }
}
