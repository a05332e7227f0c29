/*
 * Fills each repayment or settlement record row with the order number, the transaction time, a
 * type label and up to five amount lines: principal, interest, penalty interest, compound interest
 * and early-repayment fee. fillData delegates to bindRepaymentItem. Each amount line is shown only
 * when its value is not the string "0".
 */
package com.garteno.jxqz.module.credit.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.credit.bean.RepayDetailBean;

/**
 * 还款/结清记录
 */
public class CreditRepaymentAdapter extends BGARecyclerViewAdapter<RepayDetailBean> {

    public CreditRepaymentAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public CreditRepaymentAdapter(RecyclerView recyclerView, int layoutResId) {
        super(recyclerView, layoutResId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RepayDetailBean model) {
        bindRepaymentItem(helper, position, model);
    }

    protected void bindRepaymentItem(BGAViewHolderHelper helper, int position, RepayDetailBean model) {
        helper.setText(R.id.tv_credit_repayment_no, "订单号:" + model.getLoanacno());

        // The check is an exact string match. "0" hides the line, but "0.00" or "" would still
        // show it with that text. getRcapi() must be non-null. The four amount blocks after this
        // one follow the same pattern.
        if (model.getRcapi().equals("0")) {
            helper.setVisibility(R.id.tv_credit_repayment_amount, View.GONE);
        } else {
            // Visibility is set back to VISIBLE explicitly because rows are reused, and a view
            // hidden for an earlier zero-value record would otherwise stay gone.
            helper.setVisibility(R.id.tv_credit_repayment_amount, View.VISIBLE);
            helper.setText(R.id.tv_credit_repayment_amount, "实还本金：" + model.getRcapi() + "元");
        }

        if (model.getRinte().equals("0")) {
            helper.setVisibility(R.id.tv_credit_repayment_rinte, View.GONE);
        } else {
            helper.setVisibility(R.id.tv_credit_repayment_rinte, View.VISIBLE);
            helper.setText(R.id.tv_credit_repayment_rinte, "实还利息：" + model.getRinte() + "元");

        }
        if (model.getRfine().equals("0")) {
            helper.setVisibility(R.id.tv_credit_repayment_rfine, View.GONE);
        } else {
            helper.setVisibility(R.id.tv_credit_repayment_rfine, View.VISIBLE);
            helper.setText(R.id.tv_credit_repayment_rfine, "实还罚息：" + model.getRfine() + "元");
        }
        if (model.getRcFine().equals("0")) {
            helper.setVisibility(R.id.tv_credit_repayment_rcfine, View.GONE);
        } else {
            helper.setVisibility(R.id.tv_credit_repayment_rcfine, View.VISIBLE);
            helper.setText(R.id.tv_credit_repayment_rcfine, "实还复利：" + model.getRcFine() + "元");
        }
        // For example, a getRFoul() of "12.5" shows the early-repayment fee line with 12.5 and the
        // yuan unit, while "0" removes the line from the layout.
        if (model.getRFoul().equals("0")) {
            helper.setVisibility(R.id.tv_credit_repayment_rFoul, View.GONE);
        } else {
            helper.setVisibility(R.id.tv_credit_repayment_rFoul, View.VISIBLE);
            helper.setText(R.id.tv_credit_repayment_rFoul, "提前还款违约金：" + model.getRFoul() + "元");
        }
        // Transaction time is written on every bind, whatever the amounts, so this line is never
        // hidden.
        helper.setText(R.id.tv_credit_repayment_date, "交易时间：" + model.getActime());
        // Only type codes 03, 04 and 07 set a label; any other code clears the type text.
        // getListtype() must be non-null.
        if (model.getListtype().equals("03")) {
            helper.setText(R.id.tv_credit_repayment_type, "提前还款");
        } else if (model.getListtype().equals("04")) {
            helper.setText(R.id.tv_credit_repayment_type, "逾期还款");
        } else if (model.getListtype().equals("07")) {
            helper.setText(R.id.tv_credit_repayment_type, "全部还清");
        } else {
            helper.setText(R.id.tv_credit_repayment_type, "");
        }

    }

}
