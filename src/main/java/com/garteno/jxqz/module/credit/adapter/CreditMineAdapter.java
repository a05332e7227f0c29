/*
 * Binds each loan record into a list row showing the product name with its application date, the
 * total amount, the monthly rate and a status label. The label text comes from the bean and its
 * color follows the flag. fillData delegates to bindMineItem, and taps on the cl_repayment child
 * reach the adapter's item-child click listener.
 */
package com.garteno.jxqz.module.credit.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.credit.bean.RepayFileBean;

/**
 * 我的贷款适配器
 */
public class CreditMineAdapter extends BGARecyclerViewAdapter<RepayFileBean> {

    public CreditMineAdapter(RecyclerView recyclerView, int layoutResId) {
        super(recyclerView, layoutResId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RepayFileBean model) {
        bindMineItem(helper, position, model);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.cl_repayment);
    }

    protected void bindMineItem(BGAViewHolderHelper helper, int position, RepayFileBean model) {
        helper.setText(R.id.tv_credit_repayment_no, model.getProdname() + "   申请日期" + model.getBegindate());
        helper.setText(R.id.tv_credit_repayment_amount, "贷款总额： " + model.getTcapi() + "元");
        helper.setText(R.id.tv_credit_repayment_date, "月利率： " + model.getPmonthinterate());
        // getAcflag() must be non-null because equals is called on it. A flag other than a, o or e
        // sets no color, so the row keeps whatever color its reused view last had.
        if (model.getAcflag().equals("a")) {
            helper.setTextColorRes(R.id.tv_credit_repayment_type, R.color.deposit_blue);
        } else if ("o".equals(model.getAcflag())) {
            helper.setTextColorRes(R.id.tv_credit_repayment_type, R.color.green);
        } else if ("e".equals(model.getAcflag())) {
            helper.setTextColorRes(R.id.tv_credit_repayment_type, R.color.red);
        }
        helper.setText(R.id.tv_credit_repayment_type, model.getAcflagname());
    }
}
