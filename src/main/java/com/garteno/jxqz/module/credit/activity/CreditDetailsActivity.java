/*
 * Shows the details of one loan passed in as a serialized RepayFileBean under the "data" extra,
 * and links to three related screens. onCreate reads the bean and its acflag. initView then finds
 * the views, wires the IOU, repayment-plan and header-button clicks, and calls requestDetail to
 * fill the text. No request is made here; every shown value comes from the bean's getters.
 */
package com.garteno.jxqz.module.credit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.credit.bean.RepayFileBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ZhugeUtil;

/**
 * 贷款 金额明细
 */

public class CreditDetailsActivity extends BaseActivity {

    //放款人
    private TextView tv_loan_lender;
    //身份证
    private TextView tv_lender_id_card;
    //放款银行
    private TextView tv_loan_lender_bank;
    //贷款金额
    private TextView tv_loan_amount;
    //贷款期数
    private TextView tv_loan_period;
    //申请时间
    private TextView tv_loan_application_time;
    //放款时间
    private TextView tv_loan_time;
    //日利率
    private TextView tv_loan_daily_rate;
    //还款方式
    private TextView tv_repayment_type;
    //借条
    private TextView tv_credit_iou;
    //还款计划
    private TextView tv_repayment_plan;
    //总共还款时间父容器
    private RelativeLayout rl_total_repayment;

    //总共还款时间父容器
    private RelativeLayout rl_total_loan_time;

    //总共利息
    private TextView tv_repayment_interest;
    //总计还款
    private TextView tv_total_repayment;
    //总计还款容器
    private RelativeLayout rl_total_repayment_interest;

    //借条状态
    private TextView tv_credit_status;
    /**
     * Copied from the bean in onCreate; it stays null when no bean arrived.
     */
    private String acflag;

    /**
     * Loan record read from the launching Intent and may be null; requestDetail and two of the
     * click handlers check it before use.
     */
    private RepayFileBean creditDetailBean;
    //借据编号
    private String loanacno;
    /**
     * Header text view, relabelled in initView, that opens the repayment detail list for this
     * loan.
     */
    private TextView head_tool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_details);
        setTitle("详情");
        ZhugeUtil.trackSamppleEvent("贷款-明细");

        // getSerializableExtra returns null when no "data" extra was put, and the cast throws
        // ClassCastException if the extra is a different Serializable type.
        creditDetailBean = (RepayFileBean) getIntent().getSerializableExtra("data");

        if (creditDetailBean != null){
            acflag = creditDetailBean.getAcflag();
        }

        initView();
        preventScreenCapture();
    }

    private void initView() {

        tv_loan_lender = (TextView) this.findViewById(R.id.tv_loan_lender);
        tv_credit_status = (TextView) this.findViewById(R.id.tv_credit_status);
        //身份证
        tv_lender_id_card = (TextView) this.findViewById(R.id.tv_lender_id_card);
        //放款银行
        tv_loan_lender_bank = (TextView) this.findViewById(R.id.tv_loan_lender_bank);
        //日利率
        tv_loan_daily_rate = (TextView) this.findViewById(R.id.tv_loan_daily_rate);
        //贷款期限
        tv_loan_period = (TextView) this.findViewById(R.id.tv_loan_period);
        //贷款金额
        tv_loan_amount = (TextView) this.findViewById(R.id.tv_loan_amount);
        //申请时间
        tv_loan_application_time = (TextView) this.findViewById(R.id.tv_loan_application_time);
        //到账时间
        tv_loan_time = (TextView) this.findViewById(R.id.tv_loan_time);
        //还款方式
        tv_repayment_type = (TextView) this.findViewById(R.id.tv_repayment_type);

        //总计利息
        tv_repayment_interest = (TextView) this.findViewById(R.id.tv_repayment_interest);
        //总计还款
        tv_total_repayment = (TextView) this.findViewById(R.id.tv_total_repayment);

        //借条
        tv_credit_iou = (TextView) this.findViewById(R.id.tv_credit_iou);
        // Forwards the whole bean under the same "data" key without a null check, so
        // CreditIouActivity gets whatever onCreate read.
        tv_credit_iou.setOnClickListener(v -> {
            ABAppUtil.moveTo(this, CreditIouActivity.class,"data",creditDetailBean);
        });
        //还款计划
        tv_repayment_plan = (TextView) this.findViewById(R.id.tv_repayment_plan);
        tv_repayment_plan.setOnClickListener(v -> {
            if (creditDetailBean == null) return;
            String data = creditDetailBean.getLoanacno();
            // Concatenating with "" turns a null loan number into the text "null" rather than
            // passing null; acflag is read from the bean again rather than from the field.
            ABAppUtil.moveTo(this, RepaymentPlanActivity.class,"loanacno",data+"","acflag",creditDetailBean.getAcflag());
        });

        // Header action is wired here, after the content view exists, because findViewById needs
        // the inflated layout.
        head_tool = (TextView) findViewById(R.id.head_tool);
        head_tool.setText("还款明细");
        head_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (creditDetailBean == null) return;
                String data = creditDetailBean.getLoanacno();
                ABAppUtil.moveTo(CreditDetailsActivity.this, CreditRepayDetailActivity.class,"loanacno",data+"");
            }
        });

        // Must run after every findViewById above, since it writes into those views; with a null
        // bean the views keep their layout text.
        requestDetail();
    }

    /**
     * 显示金额明细数据
     */
    private void requestDetail() {
        if (creditDetailBean != null){
            tv_loan_lender.setText(creditDetailBean.getCustname());
            tv_lender_id_card.setText(creditDetailBean.getId_card());
            tv_loan_lender_bank.setText(creditDetailBean.getCard_no());
            // Units are appended to the raw values, e.g. tcapi 5000 shows as "5000元" and tterm 12
            // as "12期".
            tv_loan_amount.setText(creditDetailBean.getTcapi() + "元");
            tv_loan_period.setText(creditDetailBean.getTterm() + "期");
            tv_loan_daily_rate.setText(creditDetailBean.getPmonthinterate());
            tv_loan_application_time.setText(creditDetailBean.getBegindate());
            // The application-time and loan-time rows are both filled from getBegindate.
            tv_loan_time.setText(creditDetailBean.getBegindate());
            tv_repayment_type.setText(creditDetailBean.getRetukindname());
            tv_credit_status.setText(creditDetailBean.getAcflagname());
        }
    }

}
