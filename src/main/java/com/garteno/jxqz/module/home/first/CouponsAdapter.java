/*
 * Renders coupon rows from a commodity's second-level data: the amount, the minimum-spend
 * threshold, and a claim button whose label shows whether the coupon was already received. Clicks
 * on that button are forwarded as item-child clicks.
 */
package com.garteno.jxqz.module.home.first;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.CommodityClassifySecondBean;

public class CouponsAdapter extends BGARecyclerViewAdapter<CommodityClassifySecondBean.CouponsBean> {
    public CouponsAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public CouponsAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.tv_coupon_get);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CommodityClassifySecondBean.CouponsBean model) {
        bindCouponItem(helper, position, model);
    }

    protected void bindCouponItem(BGAViewHolderHelper helper, int position, CommodityClassifySecondBean.CouponsBean model) {
        helper.setText(R.id.tv_coupon_amount, model.getMoney());
        helper.setText(R.id.tv_coupon_mini_amount, "满" + model.getMinnum() + "可用");
        // Only a status of exactly 0 shows the claim label, and every other value, including
        // unknown codes, shows the already-claimed label. For example, minnum 100 with status 1
        // renders "满100可用" and "已领取".
        if (model.getRecv_status() == 0) {
            helper.setText(R.id.tv_coupon_get, "领取");
        } else {
            helper.setText(R.id.tv_coupon_get, "已领取");
        }
    }

}
