/*
 * Lists nearby stores (MainBean.NearbysBean) in item_yjbl_home rows of a RecyclerView. Each row
 * shows the name, distance, address and logo, plus a marker for stores whose is_distable flag is
 * "1". fillData delegates each row to bindNearbyStore.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.MainBean;
import com.garteno.jxqz.utils.DistanceConvertUtil;
import com.bumptech.glide.Glide;

public class YJBLHomeListViewAdapter1 extends BGARecyclerViewAdapter<MainBean.NearbysBean> {

    public YJBLHomeListViewAdapter1(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_yjbl_home);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MainBean.NearbysBean model) {
        bindNearbyStore(helper, position, model);
    }

    protected void bindNearbyStore(BGAViewHolderHelper helper, int position, MainBean.NearbysBean model) {
        // The distance string is parsed with Double.parseDouble before DistanceConvertUtil formats
        // it behind "距离". A null value throws NullPointerException and non-numeric text throws
        // NumberFormatException during binding.
        helper.setText(R.id.tv_name, model.getStore_name())
                .setText(R.id.tv_distance,"距离"+ DistanceConvertUtil.getDistance(Double.parseDouble(model.getDistance())))
                .setText(R.id.tv_location, model.getAddress());
        Glide.with(mContext).load(model.getStore_logo()).into(helper.getImageView(R.id.iv_img));
        // is_distable is dereferenced, so it must be non-null. Both branches set the marker, so a
        // recycled row never keeps the previous store's state.
        if (model.getIs_distable().equals("1")){
            helper.setVisibility(R.id.iv_dis_able,View.VISIBLE);
        }else {
            helper.setVisibility(R.id.iv_dis_able,View.GONE);
        }
    }
}
