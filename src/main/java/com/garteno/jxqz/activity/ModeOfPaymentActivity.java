/*
 * Lets the user pay an order by card or WeChat. onCreate reads the order number and amount, closes
 * the screen when a required order number is missing, and pre-selects the card option. Confirm
 * either opens JXQZPayCardActivity with price, order number and card style, or posts a WeChat
 * prepay request through WxPayUtil. The protected hook methods supply the layout, amount extra
 * name, order-number requirement, card style, payment class and bean tag, so subclasses change
 * only those.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garteno.jxqz.utils.WxPayUtil;
import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import java.util.HashMap;



/**
 * 活动报名费订单选择支付方式：融信卡、微信（调用方传 type=active、orderNumber、realMoney）。
 * 报名费按在线缴费订单支付（Payment/FeePay34），微信支付的结果由 WXPayEntryActivity 按 bean_tag "2" 处理。
 */
public class ModeOfPaymentActivity extends BaseActivity implements View.OnClickListener {

    protected String orderNumber;
    /**
     * Read from the extra named by moneyExtra(); null when that extra is absent.
     */
    protected String money;
    private RadioButton rbRongxin;
    private RadioButton rbWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout() supplies the content view, so a subclass layout must still contain every id
        // looked up below.
        setContentView(layout());
        setTitle("选择支付方式");
        orderNumber = getIntent().getStringExtra("orderNumber");
        money = getIntent().getStringExtra(moneyExtra());
        // Returning after finish() stops the rest of onCreate, so no views are bound for an order
        // that cannot be paid.
        if (orderNumber == null && needsOrderNumber()) {
            toast("订单信息不完整，无法支付");
            finish();
            return;
        }
        TextView tvPrice = findViewById(R.id.tv_pay_price);
        TextView tvOrder = findViewById(R.id.tv_pay_order);
        rbRongxin = findViewById(R.id.rb_pay_rongxin);
        rbWechat = findViewById(R.id.rb_pay_wechat);
        tvPrice.setText("¥" + Util.intToDouble(money));
        tvOrder.setText("订单号：" + (orderNumber == null ? "" : orderNumber));
        rbRongxin.setChecked(true);
        findViewById(R.id.tv_pay_sure).setOnClickListener(this);
    }

    // What the order kinds that share this screen differ in (the 晋享豆 and 一元购 screens override them).

    protected int layout() {
        return R.layout.activity_mode_of_payment;
    }

    protected String moneyExtra() {
        return "realMoney";
    }

    protected boolean needsOrderNumber() {
        return true;
    }

    /** The order kind JXQZPayCardActivity pays by card. */
    protected String cardStyle() {
        return "line";
    }

    protected String payClass() {
        return "FeePay34";
    }

    /** How WXPayEntryActivity treats the WeChat result. */
    protected String beanTag() {
        return "2";
    }

    @Override
    public void onClick(View v) {
        // The card radio starts checked; if neither radio is checked, the click does nothing.
        if (rbRongxin.isChecked()) {
            Intent intent = new Intent(this, JXQZPayCardActivity.class);
            Bundle cardBundle = new Bundle();
            cardBundle.putString("price", money);
            cardBundle.putString("orderNumber", orderNumber);
            cardBundle.putString("style", cardStyle());
            intent.putExtras(cardBundle);
            startActivity(intent);
        } else if (rbWechat.isChecked()) {
            requestWxPay();
        }
    }

    /**
     * 向订单的支付接口（本页 Payment/FeePay34，见 payClass()）要微信预支付单（pay_type 1）
     */
    private void requestWxPay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Payment");
        map.put("class", payClass());
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("orderNumber", orderNumber);
        map.put("pay_type", "1");
        // The bean tag goes to WxPayUtil with the request, so the result handler can tell which
        // order kind was paid.
        WxPayUtil.request(this, "https://www.payments.example/apiSafe2/", map, beanTag());
    }

}
