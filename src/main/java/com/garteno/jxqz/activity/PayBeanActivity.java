/*
 * Lets the user enter a number of beans to buy, shows that entry as the amount to pay, and creates
 * an order on the server. The text watcher keeps money in step with the input. onClick sends it
 * through requestNet, at most once at a time. getDataFromNet then either forwards the returned
 * order number and amount to NewBeanModeOfPaymentActivity and closes this screen, or enables the
 * button again.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.response.PayBeanResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 充值界面
 */
public class PayBeanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Current input text, or null when the field is empty. onClick sends nothing while it is null
     * or empty.
     */
    private String money;
    private EditText et_print_jinXiangDou;
    private TextView tv_send_money;
    private Button bt_pay;
    /**
     * True while an order request is outstanding, so repeated taps send only one request. Every
     * failure path in getDataFromNet clears it. On success it stays set, because the activity
     * finishes.
     */
    private boolean isButton = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_bean);
        setTitle("晋享豆充值");
        et_print_jinXiangDou = (EditText) findViewById(R.id.et_print_jinXiangDou);
        et_print_jinXiangDou.addTextChangedListener(textWatcher);
        tv_send_money = (TextView) findViewById(R.id.tv_send_money);
        bt_pay = (Button) findViewById(R.id.buy_again);
        bt_pay.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("晋享豆充值"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("晋享豆充值");
        MobclickAgent.onPause(this);

    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The typed text is shown as the yuan amount without parsing. Typing 50 displays
            // "需要支付金额 ¥ 50元" and sets money to "50".
            if (TextUtils.isEmpty(s.toString())) {
                tv_send_money.setText("需要支付金额 ¥ 0元");
                money = null;
            } else {
                tv_send_money.setText("需要支付金额 ¥ " + s.toString() + "元");
                money = s.toString();
            }

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buy_again){
            if (!isButton){
                if (TextUtils.isEmpty(money)) {
                    return;
                }
                requestNet(money);
                // Set only after the request has been started. The response handler is the only
                // place that clears it again.
                isButton = true;
            }
        }
    }

    //请求接口获取数据
    public void requestNet(String jxdmoney) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("class", "BeanPay");
        params.put("app", "Cas");
        params.put("sign", "123456");
        params.put("beanNum", jxdmoney);
        params.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });

    }

    private void getDataFromNet(String s){
        if (s == null) {

            Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_LONG).show();
            isButton = false;
            return;
        }
        Gson gson = new Gson();

        Type type = new TypeToken<PayBeanResponse>() {
        }.getType();
        PayBeanResponse response = gson.fromJson(s, type);
        // Gson returns null for an empty body, which is handled like a failure and enables the
        // button again.
        if (response == null) {
            isButton = false;
            return;
        }
        if ("0".equals(response.getStatus())) {
            Bundle bundle2 = new Bundle();
            // The order number and the confirmed amount come from the server response, not from
            // the local money field.
            bundle2.putString("orderNumber", response.getData().getOrder_number());
            bundle2.putString("suremoney", response.getData().getValue());
            Intent intent = new Intent(PayBeanActivity.this, NewBeanModeOfPaymentActivity.class);
            intent.putExtras(bundle2);
            startActivity(intent);
            // Finishing removes this screen, so going back from the payment screen does not return
            // to the recharge form.
            finish();

        } else {
            isButton = false;
            Toast.makeText(getApplicationContext(), response.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

}
