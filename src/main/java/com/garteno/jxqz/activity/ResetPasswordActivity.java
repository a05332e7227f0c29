/*
 * Runs the first step of a password reset. The user enters a phone number and asks for an SMS
 * code, and a successful code request stores the server's msg_id. The code button first checks the
 * phone, then starts a 90-second countdown on itself and sends the request. The Next button checks
 * the phone and code fields. It then opens ResetPasswordFinishActivity with the phone, the code
 * and the stored msg_id.
 */
package com.garteno.jxqz.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.SendMsgBean;
import com.garteno.jxqz.utils.SendTime;
import com.garteno.jxqz.utils.TextJudgeUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密碼
 *
 */


public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_phone;
    private EditText et_code;
    private Button bt_next;
    private Button bt_code;
    private ProgressDialog dialog;
    /**
     * Set from a successful code reply and forwarded on Next; null until the first such reply, and
     * a failed reply keeps the previous value.
     */
    private String msg_id;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        setTitle("修改密码");
        init();
    }

    private void init() {

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_code = (Button) findViewById(R.id.bt_code);
        bt_code.setOnClickListener(this);
        bt_next.setOnClickListener(this);

    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("修改密码");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("修改密码");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_next:
                // Checks run in order: empty phone, invalid phone, then empty code; the first
                // failure shows its toast and breaks without leaving the screen.
                if(TextUtils.isEmpty(et_phone.getText().toString())){
                    Toast.makeText(this.getApplicationContext(), "请输入手机号", Toast.LENGTH_LONG).show();
                    break;
                }else if(!TextJudgeUtil.isMobile(this, et_phone)){
                    Toast.makeText(this.getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
                    break;
                }
                if(TextUtils.isEmpty(et_code.getText().toString())){
                    Toast.makeText(this.getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
                    break;
                }
                phone= et_phone.getText().toString();
                // msg_id is passed as currently stored, so pressing Next before the code reply
                // arrives sends a null msg_id.
                Intent intent = new Intent(this, ResetPasswordFinishActivity.class);
                intent.putExtra("phone", et_phone.getText().toString());
                intent.putExtra("code", et_code.getText().toString());
                intent.putExtra("msg_id", msg_id);
                startActivity(intent);
                break;
            case R.id.bt_code:
                // The same two phone checks guard the code request; if either fails, no countdown
                // starts and nothing is sent.
                if(TextUtils.isEmpty(et_phone.getText().toString())){
                    Toast.makeText(this.getApplicationContext(), "请输入手机号", Toast.LENGTH_LONG).show();

                }else if(!TextJudgeUtil.isMobile(this, et_phone)){
                    Toast.makeText(this.getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
                }else{
                    phone = et_phone.getText().toString();
                    // The countdown runs 90000 ms with 1000 ms ticks on the tapped button and
                    // starts before the request, whatever its result.
                    SendTime mSendTime = new SendTime(90000L, 1000L, (Button) v);

                    mSendTime.start();
                    requestSendNet(phone);
                }
                break;
        }
    }

    private void requestSendNet(String phone) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app", "Cas");
        map.put("class", "SendCode");
        map.put("type", "5");
        map.put("sign", "123456");
        map.put("phone", phone);
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                // On status "0" the server message is shown and its msg_id stored; on any other
                // status only the message is shown.
                SendMsgBean sendMsgBean = JsonUtil.getModel(json, SendMsgBean.class);
                if("0".equals(sendMsgBean.getStatus())){
                    ToastUtils.showToast(sendMsgBean.getMsg());
                    msg_id = sendMsgBean.getData().getMsg_id();
                }else{
                    ToastUtils.showToast(sendMsgBean.getMsg());
                }
            }
        });
    }

    private void requestVerificationNet(String phone, String code) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app", "Cas");
        map.put("class", "CheckCode");
        map.put("sign", "123456");
        map.put("phone", phone);
        map.put("msg_id", msg_id);
        map.put("code", code);
        dialog = ProgressDialog.show(this,null,"验证中，请稍后...");
        mDataManager.loadPostJsonResponse("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                getDataFromNet(json);
            }
        });
    }

    private void getDataFromNet(String json) {
        VerificationCodeActivity.Data data;
        if(json!=null){
            data = JsonUtil.getModel(json, VerificationCodeActivity.Data.class);
            if("0".equals(data.getStatus())){
                Intent intent = new Intent(this, ResetPasswordFinishActivity.class);
                intent.putExtra("phone", et_phone.getText().toString());
                intent.putExtra("code", et_code.getText().toString());
                startActivity(intent);
            }else{
                Toast.makeText(this, data.getMsg(), Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
    }
}
