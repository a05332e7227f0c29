/*
 * Adapts the shared payment-method screen to the one-yuan draw order. It supplies the hook values
 * that ModeOfPaymentActivity asks for: the layout, the money extra key, the card style, the pay
 * class and the bean tag. It takes over the pay click only when the wallet radio button is
 * checked, and every other choice goes to the base onClick.
 */
package com.garteno.jxqz.activity.yyg;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ModeOfPaymentActivity;
import com.garteno.jxqz.dialog.WalletPasswordDialog;

/**
 * 一元购（夺宝）订单选择支付方式：融信卡、钱包余额、微信。
 * 钱包支付成功后 WalletPasswordDialog 回到一元购首页；微信支付的结果由 WXPayEntryActivity 按 bean_tag "4" 处理。
 */
public class NewRobModeOfPaymentActivity extends ModeOfPaymentActivity {

    private RadioButton rbWallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup must come after super.onCreate, so that the view hierarchy findViewById
        // searches already exists.
        rbWallet = findViewById(R.id.rb_pay_wallet);
    }

    @Override
    public void onClick(View v) {
        if (rbWallet.isChecked()) {
            // money and orderNumber come from the base class. The amount is passed twice: once as
            // display text with a ￥ prefix, and once as the raw value.
            WalletPasswordDialog dialog = new WalletPasswordDialog(this, "￥" + money, orderNumber, money, "4");
            dialog.show();
        } else {
            // For any other checked option, the base class handles the click with the values these
            // overrides return.
            super.onClick(v);
        }
    }

    @Override
    protected int layout() {
        return R.layout.activity_new_rob_mode_of_payment;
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
        return "rob";
    }

    @Override
    protected String payClass() {
        return "OybuyPay2";
    }

    @Override
    protected String beanTag() {
        return "4";
    }
}
