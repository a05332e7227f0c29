/*
 * Shows a loan result by parsing the JSON "data" extra into LoanSuccessBean and filling five text
 * views. The complete button returns to CreditMainActivity: through finishActivityTo when an
 * instance is already in BaseActivity's activityStack, otherwise by opening it and closing this
 * screen and the earlier loan screens.
 */
package com.garteno.jxqz.module.credit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.credit.bean.LoanSuccessBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ZhugeUtil;

import core.util.JsonUtil;

public class LoanSuccessActivity extends BaseActivity {

    private TextView tv_bank_num;
    private TextView tv_loan_amount;
    private TextView tv_loan_period;
    private TextView tv_rate_conversion;
    private TextView tv_repayment;
    private String data;
    private boolean hasMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_success);
        ZhugeUtil.trackSamppleEvent("贷款-贷款成功");
        data = getIntent().getStringExtra("data");
        initView();
        setTitle("贷款成功");
        preventScreenCapture();
    }

    private void initView() {

        tv_bank_num = (TextView) findViewById(R.id.tv_bank_num);
        tv_loan_amount = (TextView) findViewById(R.id.tv_loan_amount);
        tv_loan_period = (TextView) findViewById(R.id.tv_loan_period);
        tv_rate_conversion = (TextView) findViewById(R.id.tv_rate_conversion);
        tv_repayment = (TextView) findViewById(R.id.tv_repayment);
        // A missing or unparsable extra leaves all five views with their layout defaults.
        if (data != null) {
            LoanSuccessBean loanSuccessBean = JsonUtil.getModel(data, LoanSuccessBean.class);
            if (loanSuccessBean != null) {
                tv_bank_num.setText(loanSuccessBean.getPayeeacno());
                tv_loan_period.setText(loanSuccessBean.getApptterm());
                tv_repayment.setText(loanSuccessBean.getRetukind());
                tv_loan_amount.setText(loanSuccessBean.getApptcapi());
                tv_rate_conversion.setText(loanSuccessBean.getInterate());
            }
        }

        findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans the whole stack and sets hasMain when any CreditMainActivity instance is
                // present.
                for (Activity activity : activityStack) {
                    if (activity.getClass().equals(CreditMainActivity.class)) {
                        hasMain = true;
                    }
                }
                if (hasMain) {
                    finishActivityTo(CreditMainActivity.class);
                } else {
                    // No main screen exists, so it is opened fresh. This screen,
                    // CreditLoanInfoActivity and SureLoanActivity are then finished so Back does
                    // not return to the loan steps.
                    ABAppUtil.moveTo(LoanSuccessActivity.this, CreditMainActivity.class);
                    finish();
                    finishActivity(CreditLoanInfoActivity.class);
                    finishActivity(SureLoanActivity.class);
                }
            }
        });
    }
}
