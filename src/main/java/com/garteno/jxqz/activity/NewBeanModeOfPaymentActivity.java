/*
 * Reuses ModeOfPaymentActivity's card-or-WeChat flow for bean top-up orders by overriding its
 * hooks: its own layout, the amount from suremoney, no required order number, card style bean, and
 * WeChat prepay through Payment/BeanPay.
 */
package com.garteno.jxqz.activity;

import com.garteno.jxqz.R;

/**
 * 晋享豆充值订单选择支付方式：融信卡、微信。
 * 微信支付的结果由 WXPayEntryActivity 按 bean_tag "3" 处理。
 */
public class NewBeanModeOfPaymentActivity extends ModeOfPaymentActivity {

    @Override
    protected int layout() {
        return R.layout.activity_new_bean_mode_of_payment;
    }

    @Override
    protected String moneyExtra() {
        return "suremoney";
    }

    @Override
    protected boolean needsOrderNumber() {
        return false;
    }

    @Override
    protected String cardStyle() {
        return "bean";
    }

    @Override
    protected String payClass() {
        return "BeanPay";
    }

    @Override
    protected String beanTag() {
        return "3";
    }
}
