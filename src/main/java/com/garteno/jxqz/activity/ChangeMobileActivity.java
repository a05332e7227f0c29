/*
 * Lets the user move their account to a new phone number in two passes of this same screen, chosen
 * by the "type" extra. The default pass handles the old number: it sends a code with SendCode type
 * "3" and checks it with CheckCode, and on success it reopens this activity with TYPE_NEW and
 * finishes. The TYPE_NEW pass sends a code with type "4" and submits UpdatePhone4; on success it
 * stores the new number in User and shared preferences, then fetches user info to save the User as
 * JSON. msg_id is the state the passes depend on: a successful send response sets it, and the
 * later check or update sends it back, so the send button must succeed before the commit button in
 * the same instance. Both buttons first check the input and show an AutoDialog on the first check
 * that fails.
 */
package com.garteno.jxqz.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.SendMsgBean;
import com.garteno.jxqz.http.response.InformationResponse;
import com.garteno.jxqz.module.credit.activity.CreditMainActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ABFileUtil;
import com.garteno.jxqz.utils.Config;
import com.garteno.jxqz.utils.SendTime;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.TextJudgeUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

public class ChangeMobileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the pass; its value is TYPE_OLD or TYPE_NEW.
     */
    public static final String TYPE = "type";
    public static final String TYPE_OLD = "0";
    public static final String TYPE_NEW = "1";
    public static final String TAG = "ChangeMobileActivity";
    private String type;                                        //0：更改绑定手机号，1：绑定手机号
    private EditText phoneEditText;
    private EditText codeEditText;
    private Button sendButton;
    private Button commitButton;
    /**
     * Null until a send-code response with status "0" stores the server's msg_id; the check and
     * update requests send whatever value is here at that moment.
     */
    private String msg_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        try {
            // Read before initView, because initView and every later click handler branch on type.
            type = getIntent().getStringExtra(TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        initListener();
    }

    private void initListener() {
        sendButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("更改绑定手机号"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    /**
     * 页面被关闭
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("更改绑定手机号"); //保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this); //统计时长
    }

    private void initView() {
        finishActivity(CreditMainActivity.class);
        setTitle(getResources().getString(R.string.change_mobile_title));
        phoneEditText = (EditText) findViewById(R.id.activity_change_mobile_number_editText);
        codeEditText = (EditText) findViewById(R.id.activity_change_mobile_code_editText);
        sendButton = (Button) findViewById(R.id.activity_change_mobile_send_button);
        commitButton = (Button) findViewById(R.id.activity_change_mobile_next_button);
        // Only TYPE_NEW gets the new-number hint and the "bind" label; any other value, including
        // TYPE_OLD, takes the default branch.
        switch (type) {
            case TYPE_NEW:
                phoneEditText.setHint(getResources().getString(R.string.new_mobile_hint));
                commitButton.setText(getResources().getString(R.string.bundling));
                break;
            default:
                phoneEditText.setHint(getResources().getString(R.string.old_mobile_hint));
                commitButton.setText(getResources().getString(R.string.next_step));
                break;

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_change_mobile_next_button:

                // Both branches apply the same checks in this order: empty phone, then mobile
                // format through TextJudgeUtil, then empty code. The first one that fails shows a
                // dialog and stops, so a request goes out only when all three pass.
                switch (type) {
                    case TYPE_NEW:
                        if (phoneEditText.getText().toString().equals("")) {
                            new AutoDialog(this).setContent("请输入手机号码").show();
                        } else {
                            if (!TextJudgeUtil.isMobile(this, phoneEditText)) {
                                new AutoDialog(this).setContent(getString(R.string.phone_error_hint)).show();
                            } else {
                                if (codeEditText.getText().toString().equals("")) {
                                    new AutoDialog(this).setContent("请输入验证码").show();
                                } else {
                                    requestNetChange(phoneEditText.getText().toString(), codeEditText.getText().toString());
                                }
                            }
                        }
                        break;
                    default:
                        if (phoneEditText.getText().toString().equals("")) {
                            new AutoDialog(this).setContent("请输入手机号码").show();
                        } else {
                            if (!TextJudgeUtil.isMobile(this, phoneEditText)) {
                                new AutoDialog(this).setContent(getString(R.string.phone_error_hint)).show();
                            } else {
                                if (codeEditText.getText().toString().equals("")) {
                                    new AutoDialog(this).setContent("请输入验证码").show();
                                } else {
                                    requestNetCheck(phoneEditText.getText().toString(), codeEditText.getText().toString());
                                }
                            }
                        }
                        break;
                }
                break;

            // The send button checks only the phone field; the code field is ignored here.
            case R.id.activity_change_mobile_send_button:
                if (phoneEditText.getText().toString().equals("")) {
                    new AutoDialog(this).setContent("请输入手机号码").show();
                } else {
                    if (!TextJudgeUtil.isMobile(this, phoneEditText)) {
                        new AutoDialog(this).setContent(getString(R.string.phone_error_hint)).show();
                    } else {
                        switch (type) {
                            case TYPE_NEW:
                                requestNetSendNewCode(phoneEditText.getText().toString());
                                break;
                            default:
                                requestNetSendOldCode(phoneEditText.getText().toString());
                                break;
                        }
                    }
                }
                break;
        }
    }


    /**
     * Asks the server to text a code to the new number (SendCode type "4"). On status "0" it keeps
     * msg_id and starts SendTime on the send button; any other status only toasts the server
     * message.
     */
    private void requestNetSendNewCode(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "SendCode");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("type", "4");
        map.put("userid", User.getUser().getUserid());
        map.put("phone", phone);
        getmDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        SendMsgBean bean = JsonUtil.getModel(response, SendMsgBean.class);
                        if ("0".equals(bean.getStatus())) {
                            msg_id = bean.getData().getMsg_id();
                            ToastUtils.showToast(bean.getMsg());
                            cancelLoadingDialog();
                            // SendTime receives 90000 ms and 1000 ms, which is 90 one-second
                            // steps, together with the send button.
                            new SendTime(90000L, 1000L, sendButton).start();
                        } else {
                            ToastUtils.showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * Submits the new number with the typed code, the user id and the msg_id from the earlier
     * send. The reply goes to getDateFromNet, and any exception there is printed, so a reply that
     * can't be parsed ends with no message to the user.
     */
    private void requestNetChange(String phone, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "UpdatePhone4");
        map.put("sign", "123456");
        map.put("phone", phone);
        map.put("code", code);
        map.put("userid", User.getInstance().getUserid());
        map.put("msg_id", msg_id);
        getmDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String response) {
                cancelLoadingDialog();
                try {
                    getDateFromNet(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });

    }

    /**
     * A null body gives a long timeout toast. Status "0" shows the success dialog, makes the new
     * number the User's username, saves it under "phone" and then calls requestUserInfo. Any other
     * status toasts the server message.
     */
    private void getDateFromNet(String str) {

        if (str == null) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }
        VerificationCodeActivity.Data serverData = JsonUtil.getModel(str, VerificationCodeActivity.Data.class);
        if ("0".equals(serverData.getStatus())) {
            new AutoDialog(this).setContent(getString(R.string.bundling_successful)).setOnDismiss(true, this).show();
            User.getInstance().setUsername(phoneEditText.getText().toString());
            SharePreferenceUtil.put(this, "phone", phoneEditText.getText().toString());
            // Runs after the username update, so the User JSON that requestUserInfo saves already
            // holds the new number.
            requestUserInfo();
        } else {
            Toast.makeText(this, serverData.getMsg(), Toast.LENGTH_LONG).show();
        }


    }

    /**
     * 验证旧手机号
     */
    private void requestNetCheck(String phone, String code) {
        // CheckCode carries the phone, msg_id and code but no userid; getFromNet reads the reply.
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Cas");
        map.put("class", "CheckCode");
        map.put("sign", "123456");
        map.put("phone", phone);
        map.put("msg_id", msg_id);
        map.put("code", code);
        getmDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String response) {
                cancelLoadingDialog();
                try {
                    getFromNet(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    /**
     * For status "0" with TYPE_OLD it starts a fresh instance in the new-number pass and finishes
     * this one, so the second pass starts with empty fields and a null msg_id. TYPE_NEW shows the
     * success dialog and updates the username. Any other status shows the server message in a
     * dialog.
     */
    private void getFromNet(String str) {
        VerificationCodeActivity.Data serverData = JsonUtil.getModel(str, VerificationCodeActivity.Data.class);
        if ("0".equals(serverData.getStatus())) {
            switch (type) {
                case TYPE_OLD:
                    ABAppUtil.moveTo(this, ChangeMobileActivity.class, ChangeMobileActivity.TYPE, ChangeMobileActivity.TYPE_NEW);
                    finish();
                    break;

                case TYPE_NEW:
                    new AutoDialog(this).setContent(getString(R.string.bundling_successful)).setOnDismiss(true, this).show();
                    User.getInstance().setUsername(phoneEditText.getText().toString());
                    break;
            }
        } else {
            new AutoDialog(this).setContent(serverData.getMsg()).show();
        }
    }

    /**
     * 再请求一次user info 接口
     */
    private void requestUserInfo() {
        // Sends the push id with pushdtype "1". The parsed response is used only for its status:
        // on "0" it serializes the current User singleton, not the response, and stores it under
        // "userInfo" in the private "UserInfo" preferences.
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "GetUserinfo31");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("pushid", Config.JPUSH_ID);
        map.put("pushdtype", "1");
        map.put("userid", User.getInstance().getUserid());
        mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String response) {
                final InformationResponse value = JsonUtil.getModel(response, InformationResponse.class);
                if (value != null && "0".equals(value.getStatus())) {
                    String userJson;
                    userJson = ABFileUtil.objectToJson(User.getInstance());
                    if (userJson != null) {
                        SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("userInfo", userJson);
                        // apply queues an asynchronous write; commit then writes synchronously and
                        // returns a result that is ignored.
                        editor.apply();
                        editor.commit();// 提交新的数据
                    }
                }
            }
        });
    }

    /**
     * Same as requestNetSendNewCode except it uses SendCode type "3" for the current number.
     */
    private void requestNetSendOldCode(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "SendCode");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("type", "3");
        map.put("userid", User.getInstance().getUserid());
        map.put("phone", phone);
        getmDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String response) {
                SendMsgBean bean = JsonUtil.getModel(response, SendMsgBean.class);
                if (bean.getStatus().equals("0")) {
                    ToastUtils.showToast(bean.getMsg());
                    msg_id = bean.getData().getMsg_id();
                    cancelLoadingDialog();
                    new SendTime(90000L, 1000L, sendButton).start();
                } else {
                    ToastUtils.showToast(bean.getMsg());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Runs the base back handling, then sets a slide-in-left and slide-out-right transition for
     * the screen that closes.
     */
    @Override
    public void onBack(View view) {
        super.onBack(view);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
