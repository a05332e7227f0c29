/*
 * Runs the phone-registration screen. The register button checks the typed phone and the agreement
 * checkbox, then makes two POST calls in sequence before opening the verification-code screen. The
 * first call checks the phone together with the optional referrer phone. Only a response whose
 * status is "0" triggers the second call, which sends a device id. When that call returns, the
 * phone and referrer values are read again from the fields and passed on as extras with key set to
 * 0, while the two other clickable texts open a web view with a fixed content id and title.
 */
package com.garteno.jxqz.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.response.RegisterPhoneResponse;
import com.garteno.jxqz.utils.DevicedUtil;
import com.garteno.jxqz.utils.TextJudgeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks{
    private TextView promptMessage;
    private EditText phone;
    private EditText referrerPhone;
    private CheckBox checkBox;
    private Context mContext;
    private ProgressDialog dialog;
    /**
     * Device id sent with the second call; it is set again each time requestNet1 runs.
     */
    private String pid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle(getString(R.string.print_phone));
        mContext=this;
        init();
    }
    public void init() {
        phone=(EditText)findViewById(R.id.activity_register_account);
        referrerPhone=(EditText)findViewById(R.id.activity_register_referrer_phone);
        promptMessage=(TextView)findViewById(R.id.activity_register_prompt_message);
        checkBox=(CheckBox)findViewById(R.id.activity_register_checkBox);
        TextView agreement= findViewById(R.id.activity_register_textView);
        TextView register= findViewById(R.id.activity_register);
        Button  button= findViewById(R.id.activity_register_button);
        agreement.setOnClickListener(this);
        register.setOnClickListener(this);
        button.setOnClickListener(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics page
        // start and end pair up.
        MobclickAgent.onPageStart("注册");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注册");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent=null;
        switch (view.getId()) {
            case R.id.activity_register_textView:
                intent=new Intent(this,WebViewActivity.class);
                intent.putExtra("content_id","8");
                intent.putExtra("title","客户服务协议");
                startActivity(intent);
                break;
            case R.id.activity_register_button:
                // Checks run in order: empty field, mobile format, then the agreement checkbox.
                // Only the first failing check sets the prompt, and nothing is sent unless all
                // three pass.
                if (phone.getText().toString().isEmpty()) {
                    promptMessage.setText(R.string.please_print_phone);
                } else {
                    if (TextJudgeUtil.isMobile(this, phone)) {
                        if(checkBox.isChecked()) {
                            // The referrer field may be empty; its text is sent as it stands under
                            // the tphone key.
                            requestNet(phone.getText().toString(),referrerPhone.getText().toString());
                        }else {
                            promptMessage.setText(R.string.pelease_select_check_box);
                        }
                    } else {
                        promptMessage.setText(R.string.please_print_correct_phone);
                    }
                }
                break;
            case R.id.activity_register:
                intent=new Intent(this,WebViewActivity.class);
                intent.putExtra("content_id","12");
                intent.putExtra("title","隐私政策");
                startActivity(intent);
                break;
        }
    }
    /**
     * Shows the loading dialog and posts the phone check. A delivered body goes to getDataFromNet,
     * which closes the dialog itself, while an error closes it in onError below.
     */
    private void requestNet(String account,String teacherAccount) {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "Checktel");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("tphone", teacherAccount);
        map.put("phone", account);
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }
    /**
     * A null body is reported as a connection-timeout toast. Otherwise status "0" moves on to
     * requestNet1, and any other status shows the server's msg in the prompt. The dialog is
     * cancelled last on every path through this method.
     */
    private void getDataFromNet(String json) {
        if(json != null) {
            RegisterPhoneResponse registerPhoneResponse = new RegisterPhoneResponse();
            registerPhoneResponse = new Gson().fromJson(json, new TypeToken<RegisterPhoneResponse>() {
            }.getType());
            if ("0".equals(registerPhoneResponse.getStatus())) {
                requestNet1();
            }else {
                promptMessage.setText(registerPhoneResponse.getMsg());
            }
        }else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        cancelLoadingDialog();
    };
    /**
     * Sends the device UUID under pid. The response body is not read, so any delivered response
     * cancels the dialog and opens VerificationCodeActivity.
     */
    private void requestNet1() {
        pid = DevicedUtil.getDeviceUUID(this,"");
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "RegLimit");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("pid", pid);
        mDataManager.loadPostJsonInfo("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                Intent intent = new Intent(RegisterActivity.this, VerificationCodeActivity.class);
                // The values are read from the fields at response time, so edits made while the
                // request was pending are what get passed on.
                intent.putExtra("phone", phone.getText().toString());
                intent.putExtra("tphone", referrerPhone.getText().toString());
                intent.putExtra("key",0);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
