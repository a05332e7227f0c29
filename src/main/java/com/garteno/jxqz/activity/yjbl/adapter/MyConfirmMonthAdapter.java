/*
 * Binds one month-stats entry per RecyclerView row. fillData hands each MonthListBean to
 * bindMonthItem, which writes the entry's time, order count and summed amount into three text
 * views behind fixed Chinese labels.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.MonthStatsBean;

public class MyConfirmMonthAdapter extends BGARecyclerViewAdapter<MonthStatsBean.DataBean.MonthListBean> {

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MonthStatsBean.DataBean.MonthListBean model) {
        bindMonthItem(helper, position, model);
    }

    public MyConfirmMonthAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_bld_confirm_month_adapter);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Taps on cl_item go to the item-child click listener set on this adapter; this class sets
        // none itself.
        helper.setItemChildClickListener(R.id.cl_item);
    }

    protected void bindMonthItem(BGAViewHolderHelper helper, int position, MonthStatsBean.DataBean.MonthListBean  order) {
        // The amount is written as returned by getAmount, behind a "￥" sign, with no formatting.
        helper.setText(R.id.tv_date_day, order.getTime())
                .setText(R.id.tv_day_num, "日单数：" + order.getCount())
                .setText(R.id.tv_day_amount, "金额汇总：￥" + order.getAmount());
    }
}
