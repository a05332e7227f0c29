/*
 * Binds each store goods item into a list row: its name, memo, sales count, an optional reduction
 * label, a struck-through market price, an icon, a rating, and the selling price split across a
 * whole-number view and a decimal view. fillData only delegates to fillGoods, so a subclass can
 * override fillGoods to change the binding. setItemChildListener registers clicks on the row
 * content and on the add-to-cart icon, which reach the adapter's item-child click listener.
 */
package com.garteno.jxqz.module.store;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.ImageLoader;

public class NewStoreGoodsAdapter extends BGARecyclerViewAdapter<StoreGoodsBean.DataBean.CateInfoBean.GoodsListsBean> {

    public NewStoreGoodsAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public NewStoreGoodsAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int i) {
        super.setItemChildListener(helper, i);
        // The super call keeps any child listeners the base adapter sets up, and the two ids below
        // are added to them.
        helper.setItemChildClickListener(R.id.content);
        helper.setItemChildClickListener(R.id.iv_add_cart);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int i, StoreGoodsBean.DataBean.CateInfoBean.GoodsListsBean model) {
        fillGoods(helper, i, model);
    }

    protected void fillGoods(BGAViewHolderHelper helper, int i, StoreGoodsBean.DataBean.CateInfoBean.GoodsListsBean model) {
        helper.setText(R.id.tv_goods_name, model.getName());
        helper.setText(R.id.tv_goods_sub_nme, model.getMemo());
        helper.setText(R.id.tv_goods_sales, "已售" + model.getSales_volume());
        // The label is hidden only when the reduction text is exactly "0" or "0.0", so "0.00"
        // would still show it. For example, "5" shows the label with 5 and the unit. INVISIBLE
        // keeps the label's space in the layout, so rows line up whether or not it shows.
        if ("0".equals(model.getRx_reduce()) || "0.0".equals(model.getRx_reduce())) {
            helper.setVisibility(R.id.tv_goods_rx_reduce, View.INVISIBLE);
        } else {
            helper.setVisibility(R.id.tv_goods_rx_reduce, View.VISIBLE);
            helper.setText(R.id.tv_goods_rx_reduce, "融信立减" + model.getRx_reduce() + "元");
        }
        helper.setText(R.id.tv_goods_price_market, model.getPrice_market());
        helper.setVisibility(R.id.iv_add_cart, View.VISIBLE);
        // setPaintFlags replaces the view's paint flags with the strike-through flag alone rather
        // than adding it to the existing flags.
        helper.getTextView(R.id.tv_goods_price_market).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ImageView img = helper.getImageView(R.id.iv_goods_icon);
        ImageLoader.displayRImage(model.getImage_default(), img, 5);
        helper.setText(R.id.tv_goods_score, model.getRank_average());
        // If getPrice returns null, the first call throws here and the catch prints it, so both
        // price views keep whatever text the recycled row last held.
        try {
            // Splits the price at the first dot, so "12.50" shows "12" and ".50". With no dot,
            // the whole price shows and the decimal part is empty.
            int indexOf = model.getPrice().indexOf(".");
            if (indexOf < 0) {
                indexOf = model.getPrice().length();
            }
            String price_ = model.getPrice().substring(0, indexOf);
            String string = model.getPrice().substring(indexOf);
            helper.setText(R.id.tv_goods_price_, price_);
            helper.setText(R.id.tv_goods_price_decimal, string);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
