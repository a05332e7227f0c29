/*
 * Pays a goods order by card, wallet or WeChat using the launching intent's extras, kept in bundle
 * and read again on every click. onCreate hides the wallet option unless hasWallet is yes, hides
 * wallet and WeChat for isRongXin orders, and pre-selects the card. Confirm forwards the extras to
 * JXQZPayCardActivity, opens WalletPasswordDialog with the amount and order ids, or builds a
 * WeChat prepay request whose app and class depend on goods type, ticket flag and order-number
 * length.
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
import com.garteno.jxqz.dialog.WalletPasswordDialog;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import java.util.HashMap;



/**
 * 商品订单选择支付方式：融信卡、钱包余额（hasWallet=yes 时）、微信。
 * 订单享受融信立减（isRongXin=true）时只能用融信卡支付。
 * 微信支付的结果由 WXPayEntryActivity 按 bean_tag "1" 处理。
 */
public class NewCommedityModeOfPaymentActivity extends BaseActivity implements View.OnClickListener {

    private Bundle bundle;
    private RadioButton rbRongxin;
    private RadioButton rbWallet;
    private RadioButton rbWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_commedity_mode_of_payment);
        setTitle("选择支付方式");
        // An intent without extras gets an empty Bundle, so later getString calls return null or
        // their defaults instead of failing on a null bundle.
        bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        TextView tvPrice = findViewById(R.id.tv_pay_price);
        TextView tvOrder = findViewById(R.id.tv_pay_order);
        TextView tvTip = findViewById(R.id.tv_pay_tip);
        rbRongxin = findViewById(R.id.rb_pay_rongxin);
        rbWallet = findViewById(R.id.rb_pay_wallet);
        rbWechat = findViewById(R.id.rb_pay_wechat);
        tvPrice.setText("¥" + Util.intToDouble(bundle.getString("suremoney")));
        tvOrder.setText("订单号：" + orderNumber());
        // Any value other than exactly yes, including a missing extra, hides the wallet option.
        if (!"yes".equals(bundle.getString("hasWallet"))) {
            rbWallet.setVisibility(View.GONE);
        }
        // Runs after the wallet check, so a Rongxin order hides the wallet even when hasWallet is
        // yes; only the exact string true counts.
        if ("true".equals(bundle.getString("isRongXin"))) {
            rbWallet.setVisibility(View.GONE);
            rbWechat.setVisibility(View.GONE);
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText("该订单享受融信立减，仅支持融信卡支付");
        }
        rbRongxin.setChecked(true);
        findViewById(R.id.tv_pay_sure).setOnClickListener(this);
    }

    private String orderNumber() {
        String orderNumber = bundle.getString("orderNumber");
        // When orderNumber is absent, the label falls back to parent_order_id, then to an empty
        // string.
        return orderNumber == null ? bundle.getString("parent_order_id", "") : orderNumber;
    }

    private String goodsType() {
        String goodsType = bundle.getString("goods_type");
        // A missing goods_type counts as 1, which matches neither the 7 nor the 2 branch of
        // requestWxPay.
        return goodsType == null ? "1" : goodsType;
    }

    @Override
    public void onClick(View v) {
        String money = bundle.getString("suremoney");
        if (rbRongxin.isChecked()) {
            Intent intent = new Intent(this, JXQZPayCardActivity.class);
            Bundle cardBundle = new Bundle();
            cardBundle.putString("price", money);
            // Both ids are forwarded as they are, possibly null, and et_code carries the captcha,
            // defaulting to empty.
            cardBundle.putString("orderNumber", bundle.getString("orderNumber"));
            cardBundle.putString("parent_order_id", bundle.getString("parent_order_id"));
            cardBundle.putString("style", "goods");
            cardBundle.putString("goods_type", goodsType());
            cardBundle.putString("is_tickets", bundle.getString("is_tickets"));
            cardBundle.putString("et_code", bundle.getString("captcha", ""));
            intent.putExtras(cardBundle);
            startActivity(intent);
        } else if (rbWallet.isChecked()) {
            WalletPasswordDialog dialog = new WalletPasswordDialog(this, "￥" + money,
                    bundle.getString("orderNumber"), bundle.getString("parent_order_id"), money, goodsType());
            dialog.show();
        } else if (rbWechat.isChecked()) {
            requestWxPay();
        }
    }

    /**
     * 向支付接口要微信预支付单（pay_type 1），接口与融信卡支付相同，按订单类型区分
     */
    private void requestWxPay() {
        String orderNumber = bundle.getString("orderNumber");
        HashMap<String, String> map = new HashMap<>();
        // Branch order matters: goods types 7 and 2 are checked before is_tickets, so a ticket
        // flag on those types is ignored.
        if ("7".equals(goodsType())) {
            map.put("app", "Dist");
            map.put("class", "distPay");
            map.put("orderNumber", orderNumber);
        } else if ("2".equals(goodsType())) {
            map.put("app", "SecKill");
            map.put("captcha", bundle.getString("captcha", ""));
            // A 22-character orderNumber is paid as a single order through OrderPay2; anything
            // else, including null, pays by parent_order_id through OrderPay5, falling back to
            // orderNumber when that extra is absent.
            if (orderNumber != null && orderNumber.length() == 22) {
                map.put("class", "OrderPay2");
                map.put("orderNumber", orderNumber);
            } else {
                map.put("class", "OrderPay5");
                map.put("parent_order_id", bundle.getString("parent_order_id", orderNumber));
            }
        } else if ("1".equals(bundle.getString("is_tickets"))) {
            map.put("app", "Payment");
            map.put("class", "TicketsPay2");
            map.put("orderNumber", orderNumber);
        } else {
            map.put("app", "Payment");
            // Same 22-character rule as the seckill branch: GeneralPay4 for a single order number,
            // GeneralPay5 by parent order id otherwise.
            if (orderNumber != null && orderNumber.length() == 22) {
                map.put("class", "GeneralPay4");
                map.put("orderNumber", orderNumber);
            } else {
                map.put("class", "GeneralPay5");
                map.put("parent_order_id", bundle.getString("parent_order_id", orderNumber));
            }
        }
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("pay_type", "1");
        // Tag 1 is sent whichever app and class were chosen above.
        WxPayUtil.request(this, "https://www.payments.example/apiSafe2/", map, "1");
    }

}
