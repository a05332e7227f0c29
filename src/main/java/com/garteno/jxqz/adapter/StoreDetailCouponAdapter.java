/*
 * Binds store coupons whose title packs three slash-separated fields: amount, coupon type and
 * remaining count. For example, "10/店铺/3" shows "10", a red background, "店铺优惠券" and "(3)".
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.StoreCouponBean;

import java.util.List;

public class StoreDetailCouponAdapter extends CommonAdapter<StoreCouponBean> {
    private Context context;
    public StoreDetailCouponAdapter(Context context, List<StoreCouponBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, StoreCouponBean bean) {
        // The title must split into at least three parts, because indices 0 to 2 are read below.
        String[] title = bean.getTitle().split("/");
        holder.setText(R.id.tv_coupon_price, title[0]);
        // Only the type "店铺" gets the red voucher background. Every other type gets the blue one.
        if(title[1].equals("店铺")){
            View ll_back_paint = holder.getView(R.id.ll_back);
            ll_back_paint.setBackgroundResource(R.drawable.voucher_red_back);
        }else{
            View ll_back_paint = holder.getView(R.id.ll_back);
            ll_back_paint.setBackgroundResource(R.drawable.voucher_blue_back);
        }
        holder.setText(R.id.tv_coupon_type,title[1] + "优惠券");
        holder.setText(R.id.rv_coupon_residue,"("+title[2]+")");
        TextView tv_coupon_receive = (TextView) holder.getView(R.id.tv_coupon_receive);
        // The coupon id is kept on the receive button as its view tag.
        tv_coupon_receive.setTag(bean.getCoupon_id());
        // Writing the constant first avoids calling equals on a null status. Only "1" shows the
        // received text.
        if("1".equals(bean.getReceive_status())){
            tv_coupon_receive.setText("已领取");
        }else{
            tv_coupon_receive.setText("领取");
        }
    }
}
