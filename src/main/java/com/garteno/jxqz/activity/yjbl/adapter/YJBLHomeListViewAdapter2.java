/*
 * Lists store entries from MainBean.HistorysBean with the same item_yjbl_home row and fields as
 * the nearby list: name, distance, address, logo and the is_distable marker. fillData hands each
 * row to bindHistoryStore.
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

public class YJBLHomeListViewAdapter2 extends BGARecyclerViewAdapter<MainBean.HistorysBean> {

    public YJBLHomeListViewAdapter2(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_yjbl_home);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MainBean.HistorysBean model) {
        bindHistoryStore(helper, position, model);
    }

    protected void bindHistoryStore(BGAViewHolderHelper helper, int position, MainBean.HistorysBean model) {
        // The distance must be a numeric string. Double.parseDouble throws on null or non-numeric
        // text before DistanceConvertUtil formats the value behind "距离".
        helper.setText(R.id.tv_name, model.getStore_name())
        .setText(R.id.tv_distance,"距离"+DistanceConvertUtil.getDistance(Double.parseDouble(model.getDistance())))
        .setText(R.id.tv_location, model.getAddress());
        Glide.with(mContext).load(model.getStore_logo()).into(helper.getImageView(R.id.iv_img));
        // Calling equals on the literal makes a null flag hide the marker instead of throwing.
        // Only "1" shows it.
        if ("1".equals(model.getIs_distable())){
            helper.setVisibility(R.id.iv_dis_able,View.VISIBLE);
        }else{
            helper.setVisibility(R.id.iv_dis_able,View.GONE);
        }
    }
}
