/*
 * Shows the receipt of a finished repayment from a CreditPaySuccessBean passed as an Intent extra.
 * When the bean is present, it closes the payment, to-repayment and plan screens and fills the
 * amount, breakdown, kind, order, time and account texts. It also wires a link back to the plan
 * screen. The confirm button heads back toward CreditMainActivity whether or not a bean arrived.
 */
package com.garteno.jxqz.module.credit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.credit.bean.CreditPaySuccessBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ZhugeUtil;

public class RepaymentSuccessActivity extends BaseActivity {

    /**
     * Stays null when the extras are missing or the cast fails. initView then leaves every receipt
     * text unset.
     */
    private CreditPaySuccessBean creditPaySuccessBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_success);
        setTitle("还款成功");
        ZhugeUtil.trackSamppleEvent("贷款-还款成功");

        // A value of the wrong type under the key throws ClassCastException. It is caught and
        // printed, so the screen still opens.
        try {
            if (getIntent().getExtras() != null) {
                creditPaySuccessBean = (CreditPaySuccessBean) getIntent().getExtras().get("creditPaySuccessBean");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        preventScreenCapture();
        initView();
    }

    private void initView() {
        TextView tv_total_amount_of_repayment = (TextView) findViewById(R.id.tv_total_amount_of_repayment);
        TextView tv_repayment_description = (TextView) findViewById(R.id.tv_repayment_description);
        TextView tv_repayment_plan_view = (TextView) findViewById(R.id.tv_repayment_plan_view);
        TextView tv_repayment = (TextView) findViewById(R.id.tv_repayment);
        TextView tv_payment_method = (TextView) findViewById(R.id.tv_payment_method);
        TextView tv_repayment_order = (TextView) findViewById(R.id.tv_repayment_order);
        TextView tv_repayment_time = (TextView) findViewById(R.id.tv_repayment_time);



        if (creditPaySuccessBean != null) {
            // These screens are finished so that the finished payment flow is no longer open below
            // this receipt.
            finishActivity(CreditPayActivity.class);
            finishActivity(ToRepaymentActivity.class);
            finishActivity(RepaymentPlanActivity.class);
            // A status of "3" hides both the plan link and the plan section.
            if (creditPaySuccessBean.getStatus().equals("3")){
                tv_repayment_plan_view.setVisibility(View.GONE);
                findViewById(R.id.repayment_plan).setVisibility(View.GONE);
            }
            tv_total_amount_of_repayment.setText(creditPaySuccessBean.getSumamt());
            // With rcapi 1000, rinte 50 and late 0, the line reads 本金：1000+利息50+滞纳金0.
            tv_repayment_description.setText("本金：" + creditPaySuccessBean.getRcapi() + "+利息" + creditPaySuccessBean.getRinte() + "+滞纳金" + creditPaySuccessBean.getLate());
            tv_repayment.setText(creditPaySuccessBean.getRetukind_name());

            tv_repayment_plan_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // loanacno is read from this activity's own Intent at click time, so whatever
                    // the caller put under that key is passed on to the plan screen.
                    ABAppUtil.moveTo(RepaymentSuccessActivity.this, RepaymentPlanActivity.class, "loanacno", getIntent().getStringExtra("loanacno"));
                }
            });


            tv_repayment_order.setText(creditPaySuccessBean.getOrder_no());
            tv_repayment_time.setText(creditPaySuccessBean.getRdate());
            tv_payment_method.setText(creditPaySuccessBean.getSubsacno());
        }

        Button btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls finishActivityTo with CreditMainActivity as the target, the same call
                // SureLoanActivity makes when the main screen is already in the stack.
                finishActivityTo(CreditMainActivity.class);
            }
        });

    }
}
