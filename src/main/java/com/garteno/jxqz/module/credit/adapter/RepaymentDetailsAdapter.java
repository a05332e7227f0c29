/*
 * Binds each installment entry into a row with its date, total amount and interest, and suffixes
 * the two amounts with the yuan unit. fillData only delegates to bindDetailItem, and no child
 * click listeners are registered.
 */
package com.garteno.jxqz.module.credit.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.credit.bean.RepaymentDetailBean;

public class RepaymentDetailsAdapter extends BGARecyclerViewAdapter<RepaymentDetailBean.FileBean> {

    public RepaymentDetailsAdapter(RecyclerView recyclerView, int layoutResId) {
        super(recyclerView, layoutResId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RepaymentDetailBean.FileBean model) {
        bindDetailItem(helper, position, model);
    }

    protected void bindDetailItem(BGAViewHolderHelper helper, int position, RepaymentDetailBean.FileBean model) {
        helper.setText(R.id.tv_repayment_time, model.getSdate());
        // Values are concatenated as returned, so a null amount shows as "null元".
        helper.setText(R.id.tv_repayment_amount, model.getSumamt() + "元");
        helper.setText(R.id.tv_repayment_interest, model.getSinte() + "元");
    }
}
