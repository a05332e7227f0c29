/*
 * Verifies the user's phone by SMS code before the payment password is set or reset. Tapping the
 * code button starts a 60-second countdown that blocks repeat taps, then sends a signed captcha
 * request whose reply supplies msg_id. Tapping next sends a signed check with the phone, msg_id
 * and the typed code. On a status of "0" it opens SetPayPwdActivity with the same type and phone
 * extras and closes itself. The type extra chooses the screen title.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.SendMsgBean;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.ToastUtils;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 设置密码
 *
 */

public class PayPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Code button; its label shows the countdown and it stays disabled while one runs.
     */
    private TextView tvCode;

    private TextView tv_phone;
    private EditText et_code;
    /**
     * Phone and type come from the launching intent and are passed on unchanged to the next
     * screen.
     */
    private String phone;
    private String type;
    /**
     * Set only by a successful captcha request and sent back with the typed code so the server can
     * pair them.
     */
    private String msg_id;
    /**
     * Cleared when a countdown starts and set again when it completes, so taps during the 60
     * seconds are ignored.
     */
    private boolean canGetCode=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_pay_password);
        try {
            type = getIntent().getStringExtra("type");
            phone = getIntent().getStringExtra("phone");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A type other than "set" or "forget" leaves the default title.
        if (type.equals("set"))
            setTitle("设置支付密码");
        else if (type.equals("forget")) {
            setTitle("忘记支付密码");
        }
        tvCode = (TextView) findViewById(R.id.get_code);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setText(phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tvCode.setOnClickListener(this);
        findViewById(R.id.next_step).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                // The countdown starts before the request, so the button is locked even if the
                // request later fails.
                if(canGetCode) {
                    getCodeControl();
                    requestNet();
                }
                break;

            case R.id.next_step:
                // Both checks test the trimmed text, so a code made only of spaces is refused.
                if(TextUtils.isEmpty(et_code.getText().toString().trim())){
                    toast("验证码不能为空！");
                    return;
                }
                if (TextUtil.isEmpty(et_code.getText().toString().trim())) {
                    toast("请先输入验证码！");
                    return;
                }

                checkCode();
                break;
        }
    }


    private void checkCode() {
        // Only these keys feed the signature; sign is added afterwards, so it is not part of its
        // own input.
        String[] paramKeys = {"v", "m", "c", "phone","msg_id","code"};
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "VerifyPhone2");
        map.put("phone", phone);
        map.put("msg_id", msg_id);
        map.put("code", et_code.getText().toString().trim());
        String signString = StringUtil.getSginString(paramKeys, map);
        map.put("sign", signString);

        showLoadingDialog();
        Observable<String> observable = mDataManager.loadPostJsonInfo("https://www.lifepay.example:1343/apicontrol/CvsSafe2/", map);
        observable.safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                SendMsgBean verifyBean = JsonUtil.getModel(s, SendMsgBean.class);
                // A null parse result shows nothing, and a non-zero status shows the server
                // message; in both cases the user stays on this screen.
                if (verifyBean != null && "0".equals(verifyBean.getStatus())) {
                    ABAppUtil.moveTo(PayPasswordActivity.this, SetPayPwdActivity.class, "type", type, "phone", phone);
                    // Finishing here means Back from the next screen does not return to code
                    // entry.
                    finish();
                } else if (verifyBean != null) {
                    ToastUtils.showToast(verifyBean.getMsg());
                }

            }



            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();

            }
        });
    }


    private void requestNet() {

        String[] paramKeys = {"v", "m", "c", "phone"};
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("v", "CV1");
        map.put("m", "Wallet");
        map.put("c", "SendCaptcha2");
        map.put("phone", phone);
        String signString = StringUtil.getSginString(paramKeys, map);
        map.put("sign", signString);

        showLoadingDialog();
        Observable<String> observable = mDataManager.loadPostJsonResponse("https://www.lifepay.example:1343/apicontrol/CvsSafe2/", map);
        observable.safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String s) {

                // On a parse failure the dialog is closed and msg_id keeps its previous value.
                SendMsgBean sendMsgBean = JsonUtil.getModel(s, SendMsgBean.class);
                if (sendMsgBean == null) {
                    cancelLoadingDialog();
                    return;
                }
                if ("0".equals(sendMsgBean.getStatus())) {
                    msg_id = sendMsgBean.getData().getMsg_id();
                    ToastUtils.showToast(sendMsgBean.getMsg());
                } else {
                    ToastUtils.showToast(sendMsgBean.getMsg());
                }

                cancelLoadingDialog();

            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();

            }
        });

    }

    /**
     * 获取验证码倒计时
     */
    private void getCodeControl() {

        // interval emits 0 to 59, one value per second starting after one second, and take(60)
        // completes the sequence after the sixtieth value.
        Observable.interval(1, TimeUnit.SECONDS).take(60).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe runs before the first tick, so the button is locked at once rather
                // than after one second.
                tvCode.setEnabled(false);
                canGetCode=false;
            }

            @Override
            public void onNext(Long aLong) {
                // Tick 0 shows 59s and tick 59 shows 0s; for example, aLong 10 gives 49s.
                int res = (int) (59 - aLong);
                tvCode.setText("剩余" + res + "s");

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Restores the label and re-enables taps after the last tick.
                tvCode.setText("获取验证码");
                tvCode.setEnabled(true);
                canGetCode=true;
            }
        });
    }

}
