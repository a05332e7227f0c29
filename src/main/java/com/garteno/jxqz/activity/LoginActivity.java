/*
 * Runs the login screen, which offers a phone/password login and a ShareSDK third-party login;
 * each ends with a second request that loads the user profile. Login clicks validate the input and
 * call requestNet, whose handler stores the user id and token and then calls
 * requestNetForInformation. Third-party clicks authorize a platform, whose callbacks post messages
 * that handleMessage turns into requestOtherNet. The profile handler saves the user to the
 * "UserInfo" preferences, may ask the user to set security questions, and closes the screen. The
 * fields phone, password, id, name, choose and dialog carry values between these asynchronous
 * steps, and needAlarm decides whether leaving the screen starts AppStatusService.
 */
package com.garteno.jxqz.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.http.response.InformationResponse;
import com.garteno.jxqz.http.response.LoginResponse;
import com.garteno.jxqz.http.response.OtherLoginResponse;
import com.garteno.jxqz.service.AppStatusService;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ABFileUtil;
import com.garteno.jxqz.utils.Config;
import com.garteno.jxqz.utils.DevicedUtil;
import com.garteno.jxqz.utils.PasswordDigest;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.TextJudgeUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the click listener for the views, as the PlatformActionListener for ShareSDK,
 * and as the Handler.Callback for UIHandler, so all three kinds of event land in this one object.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {
    /**
     * onActivityResult replays a login only when the request code and this result code are both
     * 991 and the result carries data.
     */
    public static final int RESULT_CODE = 991;
    private static final int REQUEST_CODE = 991;
    private EditText etPhone;
    private EditText etPassword;
    private TextView errorMessage;
    //微信、QQ、微博登录
    private Platform login;
    private String name;
    private String image_url;
    private String sex;
    private String id;
    /**
     * These are the values of Message.what that handleMessage switches on; each is sent through
     * UIHandler with this activity as the callback.
     */
    private final int MSG_USERID_FOUND = 1;
    private final int MSG_LOGIN = 2;
    private final int MSG_AUTH_CANCEL = 3;
    private final int MSG_AUTH_ERROR = 4;
    private final int MSG_AUTH_COMPLETE = 5;
    private Handler handler;
    /**
     * Holds "wx", "qq" or "sina", set in onClick before authorizing, and sent as the type field by
     * requestOtherNet.
     */
    private String choose;

    /**
     * Device UUID read in init and sent as pid with every password login.
     */
    private String pid;
    private Context mContext;
    private SharedPreferences sharedPreferences;
    private String phone;
    private String password;
    /**
     * Shared by all requests: each request start replaces it with a new progress dialog, and later
     * handlers dismiss whichever dialog is current.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the window, and the typed password with it, from being captured in
        // screenshots or shown in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_login);
        // initSDK runs before destroyLogin, because destroyLogin looks up platforms through
        // ShareSDK.
        ShareSDK.initSDK(this);
        destroyLogin();
        mContext = this;
        setTitle(getString(R.string.login));
        init();
    }

    @Override
    protected void onResume() {
        // Reset on every resume, so leaving the screen starts AppStatusService unless a profile
        // load finished or Back/Home was pressed first.
        needAlarm = true;
        // Clears the typed password and its field whenever the screen returns to the front, so a
        // stale password is never reused by a later click.
        etPassword.setText("");
        password="";
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.login_activity));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // needAlarm is false only after a successful profile load or a Back/Home press, and in
        // those cases no service is started.
        if (needAlarm) {
            //开启服务后台管理账号登录状态
            Intent intent = new Intent(this,
                    AppStatusService.class);
            startService(intent);
        }
        MobclickAgent.onPageEnd(getString(R.string.login_activity));
        MobclickAgent.onPause(this);
    }

    /**
     * Removes the stored authorization on Weibo, QQ and WeChat, so a login started on this screen
     * is not completed silently from an earlier platform session.
     */
    private void destroyLogin() {// 先清除之前登陆过的数据
        login = ShareSDK.getPlatform(
                SinaWeibo.NAME);
        login.removeAccount(true);
        login = ShareSDK.getPlatform(QQ.NAME);
        login.removeAccount(true);
        login = ShareSDK.getPlatform(Wechat.NAME);
        login.removeAccount(true);
    }

    public void init() {
        // The empty second argument is passed through as given. The result is kept for requestNet.
        pid = DevicedUtil.getDeviceUUID(this, "");

        etPhone = (EditText) findViewById(R.id.activity_login_account);
        etPassword = (EditText) findViewById(R.id.activity_login_password);
        errorMessage = (TextView) findViewById(R.id.activity_login_error_message);

        Button loginButton = (Button) findViewById(R.id.activity_login_login_button);
        TextView registerView = (TextView) findViewById(R.id.activity_login_register);
        TextView forgetPasswordView = (TextView) findViewById(R.id.activity_login_forget_password);
        ImageView weChatView = (ImageView) findViewById(R.id.activity_login_weChat);
        ImageView qqView = (ImageView) findViewById(R.id.activity_login_qq);
        ImageView sinaView = (ImageView) findViewById(R.id.activity_login_sina);

        weChatView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        sinaView.setOnClickListener(this);

        loginButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);

        //无障碍登录
        findViewById(R.id.barrier_free_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both login buttons run the same checks and differ only in the barrier-free flag they
        // store. For example, a password of "abc12" (5 chars) shows the correct-password message
        // and sends nothing.
        switch (v.getId()) {
            case R.id.activity_login_weChat://微信登录
                choose = "wx";
                login = ShareSDK.getPlatform(
                        this,
                        Wechat.NAME);
                authorize(login);
                break;
            case R.id.activity_login_qq://QQ登录
                choose = "qq";
                login = ShareSDK.getPlatform(
                        this,
                        QQ.NAME);
                authorize(login);
                break;
            case R.id.activity_login_sina://微博登录
                choose = "sina";
                login = ShareSDK.getPlatform(
                        this,
                        SinaWeibo.NAME);
                authorize(login);
                break;
            case R.id.activity_login_register://注册
                ABAppUtil.moveTo(this, RegisterActivity.class);
                break;
            case R.id.activity_login_forget_password://忘记密码
                ABAppUtil.moveTo(this, ForgetPasswordActivity.class);
                break;
            case R.id.barrier_free_button://无障碍登录
                // Persists the flag and also sets the static copy, so the running process sees the
                // new mode at once.
                SharePreferenceUtil.put(JxqzApplication.BARRIER_FREE, true);
                JxqzApplication.IS_BARRIER_FREE = true;
                if (etPhone.getText().toString().isEmpty()) {
                    errorMessage.setText("请输入手机号/帐号");
                } else if (etPassword.getText().toString().isEmpty()) {
                    errorMessage.setText(R.string.please_print_password);
                } else if (etPassword.getText().toString().length() < 6) {
                    errorMessage.setText(R.string.please_print_correct_password);
                } else {
                    phone = etPhone.getText().toString();
                    password = etPassword.getText().toString();
                    requestNet(phone, password);
                }
                break;
            case R.id.activity_login_login_button://登录
                SharePreferenceUtil.put(JxqzApplication.BARRIER_FREE, false);
                JxqzApplication.IS_BARRIER_FREE = false;
                if (etPhone.getText().toString().isEmpty()) {
                    errorMessage.setText("请输入手机号/帐号");
                } else if (etPassword.getText().toString().isEmpty()) {
                    errorMessage.setText(R.string.please_print_password);
                } else if (etPassword.getText().toString().length() < 6) {
                    errorMessage.setText(R.string.please_print_correct_password);
                } else {
                    phone = etPhone.getText().toString();
                    password = etPassword.getText().toString();
                    requestNet(phone, password);
                }
                break;
        }
    }

    // 执行授权,获取用户信息
    private void authorize(Platform plat) {
        // If the platform still holds a valid session with a user id, the login continues from it
        // at once; otherwise showUser asks the platform for the profile, and the result arrives in
        // onComplete, onError or onCancel.
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat.getName(), userId, null);
                MobclickAgent.onProfileSignIn(plat.getName(), userId);
                return;
            }
        }
        // The listener must be set before showUser, or the profile callbacks would not reach this
        // activity.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // Only a profile-fetch completion starts the server login. The message is queued through
        // UIHandler, so it runs after this method returns.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            login(platform.getName(), platform.getDb().getUserId(), res);
        }
        System.out.println(res);
        // These fields are assigned after the MSG_LOGIN message is queued, and handleMessage reads
        // them when that message is processed, not when it was sent.
        name = platform.getDb().getUserName();
        id = platform.getDb().getUserId();
        image_url = platform.getDb().getUserIcon();
        sex = platform.getDb().getUserGender();
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    private void login(String plat, String userId,
                       HashMap<String, Object> userInfo) {
        // Only the platform name travels in the message, and it fills the toast text.
        // requestOtherNet reads the id, name and choose fields instead.
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case MSG_USERID_FOUND: {
                    Toast.makeText(this, R.string.userid_found, Toast.LENGTH_LONG)
                            .show();
                }
                break;
                case MSG_LOGIN: {
                    // Sends the third-party id, nickname and platform key gathered in onComplete,
                    // with choose telling the server which platform they came from.
                    requestOtherNet(id, name, choose);
                    Toast.makeText(this, getString(R.string.logining, msg.obj),
                            Toast.LENGTH_LONG).show();
                    System.out.println("---------------");
                }
                break;
                case MSG_AUTH_CANCEL: {
                    Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_LONG).show();
                    System.out.println("-------MSG_AUTH_CANCEL--------");
                }
                break;
                case MSG_AUTH_ERROR: {
                    Toast.makeText(this, R.string.auth_error, Toast.LENGTH_LONG).show();
                    System.out.println("-------MSG_AUTH_ERROR--------");
                }
                break;
                case MSG_AUTH_COMPLETE: {
                    Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_LONG)
                            .show();
                    System.out.println("--------MSG_AUTH_COMPLETE-------");
                }
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning false tells UIHandler that the message was not fully consumed here.
        return false;
    }

    /*
     * 从网络获取第三方登陆信息
     */
    private void requestOtherNet(String thirdid, String nickname, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "OtherLogin");
        map.put("sign", "123456");
        map.put("thirdid", thirdid);
        map.put("nickname", nickname);
        map.put("type", type);
        dialog = ProgressDialog.show(mContext, null, getString(R.string.logining_wait));
        DataManager.getDataManager()
                .loadPostJsonResponse("https://api.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String str) {
                        // The dialog is dismissed before parsing, and a malformed reply that makes
                        // Gson throw is caught below, so the screen stays usable.
                        dialog.dismiss();
                        try {
                            getDataFromOtherNet(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Expects a JSON body whose status is the string "0" on success. Unlike the password path, no
     * token or phone is stored here before the profile request.
     */
    private void getDataFromOtherNet(String str) {
        if (str != null) {
            OtherLoginResponse mData = new OtherLoginResponse();
            Gson gson = new Gson();
            mData = gson.fromJson(str, new TypeToken<OtherLoginResponse>() {
            }.getType());
            if ("0".equals(mData.getStatus())) {
                User.getInstance().setUserid(mData.getData().getUserid());
                if (User.isLogin()) {
                    requestNetForInformation(User.getInstance().getUserid());
                }
            } else {
                // Any non-"0" status shows the server's message in the error line, and the user
                // stays on this screen.
                errorMessage.setText(mData.getMsg());
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 	请求网络
     * @param phone 	电话号码
     * @param password 	密码
     */
    private void requestNet(final String phone, final String password) {
        Map<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "Login4");
        map.put("sign", "123456");
        map.put("phone", phone);
        map.put("password", password);
        map.put("pid", pid);
        // Concatenating with "" turns the version number into the string form that the map
        // requires.
        map.put("versionCode", NewHomeActivity.version + "");

        dialog = ProgressDialog.show(mContext, null, "登录中，请稍后...");
        mDataManager
                .loadPostJsonResponse("https://api.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String str) {
                        dialog.dismiss();
                        getDataFromNet(str, phone, password);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE && data != null) {
            String phone = data.getStringExtra("phone");
            String password = data.getStringExtra("password");
            // Replays the password login with the credentials returned by SecretSecurityActivity,
            // without going through the click checks.
            requestNet(phone, password);
        }
    }

    /**
     * Handles three outcomes by status string: "0" logs in and loads the profile, "6" sends the
     * user to SecretSecurityActivity, and anything else shows the server message and records a
     * failure event.
     */
    private void getDataFromNet(String str, final String phone, final String password) {
        if (str != null) {
            LoginResponse mData = new LoginResponse();
            Gson gson = new Gson();
            mData = gson.fromJson(str, new TypeToken<LoginResponse>() {
            }.getType());
            if ("0".equals(mData.getStatus())) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("手机号", phone);
                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "登录成功", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The fields that getDataFromNetForInformation saves take the values this log-in
                // sent, as onResume clears password after a return from SecretSecurityActivity.
                this.phone = phone;
                this.password = password;
                User.getInstance().setUserid(mData.getData().getUserid());
                // Saves the phone returned by the server, which can differ from the account text
                // the user typed.
                SharePreferenceUtil.put("phone", mData.getData().getPhone());
                // The token is written only when present, so any token saved earlier stays when
                // the reply has none.
                if (mData.getData().getToken() != null) {
                    SharePreferenceUtil.put("user_token", mData.getData().getToken());
                }
                // The profile request, profile sign-in and "update" bus event happen only when
                // User reports a login after the id was set.
                if (User.isLogin()) {
                    requestNetForInformation(User.getInstance().getUserid());
                    MobclickAgent.onProfileSignIn(User.getInstance().getUserid());
                    RxBus.getDefault().send(new RxBusBean("Login", "update"));
                }
            } else if ("6".equals(mData.getStatus())) {
                new AlertDialog.Builder(this)
                        .setMessage(mData.getMsg())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(LoginActivity.this, SecretSecurityActivity.class);
                                // Type 2 and the credentials go along, so the result can be
                                // replayed through onActivityResult with REQUEST_CODE.
                                intent.putExtra("type", 2);
                                intent.putExtra("phone", phone);
                                intent.putExtra("password", password);
                                startActivityForResult(intent, REQUEST_CODE);
                            }
                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                        })
                        .create()
                        .show();
            } else {
                try {
                    JSONObject object = new JSONObject();
                    object.put("手机号", phone);
                    object.put("失败原因", mData.getMsg());
                    ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "登录失败", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                errorMessage.setText(mData.getMsg());
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // Runs on every outcome, including status "6" and a null body, so no progress dialog stays
        // on screen.
        dialog.dismiss();
    }

    /**
     * The user id sent comes from the User singleton, which both callers set just before calling.
     * The push id is registered with the analytics SDK as well.
     */
    private void requestNetForInformation(String userid) {
        Map<String, String> map = new HashMap<>();
        map.put("class", "GetUserinfo31");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("pushid", Config.JPUSH_ID);
        ZhugeSDK.getInstance().setThirdPartyPushUserId(ZhugeSDK.PushChannel.JPUSH, Config.JPUSH_ID);
        map.put("pushdtype", "1");
        map.put("userid", User.getInstance().getUserid());

        mDataManager
                .loadPostJsonResponse("https://api.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String str) {
                        getDataFromNetForInformation(str);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Read in onPause and written in onResume, getDataFromNetForInformation and onKeyDown; see
     * those for when it changes.
     */
    private boolean needAlarm=true;

    /**
     * Final step of both login paths. On status "0" it replaces the User singleton with the
     * profile, persists it, and leaves the screen. On any other status it shows the message and
     * stays.
     */
    private void getDataFromNetForInformation(String str) {
        if (str == null) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }
        InformationResponse mData;
        Gson gson = new Gson();
        mData = gson.fromJson(str, new TypeToken<InformationResponse>() {
        }.getType());
        if (!"0".equals(mData.getStatus())) {
            Toast.makeText(this, mData.getMsg(), Toast.LENGTH_LONG).show();
            dialog.dismiss();
            return;
        }
        User.setUser(mData.getData());
        String temp = ABFileUtil.objectToJson(User.getInstance());
        // Keeps in a static whether a payment password exists, for use elsewhere in the app after
        // login.
        JxqzApplication.hasPassword = mData.getData().getHas_payPwd();
        // The profile, phone and password are written only when the user serializes to non-null
        // JSON; apply() saves them without blocking the UI thread.
        if (temp != null) {
            sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("userInfo", temp);
            editor.putString("phone", phone);
            if (password != null) {
                // Only the result of PasswordDigest.digest is stored under "password", not the
                // typed text.
                editor.putString("password", PasswordDigest.digest(password));
            }
            editor.apply();
        }
        // The login is complete, so the onPause that comes with finishing does not start
        // AppStatusService.
        needAlarm=false;

        // A pwd_protect value of "0" means no security questions are set: confirming opens
        // SecretSecurityActivity with type 1, and cancelling closes this screen as the normal path
        // would.
        if ("0".equals(mData.getData().getPwd_protect())) {
            new AlertDialog.Builder(this)
                    .setMessage("您还未设置密保问题,密保问题将做为您找回账号的重要凭证，建议您去填写密保问题。")
                    .setPositiveButton("确定", (dialog12, which) -> {
                        finishActivity();
                        ABAppUtil.moveTo(this, SecretSecurityActivity.class, "type", 1);
                    })
                    .setNegativeButton("取消", (dialog1, which) -> {
                        // A "type" extra on the launching intent means this screen should hand
                        // over to NewHomeActivity rather than simply finish.
                        if (getIntent().hasExtra("type")) {
                            finishActivityTo(NewHomeActivity.class);
                        } else {
                            finish();
                        }
                    })
                    .create()
                    .show();
        } else {
            // The "info" event tells subscribers that the full profile is now in User.
            RxBus.getDefault().send(new RxBusBean("Login", "info"));
            if (getIntent().hasExtra("type")) {
                finishActivityTo(NewHomeActivity.class);
            } else {
                finish();
            }
            // Counts as strong only with a digit, an uppercase and a lowercase letter. For
            // example, "Abc12345" shows the success toast, while "abc12345" has no uppercase and
            // shows the upgrade hint.
            if (TextJudgeUtil.hasNum(password) && TextJudgeUtil.hasUppercaseLetter(password) && TextJudgeUtil.hasLowerLetter(password)) {
                toast("登录成功");
            } else {
                ToastUtil.showLong(getApplication(), "当前密码过于简单，建议升级密码！");
            }
        }

        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the initSDK call in onCreate.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    public void onBack(View view) {
        // When launched with a "type" extra, going back exits the app instead of returning to an
        // earlier screen.
        if (getIntent().hasExtra("type")) {
            AppExit();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event counts, not auto-repeats, and it stops onPause from starting
        // AppStatusService when the user leaves by key.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
            needAlarm=false;
        }
        // Back is consumed here and handled the same way as onBack. Every other key goes to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (getIntent().hasExtra("type")) {
                AppExit();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
