/*
 * Binds one MyCouponInfoBean to a coupon row of a CommonAdapter list. The coupon type picks the
 * usage text, the title and a first background. The seckill flag picks the minimum-spend wording.
 * The status can then replace that background and hides or shows the use icon, and the validity
 * text joins the start and end times.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.MyCouponInfoBean;

import java.util.List;

/**
 *用户中心未使用的优惠券列表数据适配器
 */

public class VouchersNotUsedAdapter extends CommonAdapter<MyCouponInfoBean> {



    public VouchersNotUsedAdapter(Context mContext, List<MyCouponInfoBean> mData, int mLayoutId) {
        super(mContext, mData, mLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, final MyCouponInfoBean item) {
        ImageView not_use = helper.getView(R.id.iv_to_use);//未使用


        LinearLayout couponBg = helper.getView(R.id.ll_coupon_bg);

        //代金卷金额
        helper.setText(R.id.item_my_vouchers_not_used_money_textView,item.getMoney()+"");
        //代金卷类型
        TextView TypeView = helper.getView(R.id.item_my_vouchers_type_textView);

        TextView tv_minnum = helper.getView(R.id.textView2);
        //代金卷是否可用
        TextView whetherUseView = helper.getView(R.id.item_my_vouchers_whether_use_textView);
        // Type is compared as a string, so a null type throws. A type other than "1" or "2" leaves
        // the texts and background from whatever coupon this recycled view showed before.
        if(item.getType().equals("1")){
            whetherUseView.setText("全站店铺均可使用");
            TypeView.setText("平台通用代金券");
            couponBg.setBackgroundResource(R.drawable.bg_coupon_platform);//优惠券背景为平台通用
        }else  if(item.getType().equals("2")){
            whetherUseView.setText("指定商铺可用");
            TypeView.setText(item.getStore_name());
            couponBg.setBackgroundResource(R.drawable.item_my_integral);//优惠券背景为指定商铺
        }

        // The constant comes first, so a null seckill flag falls to the plain branch. For example,
        // a minnum of 50 gives "(满50元可用)".
        if ("1".equals(item.getIs_seckill())){

            tv_minnum.setText("(秒杀满"+item.getMinnum()+"元可用)");

        }else{

            tv_minnum.setText("(满"+item.getMinnum()+"元可用)");
        }

        //代金卷时间段
        TextView quantumView = helper.getView(R.id.item_my_vouchers_time_quantum_textView);
        //优惠券原始状态 0:过期 1:已使用 2:未使用

        switch(item.getStatus()){
            // Expired and used coupons override the type background set above and hide the use
            // icon. A status outside "0" to "2" changes neither.
            case "0":
                not_use.setVisibility(View.INVISIBLE);
                couponBg.setBackgroundResource(R.drawable.bg_coupon_overdue);//优惠券背景为过期
                break;
            case "1":
                not_use.setVisibility(View.INVISIBLE);
                couponBg.setBackgroundResource(R.drawable.bg_coupon_used);//优惠券背景为使用
                break;
            // An unused coupon gets the same background by type as above. The icon is made
            // visible again.
            case "2":
                not_use.setVisibility(View.VISIBLE);
                if(item.getType().equals("1")){
                    couponBg.setBackgroundResource(R.drawable.bg_coupon_platform);//优惠券背景为平台通用
                }else  if(item.getType().equals("2")){
                    couponBg.setBackgroundResource(R.drawable.item_my_integral);//优惠券背景为指定商铺
                }
                break;
        }

        // Keeps only the first ten characters of each time. A time shorter than ten characters
        // throws StringIndexOutOfBoundsException.
        quantumView.setText(item.getBegin_time().substring(0,10)+"——"+item.getEnd_time().substring(0,10));

    }
}
