/*
 * Lets the user enter a password and then either finishes a registration or resets a forgotten
 * password, chosen by the intent's integer extra "key" (0 registers, 1 resets). Registration posts
 * the phone, "tphone", password and device id; status 0 starts a login with the same phone and
 * password, a successful login stores the user id and fetches the profile, and the profile is
 * saved as JSON before the signup screens close and the app moves to NewHomeActivity. A reset
 * posts the phone and password and, on status "0", closes this screen and the earlier reset
 * screens. The field from tells the shared reply handler which request answered, and dialog holds
 * the progress dialog shown most recently.
 */
package com.garteno.jxqz.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.KeJRequerst;
import com.garteno.jxqz.http.response.ForgetPasswordResponse;
import com.garteno.jxqz.http.response.InformationResponse;
import com.garteno.jxqz.http.response.LoginResponse;
import com.garteno.jxqz.utils.ABFileUtil;
import com.garteno.jxqz.utils.DevicedUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.util.JsonUtil;

import java.util.HashMap;

/**
 * 设置密码
 *
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The only input on the screen; its text is read again by the login request, so the login uses
     * the password the user just registered with.
     */
    EditText passwordEditText;
    TextView errorMessage;
    /**
     * Filled in onCreate and sent only with the registration request.
     */
    private String pid;//设备唯一标识
    /**
     * Each request overwrites this field with its own dialog, so every dismiss call acts on
     * whichever dialog was shown last.
     */
    private ProgressDialog dialog;
    private SharedPreferences sharedPreferences;
    /**
     * Set by a response callback just before getReturnData runs: 0 for the reset reply and 1 for
     * the registration reply; any other value makes getReturnData only dismiss the dialog.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // An exception during setup is only printed, so the screen can stay up without its click
        // listeners.
        try {
            setTitle(getString(R.string.set_password));
            pid = DevicedUtil.getDeviceUUID(this, "");
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设置密码");
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置密码");
        MobclickAgent.onPause(this);
    }

    /**
     * Must run after setContentView, because the views it looks up come from that layout.
     */
    public void init() {
        passwordEditText = (EditText) findViewById(R.id.activity_set_password_editText);
        errorMessage = (TextView) findViewById(R.id.activity_set_password_error_message);
        CheckBox checkBox = (CheckBox) findViewById(R.id.activity_set_password_checkBox);
        Button accomplish = (Button) findViewById(R.id.activity_set_password_accomplish);
        accomplish.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }


    /**
     * 请求忘记密码接口
     *
     * @param intent
     * @param pwd
     */
    private void requestForgetNet(Intent intent, String pwd) {
        // Takes the phone from the intent extra "phone" and the password the caller read from the
        // field; "app" and "class" name the server action.
        HashMap<String, String> forgetMap = new HashMap<String, String>();
        forgetMap.put("app", "Cas");
        forgetMap.put("class", "ResetPassword");
        forgetMap.put("sign", "123456");
        forgetMap.put("phone", intent.getStringExtra("phone"));
        forgetMap.put("password", pwd);
        // Shown before the request is queued; the success path and the error path both dismiss it.
        dialog = ProgressDialog.show(this, null, "密码修改中，请稍后...");
        KeJRequerst.getInstance(this).getPostRequence("https://www.shop.example/api/", forgetMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String returnData) {
                // Routes getReturnData to its reset branch.
                from = 0;
                // A parse failure is only printed; the dismiss below still runs.
                try {
                    getReturnData(returnData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Toast.makeText(SetPasswordActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shared handler for the reset and registration replies, picked by from. The reset reply
     * compares its status with the string "0", while the registration reply is read into
     * PasswordBean, whose status is an int compared with 0.
     */
    private void getReturnData(String returnData) {
        if (from == 0) {
            Log.i(TAG, "returnData: " + returnData);
            if (returnData != null) {
                ForgetPasswordResponse forgetPasswordResponse = new ForgetPasswordResponse();
                Gson gson = new Gson();
                // Malformed JSON throws here, and the caller catches it.
                forgetPasswordResponse = gson.fromJson(returnData, new TypeToken<ForgetPasswordResponse>() {
                }.getType());
                // A missing status fails this string comparison, so the server message is shown
                // instead.
                if ("0".equals(forgetPasswordResponse.getStatus())) {
                    // Closes this screen along with the verification-code and forget-password
                    // screens that led to it.
                    finish();
                    finishActivity(VerificationCodeActivity.class);
                    finishActivity(ForgetPasswordActivity.class);
                    toast(getString(R.string.pwd_updated_success));
                } else {
                    Toast.makeText(this, forgetPasswordResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
            }
        } else if (from == 1) {
            if (returnData != null) {
                // A null model returns before the dismiss below, but the calling callback still
                // dismisses the dialog.
                PasswordBean setPasswordResponse = JsonUtil.getModel(returnData, PasswordBean.class);
                if (setPasswordResponse == null) {
                    return;
                }
                if (setPasswordResponse.getStatus() == 0) {
                    // A successful signup logs in straight away, using the phone from the same
                    // intent and the password still in the field.
                    requestNet(getIntent());
                } else {
                    Toast.makeText(this, R.string.register_fail, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
            }
        }
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_set_password_accomplish:// 注册完成

                // Checks run in order: empty, then a length outside 6 to 20 inclusive, then which
                // flow the intent asks for. For example, "abc12" has length 5 and shows
                // "请输入6-20位密码", while "abc123" passes.
                if (passwordEditText.getText() == null || passwordEditText.getText().toString().equals("")) {
                    errorMessage.setVisibility(View.VISIBLE);
                    errorMessage.setText("请输入密码");
                } else if (passwordEditText.getText().toString().length() < 6 || passwordEditText.getText().toString().length() > 20) {
                    errorMessage.setVisibility(View.VISIBLE);
                    errorMessage.setText("请输入6-20位密码");
                } else if (getIntent().getIntExtra("key", -1) == 0) { // 注册
                    requestRegisterNet(getIntent());
                    // Only the register path hides the error label here.
                    errorMessage.setVisibility(View.INVISIBLE);
                } else if (getIntent().getIntExtra("key", -1) == 1) { // 忘记密码
                    requestForgetNet(getIntent(), passwordEditText.getText().toString());
                }
                break;
        }

    }

    /**
     * Holds the shape of the registration reply; only status is read.
     */
    class PasswordBean {

        /**
         * status : 0
         * msg :
         * data :
         */

        private int status;
        private String msg;
        private Object data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    /**
     * 注册账号
     *
     * @param intent
     */
    private void requestRegisterNet(Intent intent) {
        // Sends the phone and "tphone" from the intent extras, the typed password and the device
        // pid.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Cas");
        map.put("class", "Signup21");
        map.put("phone", intent.getStringExtra("phone"));
        map.put("tphone", intent.getStringExtra("tphone"));
        map.put("password", passwordEditText.getText().toString());
        map.put("pid", pid);
        dialog = ProgressDialog.show(this, null, "注册中，请稍等。。。");
        KeJRequerst.getInstance(this).getPostRequence("https://www.shop.example/api/", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String returnData) {
                // Routes getReturnData to its registration branch.
                from = 1;
                try {
                    getReturnData(returnData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Toast.makeText(SetPasswordActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 密码是否可见
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, the password is shown as plain text; when unchecked, it is masked again.
        // In both cases the caret is then placed after the last character, so further typing goes
        // to the end.
        if (isChecked) {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            Selection.setSelection(passwordEditText.getText(), passwordEditText.getText().toString().length());
        } else {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            Selection.setSelection(passwordEditText.getText(), passwordEditText.getText().toString().length());
        }
    }

    /**
     * 登录
     *
     * @param intent
     */
    private void requestNet(Intent intent) {
        // Logs in with the intent's phone and the password in the field; it runs only after a
        // successful registration.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Cas");
        map.put("class", "Login");
        map.put("sign", "123456");
        map.put("phone", intent.getStringExtra("phone"));
        map.put("password", passwordEditText.getText().toString());
        dialog = ProgressDialog.show(this, null, "登陆中，请稍后...");
        KeJRequerst.getInstance(this).getPostRequence("https://www.shop.example/api/", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String returnData) {
                // Dismissed before parsing, and getDataFromNet dismisses it again at its end.
                dialog.dismiss();
                try {
                    getDataFromNet(returnData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(SetPasswordActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * On status "0" the user id goes into the User singleton, and the profile is fetched only if
     * User.isLogin() then reports true. On any other status, the server message is written into
     * the error label rather than toasted.
     */
    private void getDataFromNet(String returnData) {
        if (returnData != null) {
            LoginResponse myLoginResponse = new LoginResponse();
            Gson gson = new Gson();
            myLoginResponse = gson.fromJson(returnData, new TypeToken<LoginResponse>() {
            }.getType());
            if ("0".equals(myLoginResponse.getStatus())) {
                User.getInstance().setUserid(myLoginResponse.getData().getUserid());
                if (User.isLogin()) {
                    requestNetForInformation(myLoginResponse.getData().getUserid());
                }
            } else {
                errorMessage.setText(myLoginResponse.getMsg());
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

    // 请求资料
    private void requestNetForInformation(String userId) {
        // Shows no progress dialog; the user sees nothing until the reply or the error toast
        // arrives.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("class", "GetUserinfo");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("userid", userId);
        KeJRequerst.getInstance(this).getPostRequence("https://www.shop.example/api/", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String returnData) {
                try {
                    getDataFromNetForInformation(returnData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(SetPasswordActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On status "0" the profile replaces the User data, and the whole User instance is serialized
     * and saved under the key "userInfo" in the private "UserInfo" preferences. The signup,
     * verification and login screens then close, and the app moves on to NewHomeActivity.
     */
    private void getDataFromNetForInformation(String returnData) {
        if (returnData == null) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
        } else {
            Gson gson = new Gson();
            InformationResponse dataResponse = gson.fromJson(returnData, new TypeToken<InformationResponse>() {
            }.getType());
            if ("0".equals(dataResponse.getStatus())) {
                User.setUser(dataResponse.getData());
                String userInfo = ABFileUtil.objectToJson(User.getInstance());//object转成string
                // A null JSON string skips the save, but the success toast and the navigation
                // still happen.
                if (userInfo != null) {//存储用户信息
                    sharedPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("userInfo", userInfo);
                    // commit writes synchronously, so the saved profile is on disk before the
                    // screens close.
                    editor.commit();
                }
                toast(getString(R.string.register_success));
                finishActivity(VerificationCodeActivity.class);
                finishActivity(RegisterActivity.class);
                finishActivity(LoginActivity.class);
                finishActivityTo(NewHomeActivity.class);
            } else {
                Toast.makeText(this, dataResponse.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
