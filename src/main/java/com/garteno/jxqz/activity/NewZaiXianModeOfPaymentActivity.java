/*
 * Lets the user pay a bill order that already has an order number, either by card or through
 * WeChat. onCreate copies the launching extras into bundle, which every later method reads, and
 * shows the price, the order number and a rebate tip from it. On confirm, onClick either builds a
 * new bundle for JXQZPayCardActivity or calls requestWxPay, which posts a prepay request through
 * WxPayUtil. In both paths isPayLife() decides whether the utility-bill fields go along.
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
 * 在线缴费订单（话费、流量、加油卡、水电气等）选择支付方式：融信卡、微信。
 * isPayLife=true 为公共事业缴费，缴费信息（Sel_trace、dsaddress、feeType 等）随订单一起交给支付接口。
 * 订单享受融信立减（isRongXin=true）时只能用融信卡支付。微信支付的结果由 WXPayEntryActivity 按 bean_tag "2" 处理。
 */
public class NewZaiXianModeOfPaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These keys are copied one for one from the incoming extras into the card bundle for utility
     * bills. A key that is absent is copied as null.
     */
    private static final String[] PAY_LIFE_KEYS = {"Sel_trace", "dsaddress", "dsuser_name", "feeType", "user_idno", "qn_amt", "ws_amt"};

    private Bundle bundle;
    private RadioButton rbRongxin;
    private RadioButton rbWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_zai_xian_mode_of_payment);
        setTitle("选择支付方式");
        // An empty Bundle stands in when there are no extras, so each getString below returns null
        // or its default instead of failing on a null bundle.
        bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        TextView tvPrice = findViewById(R.id.tv_pay_price);
        TextView tvOrder = findViewById(R.id.tv_pay_order);
        TextView tvTip = findViewById(R.id.tv_pay_tip);
        rbRongxin = findViewById(R.id.rb_pay_rongxin);
        rbWechat = findViewById(R.id.rb_pay_wechat);
        tvPrice.setText("¥" + Util.intToDouble(bundle.getString("price_market")));
        tvOrder.setText("订单号：" + bundle.getString("orderNumber", ""));
        // Only the exact string "true" hides WeChat. The card radio is checked right after, so
        // onClick can then only take the card branch.
        if ("true".equals(bundle.getString("isRongXin"))) {
            rbWechat.setVisibility(View.GONE);
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText("该订单享受融信立减，仅支持融信卡支付");
        }
        rbRongxin.setChecked(true);
        findViewById(R.id.tv_pay_sure).setOnClickListener(this);
    }

    private boolean isPayLife() {
        return "true".equals(bundle.getString("isPayLife"));
    }

    @Override
    public void onClick(View v) {
        if (rbRongxin.isChecked()) {
            Intent intent = new Intent(this, JXQZPayCardActivity.class);
            Bundle cardBundle = new Bundle();
            // The card screen gets the same market price under both price and price_market.
            cardBundle.putString("price", bundle.getString("price_market"));
            cardBundle.putString("price_market", bundle.getString("price_market"));
            cardBundle.putString("orderNumber", bundle.getString("orderNumber"));
            cardBundle.putString("parent_order_id", bundle.getString("parent_order_id"));
            // Bill orders are marked with style payLife and carry the bill fields. Any other order
            // goes with style line and only the four fields above.
            if (isPayLife()) {
                cardBundle.putString("isPayLife", "true");
                cardBundle.putString("style", "payLife");
                for (String key : PAY_LIFE_KEYS) {
                    cardBundle.putString(key, bundle.getString(key));
                }
            } else {
                cardBundle.putString("style", "line");
            }
            intent.putExtras(cardBundle);
            startActivity(intent);
        } else if (rbWechat.isChecked()) {
            // With neither radio checked, the tap does nothing.
            requestWxPay();
        }
    }

    /**
     * 向缴费支付接口要微信预支付单（pay_type 1）：公共事业走 PayOline，其余走 FeePay34
     */
    private void requestWxPay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Payment");
        // Utility bills use PayOline with the bill type, amount and account fields. Other orders
        // use FeePay34 and send the order number alone.
        if (isPayLife()) {
            map.put("class", "PayOline");
            map.put("type", bundle.getString("feeType"));
            map.put("amt_jf", bundle.getString("price_market"));
            map.put("dsaddress", bundle.getString("dsaddress"));
            map.put("Sel_trace", bundle.getString("Sel_trace"));
            map.put("dsuser_name", bundle.getString("dsuser_name"));
        } else {
            map.put("class", "FeePay34");
        }
        // The common fields are added after the class is chosen, so both branches send sign,
        // userid, orderNumber and pay_type.
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("orderNumber", bundle.getString("orderNumber"));
        map.put("pay_type", "1");
        WxPayUtil.request(this, "https://www.payments.example/apiSafe2/", map, "2");
    }

}
