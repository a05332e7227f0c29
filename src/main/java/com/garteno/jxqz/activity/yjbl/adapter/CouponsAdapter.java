/*
 * Shows one coupon card cell in a vlayout list; on bind it makes the coupon layout visible, hides
 * the image and wires the claim button. Tapping the button greys it, changes its text to the
 * received wording stacked one character per line, and opens the coupons screen.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.YJBLCouponsActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.view.NetWorkImageHolderView;

public class CouponsAdapter extends DelegateAdapter.Adapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private LayoutHelper helper;
    public Context context;
    NetWorkImageHolderView holderView ;
    private String bannerBean;
    public CouponsAdapter(Context context, LayoutHelper helper, String bannerBean) {
        inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
        this.bannerBean = bannerBean;
    }


    @Override
    public int getItemCount() {
        // Exactly one cell, placed by the LayoutHelper passed to the constructor.
        return 1;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_coupons, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Final so the click listener below can reach this holder's views.
        final MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.ll_coupons.setVisibility(View.VISIBLE);
        myHolder.iv_img.setVisibility(View.GONE);
        myHolder.tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour comes from the constructor's context resources. The newlines in the
                // text put each character on its own line before the coupons screen opens.
                myHolder.tv_get.setBackgroundColor(context.getResources().getColor(R.color.divider));
                myHolder.tv_get.setText("已\n领\n取");
                ABAppUtil.moveTo(context,YJBLCouponsActivity.class);
            }
        });
    }

    /**
     * Finds the card's child views once per created cell; binding here uses only ll_coupons,
     * iv_img and tv_get.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_coupons;
        public ImageView iv_img;
        public TextView tv_money;
        public TextView tv_type;
        public TextView tv_name;
        public TextView tv_rule;
        public TextView tv_end_time;
        public TextView tv_get;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            ll_coupons = itemView.findViewById(R.id.ll_coupons);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_rule = itemView.findViewById(R.id.tv_rule);
            tv_end_time = itemView.findViewById(R.id.tv_end_time);
            tv_get = itemView.findViewById(R.id.tv_get);
        }
    }


    @Override
    public void onClick(View v) {
        // Only a view with the iv_img id opens the coupons screen; other ids do nothing.
        switch (v.getId()) {
            case R.id.iv_img:
                ABAppUtil.moveTo(context, YJBLCouponsActivity.class);
                break;
        }
    }
}
