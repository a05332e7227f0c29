/*
 * Shows buy-again goods as an image-only list. The base BGA adapter inflates item_buy_again for
 * each row and calls fillData, which passes straight to loadGoodsImage. loadGoodsImage loads each
 * model's goods_img into the row's iv_img.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.BuyAgainBean;
import com.garteno.jxqz.utils.ImageLoader;

public class ItemAdapter extends BGARecyclerViewAdapter<BuyAgainBean.DataBean> {
    /**
     * 创建适配器
     *
     */
    public ItemAdapter(RecyclerView recyclerView) {
        // The RecyclerView passed in is the one this adapter is meant to be set on.
        super(recyclerView, R.layout.item_buy_again);
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, BuyAgainBean.DataBean model) {
        loadGoodsImage(helper, position, model);
    }

    protected void loadGoodsImage(BGAViewHolderHelper helper, int position, BuyAgainBean.DataBean model) {
        ImageView imageView = helper.getImageView(R.id.iv_img);
        ImageLoader.displayImage(model.getGoods_img(), imageView);
    }
}
