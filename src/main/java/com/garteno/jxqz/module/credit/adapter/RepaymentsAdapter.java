/*
 * Binds each outstanding loan into a row showing the product, the current term of the total terms,
 * the remaining balance, the next due date and a status label. fillData delegates to
 * bindRepaymentsItem, and cl_repayment taps reach the item-child click listener.
 */
package com.garteno.jxqz.module.credit.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.credit.bean.RepayFileBean;

/**
 * 我要还款适配器
 */
public class RepaymentsAdapter extends BGARecyclerViewAdapter<RepayFileBean> {

    public RepaymentsAdapter(RecyclerView recyclerView, int layoutResId) {
        super(recyclerView, layoutResId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RepayFileBean model) {
        bindRepaymentsItem(helper, position, model);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.cl_repayment);
    }

    protected void bindRepaymentsItem(BGAViewHolderHelper helper, int position, RepayFileBean model) {
        // Both term numbers come from bean fields. For example, sterm 2 and tterm 12 give 第2/12期
        // after the product name.
        helper.setText(R.id.tv_credit_repayment_no, model.getProdname() + "   第" + model.getSterm() + "/" + model.getTterm() + "期");
        helper.setText(R.id.tv_credit_repayment_amount, "贷款余额： " + model.getBal() + "元");
        helper.setText(R.id.tv_credit_repayment_date, "下一还款日期： " + model.getSdate());
        // Only flag a gets blue and every other value gets red, so the color is reset on every
        // bind. getAcflag() must be non-null.
        if (model.getAcflag().equals("a")) {
            helper.setTextColorRes(R.id.tv_credit_repayment_type, R.color.deposit_blue);
        } else {
            helper.setTextColorRes(R.id.tv_credit_repayment_type, R.color.font_red);
        }
        helper.setText(R.id.tv_credit_repayment_type, model.getAcflagname());
    }
}
