/*
 * Shows the single coupon block of a vlayout home page, as either an advert image or a coupon
 * section with a claim button. Which one appears depends only on whether the bean given to the
 * constructor has a coupon advert. A tap on the image reaches this class's onClick, which opens
 * YJBLCouponsActivity. A tap on the claim text posts an RxBus event tagged "YJBLHomeFragment" and
 * "Coupons" for a listener elsewhere to handle. The bean is kept by reference, so a change to it
 * shows only after the row is rebound.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.YJBLCouponsActivity;
import com.garteno.jxqz.activity.yjbl.bean.FgHomeBean;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;

import core.http.RxBus;

public class HomeCouponsAdapter extends DelegateAdapter.Adapter implements View.OnClickListener{
    public Context context;
    private LayoutInflater inflater;
    private LayoutHelper helper;
    /**
     * Overwritten on every bind, so it refers only to the most recently bound holder.
     */
    private MyViewHolder myViewHolder;
    private FgHomeBean bean;

    /**
     * The inflater comes from the activity, and the layout helper is handed back unchanged by
     * onCreateLayoutHelper so the vlayout host places this block with it.
     */
    public HomeCouponsAdapter(FragmentActivity context, LinearLayoutHelper helper, FgHomeBean bean) {
        inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
        this.bean = bean;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses the same item_coupons layout as ListCouponsAdapter; attachToRoot is false because
        // the RecyclerView adds the row itself.
        return new MyViewHolder(inflater.inflate(R.layout.item_coupons, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        myViewHolder = (MyViewHolder) viewHolder;

        // Both branches set the visibility of both views, so a reused holder never keeps the other
        // branch's layout.
        if (bean.getCoupon_advert() != null){
            myViewHolder.ll_coupons.setVisibility(View.GONE);
            myViewHolder.iv_img.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(bean.getCoupon_advert().getFile_path(), myViewHolder.iv_img);
            // The adapter itself is the listener, and onClick picks the action by view id.
            myViewHolder.iv_img.setOnClickListener(this);
        }else {
            myViewHolder.ll_coupons.setVisibility(View.VISIBLE);
            myViewHolder.iv_img.setVisibility(View.GONE);
            // Only the claim button is wired in this branch; the coupon text views are not filled
            // here and keep whatever the layout holds.
            myViewHolder.tv_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RxBus.getDefault().send(new RxBusBean("YJBLHomeFragment","Coupons"));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the bean holds.
        return 1;
    }

    @Override
    public void onClick(View view) {
        // Only iv_img is handled; a click from any other id does nothing.
        switch (view.getId()){
            case R.id.iv_img:
                ABAppUtil.moveTo(context, YJBLCouponsActivity.class);
                break;
        }
    }

    /**
     * Looks up every child view once, when the holder is created, so binds avoid repeated
     * searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_img;
        public LinearLayout ll_coupons;
        public TextView tv_score;
        public TextView tv_money;
        public TextView tv_type;
        public TextView tv_name;
        public TextView tv_rule;
        public TextView tv_end_time;
        public TextView tv_get;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            ll_coupons = (LinearLayout) itemView.findViewById(R.id.ll_coupons);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_rule = (TextView) itemView.findViewById(R.id.tv_rule);
            tv_end_time = (TextView) itemView.findViewById(R.id.tv_end_time);
            tv_get = (TextView) itemView.findViewById(R.id.tv_get);
        }
    }


}
