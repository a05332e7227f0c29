/*
 * Sends an SMS verification code to the phone number passed in the intent, then checks the code
 * the user types before moving on to setting a password. onCreate lays out the views and fires the
 * send button once, so a code is requested as soon as the screen opens. A successful send stores
 * the returned msg_id, and the later check sends it back together with the phone and the typed
 * code. When the check reports status "0", SetPwdActivity opens with the phone, the code and the
 * extras for the register or forget-password flow, chosen from the FROM_TYPE extra.
 */
package com.garteno.jxqz.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.SendMsgBean;
import com.garteno.jxqz.utils.SendTime;
import com.garteno.jxqz.utils.ToastUtils;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写验证码
 */

public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys and FROM_TYPE values shared with the screens that start this one and with
     * SetPwdActivity, which receives the same keys.
     */
    public static final String PHONE = "phone";
    public static final String TPHONE = "tphone";
    public static final String FROM_TYPE = "key";
    public static final int FROM_TYPE_REGISTER = 0;
    public static final int FROM_TYPE_FORGET = 1;
    private EditText verificationEditText;
    private TextView errorMessage;
    private String phone;
    private String tphone;
    /**
     * Starts as the "msg_id" intent extra and is replaced by the id from each successful send, so
     * the check always uses the most recent code request.
     */
    private String msg_id;
    private TextView sendCodeTextView;
    private ProgressDialog dialog;
    private Context mContext;
    private Button obtainVerification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        setTitle(getString(R.string.fill_in_verification));
        msg_id = getIntent().getStringExtra("msg_id");
        init();
        // Simulates a tap on the send button so the first code goes out without user action; init
        // must run first because it finds the button and attaches the listener.
        obtainVerification.performClick();

        // Only requestVerificationNet reads mContext, and it runs later from a user tap, so
        // setting it after the automatic send is early enough.
        mContext = this;

    }

    /**
     * 对控件的初始化
     */
    public void init(){
        sendCodeTextView = (TextView) findViewById(R.id.activity_verification_send_code_TextView);
        verificationEditText = (EditText)findViewById(R.id.activity_verification_code_editText);
        errorMessage = (TextView) findViewById(R.id.activity_verification_code_error_message);
        obtainVerification = (Button) findViewById(R.id.activity_verification_code_obtain_verification);
        Button nextStep = (Button) findViewById(R.id.activity_verification_code_next_step);

        obtainVerification.setOnClickListener(this);
        nextStep.setOnClickListener(this);

        // phone and tphone stay null when the extras are absent, since getStringExtra returns null
        // for a missing key.
        try {
            phone = getIntent().getStringExtra(PHONE);
            tphone = getIntent().getStringExtra(TPHONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder s= new StringBuilder(("我们已向您的手机号码"+ phone+"\n发送了一条验证短信"));
        SpannableString spannableString = new SpannableString(s);
        // Indices 10 to 21 assume the ten-character prefix is followed by an 11-digit number; the
        // end index is exclusive, so such a number fills positions 10 through 20 and is coloured
        // exactly. A shorter number colours part of the text that follows it.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#c71321")),10,21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sendCodeTextView.setText(spannableString);




    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_verification_code_obtain_verification:
                // A new SendTime is started for the tapped button on every send, before the
                // request goes out.
                SendTime sendTime = new SendTime(60000, 1000, (Button)v);
                sendTime.start();
                sendCodeTextView.setVisibility(View.VISIBLE);
                requestSendNet(phone);
                break;
            case R.id.activity_verification_code_next_step:

                // An empty field shows the prompt in errorMessage and sends nothing; any non-empty
                // text, even spaces, is sent as typed.
                if(verificationEditText.getText() != null && !verificationEditText.getText().toString().equals("")){
                    requestVerificationNet(phone,verificationEditText.getText().toString());
                } else {
                    errorMessage.setText("请输入验证码");
                }


                break;
            default:
        }
    }


    /**
     * 获取验证码
     */
    private void requestSendNet(String phone) {
        showLoadingDialog();
        Map<String,String> params = new HashMap<>();

        params.put("app","Cas");
        params.put("class","SendCode");
        //5找回支付密码 2注册验证码
        if(getIntent().getIntExtra(FROM_TYPE,-1) == FROM_TYPE_FORGET){
            params.put("type","5");
        } else {
            params.put("type","2");
        }
        params.put("sign","123456");
        params.put("phone", phone);

        mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {

                    // The loading dialog closes on both outcomes; a body that fails to parse into
                    // SendMsgBean is ignored silently, while a parsed one always shows its msg.
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                       SendMsgBean bean= JsonUtil.getModel(s,SendMsgBean.class);
                        if (bean!=null){
                            if ("0".equals(bean.getStatus())){
                                ToastUtils.showToast(bean.getMsg());
                                // Overwrites the msg_id taken from the intent so that the check
                                // matches this latest code.
                                msg_id = bean.getData().getMsg_id();

                            }else {
                                ToastUtils.showToast(bean.getMsg());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        cancelLoadingDialog();
                    }


                });
    }


    /**
     * Posts the typed code with phone and msg_id; the progress dialog kept in the dialog field is
     * dismissed either by getDataFromNet or by onError.
     */
    private void requestVerificationNet(String phone,String code) {

        Map<String, String> maps = new HashMap<>();
        maps.put("app", "Cas");
        maps.put("class", "CheckCode");
        maps.put("sign", "123456");
        maps.put("phone",phone);
        maps.put("msg_id",msg_id);
        maps.put("code",code);

        // Uses mContext, set in onCreate; the dialog is stored in a field because the response
        // handler has to close it.
        dialog = ProgressDialog.show(mContext,null,"验证中，请稍后...");

        mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/",maps)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dialog.dismiss();
                    }



                });
    }

    /**
     * Handles the check response: a null body shows a timeout message, an unparseable body is
     * toasted raw, status "0" opens SetPwdActivity, and any other status shows the server msg
     * under the input.
     */
    private void getDataFromNet(String s){

        if (s!=null){
            VerificationCodeActivity.Data data = JsonUtil.getModel(s,VerificationCodeActivity.Data.class);
            // Returns early, so the dismiss is done here rather than at the end of the method.
            if (data==null){
                ToastUtils.showToast(s);
                dialog.dismiss();
                return;
            }
            if ("0".equals(data.getStatus())){
                Intent intent = new Intent(VerificationCodeActivity.this,SetPwdActivity.class);
                intent.putExtra(PHONE, phone);
                intent.putExtra("code",verificationEditText.getText().toString());
                // The register path also forwards tphone; the forget path does not. A FROM_TYPE
                // other than these two still starts SetPwdActivity, with only phone and code.
                if(getIntent().getIntExtra(FROM_TYPE,-1) == FROM_TYPE_REGISTER){
                    intent.putExtra(PHONE, phone);
                    intent.putExtra(TPHONE, tphone);
                    intent.putExtra("msg_id", msg_id);
                    intent.putExtra(FROM_TYPE, FROM_TYPE_REGISTER);
                } else if(getIntent().getIntExtra(FROM_TYPE,-1) == FROM_TYPE_FORGET){
                    intent.putExtra(PHONE, phone);
                    intent.putExtra(FROM_TYPE, FROM_TYPE_FORGET);
                    intent.putExtra("msg_id", msg_id);
                }

                startActivity(intent);

            }else {
                errorMessage.setText(data.getMsg());

            }
        }else {
            errorMessage.setText("连接超时");
        }
        // Reached by both the success and the error-status branches, so together with the early
        // return the dialog is closed on every path.
        dialog.dismiss();

           }

    /**
     * Shape of the check response as read by JsonUtil.getModel; only status and msg are used, and
     * data is kept untyped.
     */
    class Data{
        private String status;
        private String msg;
        private Object data;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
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

}
