/*
 * Binds one goods row: name, memo, sales count, struck-through market price, image, an optional
 * discount label, rating, and the price split across integer and decimal text views. Clicks on the
 * content area and the add-to-cart icon are registered as child clicks for whatever listener the
 * owner sets.
 */
package com.garteno.jxqz.module.green;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.ImageLoader;

public class GreenGoodsAdapter extends BGARecyclerViewAdapter<GreenBean.GoodsBean.InfoBean.GoodsListBean>{
    public GreenGoodsAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public GreenGoodsAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.content);
        helper.setItemChildClickListener(R.id.iv_add_cart);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GreenBean.GoodsBean.InfoBean.GoodsListBean model) {
        bindGoodsItem(helper, position, model);
    }

    protected void bindGoodsItem(BGAViewHolderHelper helper, int position, GreenBean.GoodsBean.InfoBean.GoodsListBean model){
        helper.setText(R.id.tv_goods_name, model.getName());
        helper.setText(R.id.tv_goods_sub_nme, model.getMemo());
        helper.setText(R.id.tv_goods_sales, "已售" + model.getSaleNum());
        helper.setText(R.id.tv_goods_price_market, model.getPrice_market());
        // The add-to-cart icon is made visible on every row.
        helper.setVisibility(R.id.iv_add_cart, View.VISIBLE);

        helper.getTextView(R.id.tv_goods_price_market).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        ImageView imageView = helper.getImageView(R.id.iv_goods_icon);
        ImageLoader.displayRImage(model.getImage_default(), imageView, 5);
        // The discount label is hidden only for the exact strings "0.0" and "0", with INVISIBLE
        // keeping its space; otherwise e.g. "5" shows 融信立减5元.
        if ("0.0".equals(model.getRx_reduce()) || "0".equals(model.getRx_reduce())) {
            helper.setVisibility(R.id.tv_goods_rx_reduce, View.INVISIBLE);
        } else {
            helper.setVisibility(R.id.tv_goods_rx_reduce, View.VISIBLE);
            helper.setText(R.id.tv_goods_rx_reduce, "融信立减" + model.getRx_reduce() + "元");
        }
        helper.setText(R.id.tv_goods_score, model.getRank_average());

        // split the price into integer part and decimal part (including the dot)
        try {
            // For "12.50" the dot is at index 2, so the integer view gets "12" and the decimal
            // view ".50".
            int index = model.getPrice().indexOf(".");
            // With no dot the index becomes the length, so "12" shows "12" and an empty decimal
            // part.
            if (index < 0) index = model.getPrice().length();
            String s1 = model.getPrice().substring(0, index);
            String s2 = model.getPrice().substring(index, model.getPrice().length());
            helper.setText(R.id.tv_goods_price_, s1);
            helper.setText(R.id.tv_goods_price_decimal, s2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
