/*
 * Sets the account login password as the last step of either sign-up or password reset, chosen by
 * the key extra (0 or 1). The phone, code and msg_id come from the Intent, and the input is
 * checked before any request. Reset posts ResetPassword4 and, on status "0", closes the reset
 * screens. Sign-up posts Signup21, logs in with Login4, stores the user id, token and password
 * digest, then fetches the profile with GetUserinfo31 and saves it. The from field tells the
 * shared getReturnData which response type it is parsing.
 */
package com.garteno.jxqz.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.http.response.ForgetPasswordResponse;
import com.garteno.jxqz.http.response.InformationResponse;
import com.garteno.jxqz.http.response.LoginResponse;
import com.garteno.jxqz.http.response.SetPasswordResponse;
import com.garteno.jxqz.utils.ABFileUtil;
import com.garteno.jxqz.utils.Config;
import com.garteno.jxqz.utils.DevicedUtil;
import com.garteno.jxqz.utils.PasswordDigest;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.TextJudgeUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    EditText passwordEditText;
    TextView errorMessage;
    /**
     * One progress dialog field is shared by every request, and each new request replaces the
     * reference.
     */
    private ProgressDialog dialog;
    /**
     * 0 for a reset response and 1 for a sign-up response. Each onNext sets it just before calling
     * getReturnData.
     */
    private int from;
    /**
     * Device UUID, read in onCreate and sent as pid with sign-up and login.
     */
    private String pid;

    private SharedPreferences sharedPreferences;

    private String phone;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        try {
            setTitle(getString(R.string.set_password));
            pid = DevicedUtil.getDeviceUUID(this, "");

            // init runs inside the try, so a failure while wiring the views is only printed.
            this.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("设置密码");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置密码");
        MobclickAgent.onPause(this);
    }


    public void init() {
        passwordEditText = (EditText) findViewById(R.id.activity_set_password_editText);
        // The filter runs on each inserted chunk. If the chunk holds any ASCII or full-width
        // punctuation from the pattern, the whole chunk is dropped by returning "" and a toast is
        // shown; returning null keeps the input. Example: pasting "ab#1" inserts nothing, while
        // "ab1" goes in as typed.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}\':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_]");
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.find()) {
                ToastUtils.showToast("请输入大小写字母及数字");
                return "";
            } else {
                return null;
            }
        };
        passwordEditText.setFilters(new InputFilter[]{filter});
        TextJudgeUtil.setEditTextInhibitInputSpeChat(passwordEditText);
        errorMessage = (TextView) findViewById(R.id.activity_set_password_error_message);
        CheckBox checkBox = (CheckBox) findViewById(R.id.activity_set_password_checkBox);
        Button finish = (Button) findViewById(R.id.activity_set_password_accomplish);
        finish.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * 忘记密码接口调用
     */
    private void requestForgetNet(Intent intent, String passwordEditText) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Cas");
        params.put("class", "ResetPassword4");
        params.put("sign", "123456");
        // code and msg_id come from the verification step and are sent back with the phone.
        params.put("code", intent.getStringExtra("code"));
        params.put("msg_id", intent.getStringExtra("msg_id"));
        params.put("phone", intent.getStringExtra("phone"));
        params.put("password", passwordEditText);
        dialog = ProgressDialog.show(this, null, "密码修改中，请稍后...");
        mDataManager.loadPostJsonResponse("https://www.shop-service.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                from = 0;
                getReturnData(s);
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dialog.dismiss();
            }
        });
    }

    private void getReturnData(String data) {
        // In both branches, a body that does not parse is reported as a timeout and status "0"
        // means success.
        if (from == 0) {
            ForgetPasswordResponse response2 = JsonUtil.getModel(data, ForgetPasswordResponse.class);
            if (response2 == null) {
                Toast.makeText(this, "请求超时", Toast.LENGTH_LONG).show();
            } else if ("0".equals(response2.getStatus())) {
                // Closes this screen and the verification and forgot-password screens before the
                // success toast.
                finish();
                finishActivity(VerificationCodeActivity.class);
                finishActivity(ForgetPasswordActivity.class);
                toast(getString(R.string.pwd_updated_success));
            } else {
                Toast.makeText(this, response2.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else if (from == 1) {
            SetPasswordResponse response = JsonUtil.getModel(data, SetPasswordResponse.class);
            if (response == null) {
                Toast.makeText(this, "请求超时", Toast.LENGTH_LONG).show();
            } else if ("0".equals(response.getStatus())) {
                // A successful sign-up is tracked with the phone and the referrer phone. The same
                // phone and the password just set are then used to log in.
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("手机号", getIntent().getStringExtra("phone"));
                    properties.put("推荐手机号", getIntent().getStringExtra("tphone"));
                    ZhugeSDK.getInstance().track(getApplicationContext(), "注册成功", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismissed here because requestNet puts a new dialog in the same field.
                dialog.dismiss();
                requestNet(getIntent());
            } else {
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("手机号", getIntent().getStringExtra("phone"));
                    properties.put("失败原因", response.getMsg());
                    ZhugeSDK.getInstance().track(getApplicationContext(), "注册失败", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();

            }
        }
        dialog.dismiss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_set_password_accomplish:
                // Checks run in order and only the first failure is shown: empty, length outside 6
                // to 18, then a missing digit, uppercase or lowercase letter. Example: "abc123"
                // passes the length check but fails for lack of an uppercase letter, while
                // "Abc123" passes all three.
                if (passwordEditText.getText() == null || passwordEditText.getText().toString().equals("")) {
                    //密码不能为空
                    errorMessage.setVisibility(View.VISIBLE);
                    errorMessage.setText("请输入密码");
                } else if (passwordEditText.getText().toString().length() < 6 || passwordEditText.getText().toString().length() > 18) {
                    //请输入6-18位密码
                    errorMessage.setVisibility(View.VISIBLE);
                    errorMessage.setText("请输入6-18位密码");
                } else if (!TextJudgeUtil.hasNum(passwordEditText.getText().toString()) || !TextJudgeUtil.hasUppercaseLetter(passwordEditText.getText().toString()) || !TextJudgeUtil.hasLowerLetter(passwordEditText.getText().toString())) {
                    errorMessage.setText("密码需要由大小写字母及数字组成");
                    errorMessage.setVisibility(View.VISIBLE);
                    return;
                } else {
                    //发出网络请求
                    if (getIntent().getIntExtra("key", -1) == 0) {
                        // key 0 means sign-up and 1 means reset. Any other value, including the -1
                        // default, passes validation but sends nothing.
                        requestRegisterNet(getIntent());
                        errorMessage.setVisibility(View.INVISIBLE);
                    } else if (getIntent().getIntExtra("key", -1) == 1) {
                        requestForgetNet(getIntent(), passwordEditText.getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * 注册接口调用
     */
    private void requestRegisterNet(Intent intent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Cas");
        params.put("class", "Signup21");
        // Sign-up sends the referrer phone as tphone and the device pid along with the
        // verification data.
        params.put("phone", intent.getStringExtra("phone"));
        params.put("tphone", intent.getStringExtra("tphone"));
        params.put("code", intent.getStringExtra("code"));
        params.put("msg_id", intent.getStringExtra("msg_id"));
        params.put("password", passwordEditText.getText().toString());
        params.put("pid", pid);
        dialog = ProgressDialog.show(this, null, "注册中，请稍等。。。");
        mDataManager.loadPostJsonResponse("https://www.shop-service.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                from = 1;
                getReturnData(s);
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dialog.dismiss();
            }
        });
    }

    /**
     * 是否显示密码
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Shows the text plainly when checked and masks it otherwise. Either way the cursor is
        // moved back to the end of the text.
        if (isChecked) {
            //显示密码
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            Selection.setSelection(passwordEditText.getText(), passwordEditText.getText().toString().length());
        } else {
            //隐藏密码
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            Selection.setSelection(passwordEditText.getText(), passwordEditText.getText().toString().length());
        }
    }


    private void requestNet(Intent intent) {
        // Logs in with the phone from the Intent and the password just set, filling the map field
        // rather than a new HashMap.
        map.put("app", "Cas");
        map.put("class", "Login4");
        map.put("sign", "123456");
        map.put("pid", pid);
        map.put("phone", intent.getStringExtra("phone"));
        map.put("password", passwordEditText.getText().toString());

        dialog = ProgressDialog.show(this, null, "登录中，请稍后...");
        mDataManager.loadPostJsonResponse("https://www.shop-service.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dialog.dismiss();
            }
        });
    }

    private void getDataFromNet(String data) {
        // A null body shows a timeout toast. Otherwise the body is parsed with Gson into a
        // LoginResponse, replacing the empty instance made first.
        if (data != null) {
            LoginResponse response = new LoginResponse();
            Gson gson = new Gson();
            Type type = new TypeToken<LoginResponse>() {
            }.getType();
            response = gson.fromJson(data, type);
            if ("0".equals(response.getStatus())) {
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("手机号", this.phone);
                    ZhugeSDK.getInstance().track(getApplicationContext(), "登录成功", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The user id goes into User first, because requestNetForInformation reads it from
                // User rather than from its argument.
                User.getInstance().setUserid(response.getData().getUserid());
                //存储用户信息
                SharedPreferences sp = JxqzApplication.getInstance().getSharedPreferences("UserInfo", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // The phone and the password digest share the UserInfo preferences file with the
                // profile saved later. The token goes through SharePreferenceUtil only when the
                // server sent one.
                editor.putString("phone", getIntent().getStringExtra("phone"));
                if (response.getData().getToken() != null) {
                    SharePreferenceUtil.put("user_token", response.getData().getToken());
                }
                if (!TextUtils.isEmpty(passwordEditText.getText())) {
                    // Stores the PasswordDigest result, not the typed text.
                    String password = PasswordDigest.digest(passwordEditText.getText().toString());
                    editor.putString("password", password);
                }
                editor.apply();
                // The profile is fetched only when User.isLogin() holds after the user id is set.
                if (User.isLogin()) {
                    //请求用户信息接口
                    requestNetForInformation(response.getData().getUserid());
                }
            } else {

                try {
                    JSONObject properties = new JSONObject();
                    properties.put("手机号", this.phone);
                    properties.put("失败原因", response.getMsg());
                    ZhugeSDK.getInstance().track(getApplicationContext(), "登录失败", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A failed login shows the server message in the error line on this screen.
                this.errorMessage.setText(response.getMsg());
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
    }

    /**
     * 功能：请求获取个人信息相关
     */
    private void requestNetForInformation(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("class", "GetUserinfo31");
        params.put("app", "Cas");
        params.put("sign", "123456");
        // Sends Config.JPUSH_ID as pushid with pushdtype "1", alongside the user id.
        params.put("pushid", Config.JPUSH_ID);
        params.put("pushdtype", "1");
        params.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop-service.example/apiSafe2/",params).safeSubscribe(new HttpSubscriber<String>() {
            // There is no onError override here, so errors get only the base HttpSubscriber
            // handling.
            @Override
            public void onNext(String s) {
                getDataFromNetForInformation(s);
            }
        });
    }

    private void getDataFromNetForInformation(String data) {
        if (data != null) {
            InformationResponse response = new InformationResponse();
            Gson gson = new Gson();
            Type type = new TypeToken<InformationResponse>() {
            }.getType();
            response = gson.fromJson(data, type);
            if ("0".equals(response.getStatus())) {
                // The profile replaces the User data and is serialized to JSON, and a
                // "Login"/"info" event goes out before the save. A null serialization skips the
                // save but not the event.
                User.setUser(response.getData());
                String info = ABFileUtil.objectToJson(User.getInstance());
                RxBus.getDefault().send(new RxBusBean("Login", "info"));
                if(info != null){
                    sharedPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("userInfo", info);
                    editor.apply();
                }
                toast(getString(R.string.register_success));
                // Ends the sign-up chain by closing the verification, register and login screens
                // and then calling finishActivityTo with NewHomeActivity.
                finishActivity(VerificationCodeActivity.class);
                finishActivity(RegisterActivity.class);
                finishActivity(LoginActivity.class);
                finishActivityTo(NewHomeActivity.class);
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
