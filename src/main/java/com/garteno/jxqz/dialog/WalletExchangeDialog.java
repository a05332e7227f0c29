/*
 * Confirms a completed wallet exchange by showing the phone number, the amount exchanged and the
 * remaining balance, then closes screens when the user taps the confirm text. The five-argument
 * constructor also takes a WalletExchangeActivity to finish; the four-argument one leaves it null,
 * so only the context-based finish applies.
 */
package com.garteno.jxqz.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.WalletExchangeActivity;
import com.garteno.jxqz.module.wallet.WalletOneActivity;

public class WalletExchangeDialog extends AlertDialog {
    private TextView tvSure;
    private TextView tvContent;
    private Context context;
    private String money;
    private String content;
    private double wallet_amount;
    private WalletExchangeActivity activity;
    private WalletOneActivity walletOneActivity;

    public WalletExchangeDialog(Context context, String money, String content, double wallet_amount, WalletExchangeActivity activity) {
        super(context);
        this.context = context;
        this.activity  = activity;
        this.content = content;
        this.wallet_amount = wallet_amount;
        this.money = money;
    }

    public WalletExchangeDialog(Context context, String money, String content, double wallet_amount) {
        super(context);
        this.context = context;
        this.content = content;
        this.wallet_amount = wallet_amount;
        this.money = money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallet_exchange);
        initView();
    }

    private void initView() {
        tvSure = findViewById(R.id.tv_sure);
        tvContent = findViewById(R.id.tv_content);

        // Builds three lines; the balance is a double, so 10 prints as "10.0" and 12.5 as "12.5",
        // while money is shown exactly as passed.
        tvContent.setText("手机号"+content+"\n" +
                "已成功兑换"+money+"元\n" +
                "当前余额为"+wallet_amount+"元");

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (activity!=null){
                    activity.finish();
                }
                // The cast works only when the dialog was opened from a WalletOneActivity; any
                // other context throws, and the catch just prints the stack trace after the dialog
                // is already dismissed.
                try {
                    ((WalletOneActivity)context).finish();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
}
