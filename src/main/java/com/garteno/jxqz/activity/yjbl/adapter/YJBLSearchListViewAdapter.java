/*
 * Lists stores from a search result (SearchListBean.StoresBean) in item_yjbl_home rows of a
 * RecyclerView, showing the name, distance, address and logo. Unlike the two home lists, it never
 * sets the iv_dis_able marker.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.SearchListBean;
import com.garteno.jxqz.utils.DistanceConvertUtil;
import com.bumptech.glide.Glide;

public class YJBLSearchListViewAdapter extends BGARecyclerViewAdapter<SearchListBean.StoresBean> {

    public YJBLSearchListViewAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_yjbl_home);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SearchListBean.StoresBean model) {
        bindSearchStore(helper, position, model);
    }

    protected void bindSearchStore(BGAViewHolderHelper helper, int position, SearchListBean.StoresBean model) {
        // Double.parseDouble requires a numeric distance string and throws on null or non-numeric
        // text while binding. The parsed number is formatted by DistanceConvertUtil behind a "距离"
        // prefix.
        helper.setText(R.id.tv_name, model.getStore_name())
                .setText(R.id.tv_distance,"距离"+ DistanceConvertUtil.getDistance(Double.parseDouble(model.getDistance())))
                .setText(R.id.tv_location, model.getAddress());
        // Glide loads the store logo through the adapter's mContext into the row's iv_img view.
        Glide.with(mContext).load(model.getStore_logo()).into(helper.getImageView(R.id.iv_img));
    }
}
