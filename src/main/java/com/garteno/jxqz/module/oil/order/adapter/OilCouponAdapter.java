/*
 * Binds each coupon in a ReductionBean to a row showing its amount, its spending condition and its
 * expiry end date. It also registers tv_user in each row for child clicks, so a listener set on
 * this adapter hears taps on that view.
 */
package com.garteno.jxqz.module.oil.order.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.oil.order.ReductionBean;

public class OilCouponAdapter extends BGARecyclerViewAdapter<ReductionBean.CouponsBean> {

    public OilCouponAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public OilCouponAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // tv_user is registered after the base class's own registrations.
        helper.setItemChildClickListener(R.id.tv_user);
    }
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ReductionBean.CouponsBean model) {
        bindCouponItem(helper, position, model);
    }

    protected void bindCouponItem(BGAViewHolderHelper helper, int position, ReductionBean.CouponsBean couponsBean) {
        // Concatenating with "" turns each amount into text whatever its numeric type, so a value
        // of 5 shows as "5".
        helper.setText(R.id.tv_coupon_money,couponsBean.getCouponMoney()+"");
        helper.setText(R.id.tv_coupon_max,couponsBean.getCouponConditionMoney()+"");
        helper.setText(R.id.tv_coupon_date,couponsBean.getExpireDateEnd());
    }

}
