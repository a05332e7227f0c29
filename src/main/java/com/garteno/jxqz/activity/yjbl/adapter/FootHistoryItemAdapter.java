/*
 * Binds one goods cell of a history grid: name, selling price, cover image, and a check icon whose
 * drawable follows the goods' isCheck flag. Taps on that icon go to the item-child listener, which
 * FootHistoryAdapter sets to toggle the flag and refresh.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.FootHistoryBean;
import com.garteno.jxqz.utils.ImageLoader;

public class FootHistoryItemAdapter extends BGARecyclerViewAdapter<FootHistoryBean.TracksBean.GoodsBean> {

    public FootHistoryItemAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_item_foot_history);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Only iv_check is registered as a clickable child; taps elsewhere in the cell go to the
        // item click listener instead.
        helper.setItemChildClickListener(R.id.iv_check);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FootHistoryBean.TracksBean.GoodsBean model) {

        FootHistoryBean.TracksBean.GoodsBean goods = model;
        bindGoods(helper, position, goods);


    }

    protected void bindGoods(BGAViewHolderHelper helper, int position, FootHistoryBean.TracksBean.GoodsBean model) {
        helper.setText(R.id.tv_name, model.getGoods_name());
        ImageView imageView = helper.getImageView(R.id.iv_check);
        // The icon is redrawn from the flag on every bind, so toggling isCheck and notifying the
        // adapter is enough to update it.
        if (model.isCheck) {
            imageView.setImageResource(R.drawable.cb_select);
        } else {
            imageView.setImageResource(R.drawable.wx);
        }

        // Shows the selling price exactly as returned, with no currency sign added, unlike the
        // search and grid adapters.
        helper.setText(R.id.tv_price, model.getSelling_price());
        ImageLoader.displayImage(model.getCover_img(), helper.getImageView(R.id.iv_img));

    }

}
