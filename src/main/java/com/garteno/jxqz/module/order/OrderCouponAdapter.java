/*
 * Shows each coupon of a prepared order as a RecyclerView row on the BGA adapter base. fillData
 * hands every item to bindCouponViews, and setItemChildListener registers the tv_user child view
 * so that its clicks reach the adapter's item-child click listener.
 */
package com.garteno.jxqz.module.order;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;

public class OrderCouponAdapter extends BGARecyclerViewAdapter<PrepareBean.OrderInfoBean.CouponsBean> {

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, PrepareBean.OrderInfoBean.CouponsBean model) {
        bindCouponViews(helper, position, model);
    }

    public OrderCouponAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public OrderCouponAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.tv_user);
    }


    protected void bindCouponViews(BGAViewHolderHelper helper, int position, PrepareBean.OrderInfoBean.CouponsBean bean) {
        // getMoney shows "0" for an empty amount, and it requires money to be non-null because it
        // calls equals on it.
        helper.setText(R.id.tv_coupon_money, bean.getMoney() + "");
        // For minnum "100" this shows "满100可用". The end time is appended after the validity prefix
        // as received, with no date formatting.
        helper.setText(R.id.tv_coupon_max, "满" + bean.getMinnum() + "可用");
        helper.setText(R.id.tv_coupon_date, "有效期" + bean.getEnd_time());
    }
}
