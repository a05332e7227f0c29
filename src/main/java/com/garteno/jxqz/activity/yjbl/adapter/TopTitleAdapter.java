/*
 * Supplies a single header row to a vlayout DelegateAdapter, made of an icon, a title and a "更多"
 * link inside a clickable top layout. The caller picks the layout helper and a type string when
 * constructing the adapter. onCreateLayoutHelper hands that helper back so the outer layout places
 * this one row, and onBindViewHolder chooses the content from the type. A type of "today" makes
 * the link post a bus event, and any other type makes it open MoreDisActivity.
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
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.view.NetWorkImageHolderView;

import core.http.RxBus;

/**
 * 标题按钮适配器
 */
public class TopTitleAdapter extends DelegateAdapter.Adapter {
    private LayoutInflater inflater;
    public Context context;
    private LayoutHelper helper;
    /**
     * Selects the header variant on every bind by comparison with "today", so it must be non-null
     * or binding throws NullPointerException.
     */
    private String type;
    private String subTitle;
    public TopTitleAdapter(Context context, LayoutHelper helper, String type, String subTitle) {
        this.inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context =context;
        this.type = type;
        this.subTitle = subTitle;
    }

    /**
     * Returns the helper given to the constructor, so the outer layout manager arranges this row
     * with whatever layout the caller chose.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        if (type.equals("today")){
            myViewHolder.iv.setImageResource(R.drawable.jrbd);
            myViewHolder.tv_top.setText("更多");
            myViewHolder.tv_title.setText("今日菜单");
            myViewHolder.relativeLayout_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Instead of navigating, this posts an RxBusBean carrying "AcYJBL" and "today"
                    // on the shared RxBus, and whatever subscribes to that pair decides what
                    // happens next.
                    RxBus.getDefault().send(new RxBusBean("AcYJBL","today"));

                }
            });
        }else {
            myViewHolder.iv.setImageResource(R.drawable.thsp);
            myViewHolder.tv_top.setText("更多");
            myViewHolder.tv_title.setText("特惠商品");
            myViewHolder.relativeLayout_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ABAppUtil.moveTo(context, MoreDisActivity.class);
                }
            });
        }

    }

    NetWorkImageHolderView banner;
    @Override
    public int getItemCount() {
        // Exactly one header row per adapter, whichever type it was built with.
        return 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_top;
        public TextView tv_title;
        public ImageView iv;
        public RelativeLayout relativeLayout_top;

        /**
         * Looks up the four views once per inflated item_title layout, so each bind reuses the
         * references instead of searching the view tree again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_top = itemView.findViewById(R.id.tv_top);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv = itemView.findViewById(R.id.iv);
            relativeLayout_top = itemView.findViewById(R.id.relativeLayout_top);
        }
    }

}
