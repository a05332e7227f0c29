/*
 * Binds each repayment-plan installment into a row with its term position, amount and interest,
 * due date and a status label. fillData delegates to bindPlanItem, and cl_repayment taps reach the
 * item-child click listener.
 */
package com.garteno.jxqz.module.credit.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.credit.bean.CreditRepaymentPlanBean;

/**
 * 还款计划适配器
 */
public class RepaymentPlanAdapter extends BGARecyclerViewAdapter<CreditRepaymentPlanBean.PlanListBean> {

    public RepaymentPlanAdapter(RecyclerView recyclerView, int layoutResId) {
        super(recyclerView, layoutResId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CreditRepaymentPlanBean.PlanListBean model) {
        bindPlanItem(helper, position, model);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.cl_repayment);
    }

    protected void bindPlanItem(BGAViewHolderHelper helper, int position, CreditRepaymentPlanBean.PlanListBean model) {
        // The total term count is the size of the whole data list, not a bean field. For example,
        // sterm "3" in a 12-item list reads 第3/12期, so the list must hold the full plan.
        helper.setText(R.id.tv_credit_repayment_no, "第" + model.getSterm() + "/" + getData().size() + "期");
        helper.setText(R.id.tv_credit_repayment_amount, "还款金额/利息(元)： " + model.getAmount() + "/" + model.getSinte());
        helper.setText(R.id.tv_credit_repayment_date, "还款日期： " + model.getSdate());
        // Any compound drawables are cleared on every bind, so reused rows never carry over an
        // icon.
        helper.getTextView(R.id.tv_credit_repayment_type).setCompoundDrawables(null, null, null, null);
        // Switching on the status string needs it non-null. A value other than 0, 1 or 2 leaves
        // the text and color as the reused view had them.
        switch (model.getPlan_status()) {
            case "0":
                helper.setText(R.id.tv_credit_repayment_type, "未还款");
                helper.setTextColorRes(R.id.tv_credit_repayment_type, R.color.font_gray);
                break;
            case "1":
                helper.setText(R.id.tv_credit_repayment_type, "已还清");
                helper.setTextColorRes(R.id.tv_credit_repayment_type, R.color.font_gray);

                break;
            case "2":
                helper.setText(R.id.tv_credit_repayment_type, "已逾期");
                helper.setTextColorRes(R.id.tv_credit_repayment_type, R.color.red);
                break;
        }
    }
}
