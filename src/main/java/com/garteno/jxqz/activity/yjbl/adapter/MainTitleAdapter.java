/*
 * Draws a one-row section header in a vlayout page, with an icon, a title and a right-hand text. A
 * type of "near" gives the nearby shop title with an empty right-hand text. Any other type gives
 * the shop history title with "清空" on the right, and a tap anywhere on relativeLayout_top opens
 * MoreDisActivity. The layout helper passed in is returned as is by onCreateLayoutHelper.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.MoreDisActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.view.NetWorkImageHolderView;

public class MainTitleAdapter extends DelegateAdapter.Adapter {
    NetWorkImageHolderView bannerView;
    public Context context;
    private LayoutInflater inflater;
    private LayoutHelper helper;
    private String type;
    /**
     * type is only compared at bind time, where a null value would throw NullPointerException.
     */
    public MainTitleAdapter(Context context, LayoutHelper helper,String type) {
        inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
        this.type = type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(inflater.inflate(R.layout.item_title, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MyViewHolder holder = (MyViewHolder) viewHolder;

        // The match is exact and case-sensitive; anything but "near" takes the history branch.
        if (type.equals("near")){
            //在附近
            holder.iv.setImageResource(R.drawable.thsp);
            holder.tv_top.setText("");
            holder.tv_title.setText("附近店铺推荐");
        }else {
            //历史选择
            holder.iv.setImageResource(R.drawable.thsp);
            holder.tv_top.setText("清空");
            holder.tv_title.setText("历史店铺选择");
            // The listener is attached only in the history branch; a "near" header gets no click
            // action in this method.
            holder.relativeLayout_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ABAppUtil.moveTo(context, MoreDisActivity.class);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Always a single header row.
        return 1;
    }

    /**
     * Looks up the header's views once, when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_top;
        public TextView tv_title;
        public ImageView iv;
        public RelativeLayout relativeLayout_top;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_top = (TextView) itemView.findViewById(R.id.tv_top);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            relativeLayout_top = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_top);
        }
    }

}
