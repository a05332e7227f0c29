/*
 * Binds the coupon center rows: icon, store name, validity period, amount, spending limit,
 * remaining count and the action button label. fillData forwards each row to bindCoupon.
 * setItemChildListener registers the button so that clicks on it reach the listener set by the
 * activity.
 */
package com.garteno.jxqz.module.coupon;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.ImageLoader;

public class GetCouponsAdapter extends BGARecyclerViewAdapter<GetCouponsCenterBean.ListBean> {
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GetCouponsCenterBean.ListBean model) {
        // The base adapter calls fillData for every visible row, and bindCoupon does the actual
        // binding.
        bindCoupon(helper, position, model);
    }

    public GetCouponsAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public GetCouponsAdapter(RecyclerView recyclerView, int modelLayoutId) {
        super(recyclerView, modelLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Only this view in the row reports child clicks, so the click handler checks for just
        // this id.
        helper.setItemChildClickListener(R.id.tv_get_it_right_now);
    }

    @Override
    public void setOnItemChildClickListener(BGAOnItemChildClickListener onRVItemChildClickListener) {
        // The base class keeps the listener; this override adds no behavior of its own.
        super.setOnItemChildClickListener(onRVItemChildClickListener);
    }

    protected void bindCoupon(BGAViewHolderHelper helper, int position, GetCouponsCenterBean.ListBean model) {
        ImageView iv_coupon_icon = helper.getImageView(R.id.iv_coupon_icon);
        ImageLoader.displayImage(model.getImage_default(), iv_coupon_icon);
        helper.setText(R.id.tv_coupon_store_name, model.getStore_name());
        helper.setText(R.id.tv_coupon_validity_period, model.getEff_time());
        helper.setText(R.id.tv_coupon_amount, model.getMoney());
        // Seckill coupons get a suffix added to the limit text; for any other value of is_seckill
        // the limit is shown alone.
        if ("1".equals(model.getIs_seckill())) {
            helper.setText(R.id.tv_coupon_limit, model.getMinnum() + "[秒杀可用]");
        } else {
            helper.setText(R.id.tv_coupon_limit, model.getMinnum());
        }
        // Wraps the count in a prefix and a unit, so a count of 5 reads as the prefix, then 5,
        // then the unit.
        helper.setText(R.id.tv_coupon_remaining, "还剩" + model.getResidual_count() + "张");
        // get_or "1" shows the use label and anything else shows the claim label; the activity's
        // click handler uses the same flag, so the label always matches what a click will do.
        if (model.getGet_or().equals("1")) {
            helper.setText(R.id.tv_get_it_right_now, "去使用");
        } else {
            helper.setText(R.id.tv_get_it_right_now, "立即领取");
        }
    }
}
