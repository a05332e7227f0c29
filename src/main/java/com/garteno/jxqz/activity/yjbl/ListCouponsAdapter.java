/*
 * Binds each coupon to an item_coupons row, showing its end time, minimum spend, description and
 * discount. It marks the claim button as claimed or claimable from the coupon's receive status,
 * and passes taps on that button on as item child clicks.
 */
package com.garteno.jxqz.activity.yjbl;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.YjblCouponsBean;

public class ListCouponsAdapter extends BGARecyclerViewAdapter<YjblCouponsBean.CouponsBean> {
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, YjblCouponsBean.CouponsBean model) {
        YjblCouponsBean.CouponsBean bean = model;
        renderCoupon(helper, position, bean);
    }


    public ListCouponsAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_coupons);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Registers the claim button, so the owner of this adapter receives its taps through the
        // item child click listener.
        helper.setItemChildClickListener(R.id.tv_get);
    }

    protected void renderCoupon(BGAViewHolderHelper helper, int position, YjblCouponsBean.CouponsBean item) {
        TextView tv_get = (TextView) helper.getView(R.id.tv_get);
        helper.setText(R.id.tv_end_time, "截止至" + item.getE_time());
        helper.setText(R.id.tv_rule, "满" + item.getFull_amount() + "可用");
        helper.setText(R.id.tv_name, item.getMemo());
        helper.setText(R.id.tv_money, item.getReduce_amount() + "元");
        // Only status "1" counts as claimed; any other value, for example "0", shows the claim
        // button. getReceive_status() must not return null here, or equals throws.
        if (item.getReceive_status().equals("1")) {
            helper.getView(R.id.ll_coupons).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_img).setVisibility(View.GONE);
            tv_get.setBackgroundResource(R.color.divider);
            tv_get.setText("已\n领\n取");
        } else {
            // The image hidden for a claimed coupon is shown again, so a recycled row does not
            // keep it hidden; the coupon section with its claim button stays shown.
            helper.getView(R.id.iv_img).setVisibility(View.VISIBLE);
            tv_get.setBackgroundResource(R.color.lingqu);
            tv_get.setText("领\n取");
        }
    }

}
