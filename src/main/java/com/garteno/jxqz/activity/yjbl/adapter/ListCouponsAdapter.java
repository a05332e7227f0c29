/*
 * Lists coupons with the item_coupons layout. For each coupon the row shows its validity range,
 * spend threshold, name, discount and claimed state, plus a label for its type code. The claim
 * button tv_get is registered as an item child click, so the screen that owns this adapter
 * receives its taps through the base adapter's item child click listener.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.YjblCouponsBean;

public class ListCouponsAdapter extends BGARecyclerViewAdapter<YjblCouponsBean.CouponsBean> {
    public ListCouponsAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_coupons );
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Only tv_get forwards taps to the host's item child click listener.
        helper.setItemChildClickListener(R.id.tv_get);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, YjblCouponsBean.CouponsBean model) {
        bindCoupon(helper, position, model);
    }

    protected void bindCoupon(BGAViewHolderHelper helper, int position, YjblCouponsBean.CouponsBean model) {
        TextView tv_get = helper.getView(R.id.tv_get);
        // Keeps the first ten characters of each time, e.g. values beginning "yyyy-MM-dd" give
        // "yyyy-MM-dd 至 yyyy-MM-dd". A time shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        helper.setText(R.id.tv_end_time, model.getS_time().substring(0, 10) + " 至 " + model.getE_time().substring(0, 10));
        // Builds the threshold text, e.g. a full amount of 100 gives "满100可用".
        helper.setText(R.id.tv_rule, "满" + model.getFull_amount() + "可用");
        helper.setText(R.id.tv_name, model.getCoupon_name());
        helper.setText(R.id.tv_money, model.getReduce_amount() + "元");
        // Receive status "1" marks the coupon as claimed: the button is greyed and reads "已领取"
        // stacked one character per line. A null status throws NullPointerException at equals.
        if (model.getReceive_status().equals("1")) {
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
        // Maps type codes "1" to "4" to their labels. Any other code leaves tv_type as it was,
        // which on a reused row is the previous coupon's label, and a null code throws
        // NullPointerException.
        switch (model.getCoupon_type()) {
            case "1":
                helper.setText(R.id.tv_type, "全场通用券");
                break;
            case "2":
                helper.setText(R.id.tv_type, "店铺通用");
                break;
            case "3":
                helper.setText(R.id.tv_type, "针对店铺分类");
                break;
            case "4":
                helper.setText(R.id.tv_type, "针对店铺商品");
                break;
        }

    }
}
