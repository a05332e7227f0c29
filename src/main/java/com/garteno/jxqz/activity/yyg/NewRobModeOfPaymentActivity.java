package com.garteno.jxqz.activity.yyg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garteno.jxqz.utils.WxPayUtil;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.JXQZPayCardActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.WalletPasswordDialog;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import java.util.HashMap;

import core.http.retrofit.HttpSubscriber;


/**
 * 一元购（夺宝）订单选择支付方式：融信卡、钱包余额、微信。
 * 钱包支付成功后 WalletPasswordDialog 回到一元购首页；微信支付的结果由 WXPayEntryActivity 按 bean_tag "4" 处理。
 */
public class NewRobModeOfPaymentActivity extends BaseActivity implements View.OnClickListener {

    private String orderNumber;
    private String money;
    private RadioButton rbRongxin;
    private RadioButton rbWallet;
    private RadioButton rbWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_rob_mode_of_payment);
        setTitle("选择支付方式");
        orderNumber = getIntent().getStringExtra("orderNumber");
        money = getIntent().getStringExtra("suremoney");
        TextView tvPrice = findViewById(R.id.tv_pay_price);
        TextView tvOrder = findViewById(R.id.tv_pay_order);
        rbRongxin = findViewById(R.id.rb_pay_rongxin);
        rbWallet = findViewById(R.id.rb_pay_wallet);
        rbWechat = findViewById(R.id.rb_pay_wechat);
        tvPrice.setText("¥" + Util.intToDouble(money));
        tvOrder.setText("订单号：" + (orderNumber == null ? "" : orderNumber));
        rbRongxin.setChecked(true);
        findViewById(R.id.tv_pay_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (rbRongxin.isChecked()) {
            Intent intent = new Intent(this, JXQZPayCardActivity.class);
            Bundle cardBundle = new Bundle();
            cardBundle.putString("price", money);
            cardBundle.putString("orderNumber", orderNumber);
            cardBundle.putString("style", "rob");
            intent.putExtras(cardBundle);
            startActivity(intent);
        } else if (rbWallet.isChecked()) {
            WalletPasswordDialog dialog = new WalletPasswordDialog(this, "￥" + money, orderNumber, money, "4");
            dialog.show();
        } else if (rbWechat.isChecked()) {
            requestWxPay();
        }
    }

    /**
     * 向同一支付接口（Payment/OybuyPay2）要微信预支付单（pay_type 1）
     */
    private void requestWxPay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Payment");
        map.put("class", "OybuyPay2");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("orderNumber", orderNumber);
        map.put("pay_type", "1");
        showLoadingDialog();
        getmDataManager().loadPostJsonInfo("https://www.payments.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        cancelLoadingDialog();
                        JxqzApplication.bean_tag = "4";
                        startWxPay(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    /**
     * 把服务器返回的预支付单交给微信；支付结果只由微信回调 WXPayEntryActivity
     */
    private void startWxPay(String data) {
        String problem = WxPayUtil.pay(this, data);
        if (problem != null) {
            toast(problem);
        }
    }
}
