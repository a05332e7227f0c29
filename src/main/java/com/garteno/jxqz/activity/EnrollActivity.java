/*
 * Collects a name and phone number to sign up for an event, submits them, then either opens
 * payment or shows a confirmation. initData reads the event ID and price from the Intent before
 * initView, which hides the cost section when the price is "0" or the localised free label.
 * onClick validates the name and then the phone, and for paid events picks a payment status from
 * the radio buttons. commitSuccessFul posts the registration. getDataFromNet parses the reply and,
 * on status "0", sets ActivityDetailsActivity.aBoolean, then routes to ModeOfPaymentActivity for
 * online payment or to a confirmation dialog otherwise.
 */
package com.garteno.jxqz.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.response.NoResultResponse;
import com.garteno.jxqz.utils.TextJudgeUtil;
import com.garteno.jxqz.utils.Tools;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * @title: 活动报名信息
 * @projectName Jxqz
 */
public class EnrollActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "EnrollActivity";
    /**
     * Intent extra key for the event price.
     */
    public static final String COST = "price";
    /**
     * Comes from the content_id extra and falls back to "0" when that extra is missing.
     */
    private String eventId;
    /**
     * Never null after initData, because a missing price extra becomes "0".
     */
    private String cost;

    private EditText nameEditText;  // 昵称

    private EditText phoneEditText; //手机号

    private TextView commitTextView;//立即确认

    private RadioButton onlineRadioButton;  // 线上支付

    private RadioButton underRadioButton;   // 线下支付

    private ProgressDialog dialog;//请求数据对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll);

        //初始化数据
        initData();

        //初始化视图
        initView();

        //初始化监听
        initListener();
    }

    private void initListener() {
        commitTextView.setOnClickListener(this);

    }

    private void initView() {

        setTitle(getString(R.string.enroll_title));

        //是否免费活动
        if (cost.equals("0") || cost.equals(getResources().getString(R.string.free))) {
            findViewById(R.id.activity_enroll_cost_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.activity_enroll_cost_layout).setVisibility(View.VISIBLE);
        }

        nameEditText = (EditText) findViewById(R.id.activity_enroll_nickname_editText);

        phoneEditText = (EditText) findViewById(R.id.activity_enroll_phone_editText);

        onlineRadioButton = (RadioButton) findViewById(R.id.activity_enroll_online_radioButton);

        underRadioButton = (RadioButton) findViewById(R.id.activity_enroll_underline_radioButton);

        commitTextView = (TextView) findViewById(R.id.activity_enroll_commit_textView);

        TextView costTextView = (TextView) findViewById(R.id.activity_enroll_cost_textView);

        // The cost line is filled in even when its layout is hidden.
        costTextView.setText(getString(R.string.cost_hint) + cost);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("报名信息");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("报名信息");
        MobclickAgent.onPause(this);
    }

    private void initData() {
        eventId = getIntent().getStringExtra("content_id") == null ? "0" : getIntent()
                .getStringExtra("content_id");

        cost = getIntent().getStringExtra(COST) != null ? getIntent().getStringExtra(COST) : "0";
    }

    @Override
    public void onClick(View arg0) {

        //提交成功
        if (TextJudgeUtil.isEmpty(this, nameEditText, getResources().getString(R.string.nickname_text))) {
            // Continues only when TextJudgeUtil.isEmpty returns true for the name and then
            // isMobileDialog returns true for the phone; the phone is checked only after the name
            // passes.
            if (TextJudgeUtil.isMobileDialog(this, phoneEditText)) {
                //判断是否有支付方式，免费情况下
                if (cost.equals("") || cost.equals("0") || cost.equals(getResources().getString(R.string.free))) {
                    commitSuccessFul("");
                } else {
                    if (onlineRadioButton.isChecked()) {
                        //线上支付
                        commitSuccessFul("1");
                    } else if (underRadioButton.isChecked()) {
                        //线下支付
                        commitSuccessFul("0");
                    } else {
                        new AutoDialog(EnrollActivity.this).setContent(getResources().getString(R.string.pay_method))
                                .show();
                    }
                }
            }
        }
    }

    /**
     * 提交成功
     */
    private void commitSuccessFul(String payStatus) {

        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("class", "Add");
        hashMap.put("app", "Activity");
        hashMap.put("sign", "123456");
        hashMap.put("userid", User.getInstance().getUserid());
        hashMap.put("activity_id", eventId);
        hashMap.put("tel", phoneEditText.getText().toString());
        hashMap.put("name", nameEditText.getText().toString());
        // Carries the value chosen in onClick: "", "1" or "0".
        hashMap.put("paystatus", payStatus);
        // Only onNext is overridden here, so a failed request falls to HttpSubscriber's default
        // onError.
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop-api.example/apiSafe2/", hashMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });
    }

    /**
     * 获取服务器数据（提交成功）
     */
    private void getDataFromNet(String resultData) {

        // A null reply is treated as a timeout and nothing is parsed.
        if (resultData == null) {
            Toast.makeText(EnrollActivity.this, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<NoResultResponse>() {
        }.getType();

        NoResultResponse resultResponse = gson.fromJson(resultData, type);

        //status为0表示正确返回
        if ("0".equals(resultResponse.getStatus())) {
            // A static flag on the event details screen, set after every successful enrolment.
            ActivityDetailsActivity.aBoolean = true;
            // The online option is read again when the reply arrives. The order number and price
            // from the reply become extras for the payment screen, with type "active".
            if (onlineRadioButton.isChecked()) {
                //跳转到支付页面
                Intent intent = new Intent(EnrollActivity.this, ModeOfPaymentActivity.class);
                Bundle data = new Bundle();
                data.putString("type", "active");
                data.putString("orderNumber", resultResponse.getData().getOrder_number());
                data.putString("realMoney", resultResponse.getData().getPrice());
                intent.putExtras(data);

                startActivity(intent);
            } else {
                //只要不是线上支付都是这一个
                AutoDialog autoDialog = new AutoDialog(EnrollActivity.this);
                // Free and offline enrolments end with a confirmation dialog instead of payment.
                autoDialog.setContent(Tools.getString(R.string.commit_successful)).setOnDismiss(true, this).show();
            }
        } else {
            // A status other than "0" shows the server's message.
            Toast.makeText(EnrollActivity.this, resultResponse.getMsg(), Toast.LENGTH_LONG).show();
        }

    }

}
