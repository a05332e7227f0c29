/*
 * Supplies a single header row for a vlayout DelegateAdapter section, inflating a title layout
 * that contains a "more" image. The section is positioned by the LayoutHelper passed in. Unless
 * type is "today", tapping the image opens MoreDisActivity.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.MoreDisActivity;
import com.garteno.jxqz.utils.ABAppUtil;

/**
 * 特惠页头部面板
 */

public class TehuiTitleAdapter extends DelegateAdapter.Adapter {


    public Context context;

    private LayoutInflater inflater;
    private LayoutHelper helper;
    /**
     * Compared with "today" on every bind, so it must not be null.
     */
    private String type;
    private String s;

    public TehuiTitleAdapter(Context context, LayoutHelper helper, String type,String s) {

        this.inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
        this.type = type;
        this.s = s;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TehuiTitleAdapter.MyViewHolder(inflater.inflate(R.layout.item_spec_title, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TehuiTitleAdapter.MyViewHolder myHolder = (TehuiTitleAdapter.MyViewHolder) holder;
        //非今日特惠时，点击更多进入更多特惠页
        if (!type.equals("today")) {
            myHolder.iv.setOnClickListener(view -> {
                ABAppUtil.moveTo(context, MoreDisActivity.class);
            });
        }


    }

    @Override
    public int getItemCount() {
        // The section always holds exactly one header row.
        return 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;

        public MyViewHolder(View view) {
            super(view);
            // The only view the holder keeps is the "more" image that receives the click.
            iv = view.findViewById(R.id.iv_spec_more);

        }
    }
}
