/*
 * Shows the terms of a loan the user is about to draw and lets them confirm it or apply again.
 * startLoan puts a CreditFacedBean.DataBean under "bean", and onCreate reads it back for initView
 * to copy into the texts. Confirming posts a LoanGrant request and forwards the raw response
 * string to LoanSuccessActivity under "data". Re-applying posts a Home request. On any successful
 * reply it returns to CreditMainActivity, either through finishActivityTo or by finishing this
 * screen and CreditLoanInfoActivity and starting a new main screen.
 */
package com.garteno.jxqz.module.credit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.credit.bean.CreditFacedBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.ZhugeUtil;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

public class SureLoanActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_loan_amount;
    private TextView tv_bank_card_num; // 银行卡号
    private TextView tv_loan_period;   //贷款期限
    private TextView tv_bank_rate_standard; //银行利率标准
    private TextView tv_repayment;   //还款方式
    private Button btn_sure_loan;
    private Button btn_re_apply; // 重新申请
    /**
     * Set only from the extras. initView calls getters on it directly, so the activity has to be
     * started with a bean under "bean", as startLoan does.
     */
    private CreditFacedBean.DataBean creditFacedBean;
    /**
     * Set by requestData when a CreditMainActivity is found in activityStack. It picks the return
     * route.
     */
    private boolean hasMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_loan);

        Bundle arg = getIntent().getExtras();
        if (arg != null) {
            creditFacedBean = (CreditFacedBean.DataBean) arg.get("bean");
        }

        setTitle("确认用款");

        ZhugeUtil.trackSamppleEvent("贷款-确认用款");

        // initView runs after the bean is read because it copies the bean's fields straight into
        // the views.
        initView();
        preventScreenCapture();
    }

    private void initView() {
        tv_loan_amount = (TextView) findViewById(R.id.tv_loan_amount);
        tv_bank_card_num = (TextView) findViewById(R.id.tv_bank_card_num);
        tv_loan_period = (TextView) findViewById(R.id.tv_loan_period);
        tv_bank_rate_standard = (TextView) findViewById(R.id.tv_bank_rate_standard);
        tv_repayment = (TextView) findViewById(R.id.tv_repayment);
        btn_sure_loan = (Button) findViewById(R.id.btn_sure_loan);
        btn_re_apply = (Button) findViewById(R.id.btn_re_apply);
        btn_sure_loan.setOnClickListener(this);
        btn_re_apply.setOnClickListener(this);

        // Amount, card number, term, rate and repayment kind are shown exactly as the bean's
        // strings hold them, with no formatting.
        tv_loan_amount.setText(creditFacedBean.getApptcapi());
        tv_bank_card_num.setText(creditFacedBean.getCard_no());
        tv_loan_period.setText(creditFacedBean.getApptterm());
        tv_bank_rate_standard.setText(creditFacedBean.getInterate());
        tv_repayment.setText(creditFacedBean.getRetukind());
    }

    /**
     * Builds the Intent with the same "bean" key that onCreate reads, so callers need not know the
     * key.
     */
    public static void startLoan(Context context, CreditFacedBean.DataBean creditFacedBean) {
        Intent intent = new Intent(context, SureLoanActivity.class);
        intent.putExtra("bean", creditFacedBean);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_re_apply:
                requestData();

                break;
            case R.id.btn_sure_loan:
                requestLoan();
                break;
        }
    }

    private void requestData() {
        showLoadingDialog();
        map.clear();
        map.put("app", "Credit");
        map.put("class", "Home");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        // The response body is never parsed here. Any reply that reaches onNext triggers the
        // navigation below.
        DataManager.getDataManager().loadPostJsonInfo("https://api.lender.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        // Scans the inherited activityStack for an instance of CreditMainActivity,
                        // comparing exact classes, so subclasses do not match.
                        for (Activity activity : activityStack) {
                            if (activity.getClass().equals(CreditMainActivity.class)) {
                                hasMain = true;
                            }
                        }

                        // If the main screen is in the stack, finishActivityTo targets it.
                        // Otherwise this screen and CreditLoanInfoActivity are finished and a
                        // fresh CreditMainActivity is started from this context.
                        if (hasMain)
                            finishActivityTo(CreditMainActivity.class);
                        else {
                            finish();
                            finishActivity(CreditLoanInfoActivity.class);
                            ABAppUtil.moveTo(SureLoanActivity.this, CreditMainActivity.class);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the user stays on this screen with the loading dialog
                        // dismissed, and can tap again.
                        cancelLoadingDialog();

                    }
                });
    }

    private void requestLoan() {
        showLoadingDialog();
        // The map is shared by both requests, so it is cleared before the LoanGrant parameters go
        // in.
        map.clear();
        map.put("app", "Credit");
        map.put("class", "LoanGrant");
        map.put("userid", User.getInstance().getUserid());
        map.put("sign", "123456");
        mDataManager.loadPostJsonInfo("https://api.lender.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        cancelLoadingDialog();
                        // The unparsed response string is handed over under "data" for
                        // LoanSuccessActivity to read. This screen stays in the stack beneath it.
                        ABAppUtil.moveTo(SureLoanActivity.this, LoanSuccessActivity.class, "data", data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }
}
