/*
 * Binds coupon entries from MyCouponsBean into rows of the item_yhq layout in a RecyclerView. The
 * base adapter calls fillData for each row, and fillData hands straight off to fillCouponItem.
 * That method writes the text views from the model. It then picks the row background from the
 * adapter-wide type and the item's coupon type, and in two of the modes it also shows a stamp
 * image. type is one value shared by all rows, so an adapter shows one list mode at a time.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.MyCouponsBean;

public class YouHuiQuanAdapter extends BGARecyclerViewAdapter<MyCouponsBean.CouponsBean> {
    /**
     * Read again on every bind, so a change only shows on rows bound afterwards. It must be
     * non-null because the switch below unboxes it.
     */
    public Integer type;//0 待使用 1已使用 2已过期

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MyCouponsBean.CouponsBean model) {
        fillCouponItem(helper, position, model);
    }

    /**
     * The layout id passed to the base class sets the row layout for every item, so each view id
     * looked up below must exist in item_yhq.
     */
    public YouHuiQuanAdapter(RecyclerView recyclerView, Integer type) {
        super(recyclerView, R.layout.item_yhq);
        this.type = type;
    }

    /**
     * Protected, so a subclass can override the whole row binding while fillData stays the entry
     * point.
     */
    protected void fillCouponItem(BGAViewHolderHelper holder, int position, MyCouponsBean.CouponsBean item) {
        // substring(0, 10) keeps only the first ten characters of each time string, so s_time and
        // e_time must each be at least ten characters long or the call throws. A full amount of
        // "100" gives the label 满100可用.
        holder.setText(R.id.tv_money, item.getReduce_amount())
                .setText(R.id.tv_all, "满" + item.getFull_amount() + "可用")
                .setText(R.id.tv_des, item.getTitle())
                .setText(R.id.tv_date, "有效期:" + item.getS_time().substring(0, 10) + " 至 " + item.getE_time().substring(0, 10));
        RelativeLayout rl_bg = holder.getView(R.id.rl_bg);
        ImageView ivUsed = holder.getImageView(R.id.iv_used);
        holder.setText(R.id.tv_type, item.getCoupon_name());
        // A type other than 0, 1 or 2 leaves both the background and iv_used as they were.
        switch (type) {
            case 0:
                // A switch on a String throws if getCoupon_type() returns null, and codes other
                // than "1" to "4" change nothing. In this mode codes 3 and 4 share a background
                // while 1 and 2 each get their own, and iv_used is not touched.
                switch (item.getCoupon_type()) {
                    case "1":
                        rl_bg.setBackgroundResource(R.drawable.tyq);
                        break;
                    case "2":
                        rl_bg.setBackgroundResource(R.drawable.tyq1);
                        break;
                    case "3":
                        rl_bg.setBackgroundResource(R.drawable.mjq);
                        break;
                    case "4":
                        rl_bg.setBackgroundResource(R.drawable.mjq);
                        break;
                }
                break;
            case 1:
                // Codes 1 and 2 share one background and 3 and 4 share another. Every matched code
                // makes iv_used visible with the same stamp.
                switch (item.getCoupon_type()) {
                    case "1":
                        rl_bg.setBackgroundResource(R.drawable.yhq2);
                        ivUsed.setVisibility(View.VISIBLE);
                        ivUsed.setImageResource(R.drawable.ysy);
                        break;
                    case "2":
                        rl_bg.setBackgroundResource(R.drawable.yhq2);
                        ivUsed.setVisibility(View.VISIBLE);
                        ivUsed.setImageResource(R.drawable.ysy);
                        break;
                    case "3":
                        rl_bg.setBackgroundResource(R.drawable.yhq3);
                        ivUsed.setVisibility(View.VISIBLE);
                        ivUsed.setImageResource(R.drawable.ysy);
                        break;
                    case "4":
                        rl_bg.setBackgroundResource(R.drawable.yhq3);
                        ivUsed.setVisibility(View.VISIBLE);
                        ivUsed.setImageResource(R.drawable.ysy);
                        break;
                }
                break;
            case 2:
                // Uses the same backgrounds as the case above and differs only in the stamp image
                // set on iv_used.
                switch (item.getCoupon_type()) {
                    case "1":
                        rl_bg.setBackgroundResource(R.drawable.yhq2);
                        ivUsed.setVisibility(View.VISIBLE);
                        ivUsed.setImageResource(R.drawable.gq);
                        break;
                    case "2":
                        rl_bg.setBackgroundResource(R.drawable.yhq2);
                        ivUsed.setVisibility(View.VISIBLE);
                        ivUsed.setImageResource(R.drawable.gq);
                        break;
                    case "3":
                        rl_bg.setBackgroundResource(R.drawable.yhq3);
                        ivUsed.setVisibility(View.VISIBLE);
                        ivUsed.setImageResource(R.drawable.gq);
                        break;
                    case "4":
                        rl_bg.setBackgroundResource(R.drawable.yhq3);
                        ivUsed.setVisibility(View.VISIBLE);
                        ivUsed.setImageResource(R.drawable.gq);
                        break;
                }
                break;
        }

    }

}
