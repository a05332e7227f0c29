/*
 * Binds shop goods into the caller's layout: an image, a struck-through market price, the name
 * after its bracketed prefix, an optional reduction label, a coupon marker, and a price whose
 * whole part is drawn larger than its decimals. Taps on the item body and the add-to-cart icon
 * reach the host as child clicks.
 */
package com.garteno.jxqz.adapter;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.data.SpringFestivalListBean;
import com.garteno.jxqz.utils.ImageLoader;

/**
 * 商城商品列表(Bga)
 *
 */

public class BgaStoreAdapter extends BGARecyclerViewAdapter<SpringFestivalListBean.DataBean.GoodsListBean> {


    public BgaStoreAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Both ids must exist in the supplied layout for their clicks to be reported.
        helper.setItemChildClickListener(R.id.ll_store_item);
        helper.setItemChildClickListener(R.id.iv_add_car);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SpringFestivalListBean.DataBean.GoodsListBean model) {
        SpringFestivalListBean.DataBean.GoodsListBean data = model;


        fillStoreItem(helper, position, data);
    }


    /**
     * 填充商品的图片，textView
     */
    protected void fillStoreItem(BGAViewHolderHelper helper, int position, SpringFestivalListBean.DataBean.GoodsListBean data){
        ImageView imageView = helper.getView(R.id.item_jx_store_commodity);
        ImageLoader.displayImage(data.getImage_default(), imageView);

        TextView oldPriceTextView = helper.getView(R.id.jx_store_old_price);
        oldPriceTextView.setText("¥" + data.getPrice_market());
        // setFlags replaces the paint's flags with strike-through only.
        oldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        String name = data.getName();
        try {
            // Only the text after the first closing bracket is shown, so "【A】B" shows "B"; a name
            // ending at the bracket splits into one piece, and the caught index error leaves the
            // name view unset.
            if(name.contains("】")){
                String[] splitNames = name.split("】");
                helper.setText(R.id.item_jx_store_commodity_name, splitNames[1]);
            } else {
                helper.setText(R.id.item_jx_store_commodity_name, name);
            }
        } catch (Exception e){e.printStackTrace();}

        // A reduction of "0.00" or "0" hides the label; any other value shows it built around the
        // amount.
        if("0.00".equals(data.getRx_reduce()) || "0".equals(data.getRx_reduce())){
            helper.getView(R.id.item_jx_store_commodity_intro).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.item_jx_store_commodity_intro).setVisibility(View.VISIBLE);
            helper.setText(R.id.item_jx_store_commodity_intro, "融信立减"
                    + data.getRx_reduce() + "元");
        }

        if (data.getIs_coupons().equals("1")) {//是否需要抵扣卷 1：是，其他：否
            helper.getView(R.id.tv_store_coupons).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, so rows line up whether or not a coupon applies.
            helper.getView(R.id.tv_store_coupons).setVisibility(View.INVISIBLE);
        }


        TextView priceTextView = helper.getTextView(R.id.annual_cost_integer);
        try {
            String price = data.getPrice();
            // The price splits at its first dot, so "12.50" gives a large "¥12" and a small ".50";
            // a price with no dot throws and the catch shows plain "¥" plus the price.
            String firstPrice = price.substring(0, price.indexOf("."));
            String lastPrice = price.substring(price.indexOf("."),price.length());
            String priceBeing = "<big>" + "¥" + firstPrice + "</big>" + "<small>" + lastPrice + "</small>";
            priceTextView.setText(Html.fromHtml(priceBeing));
        }catch (Exception e){
            helper.setText(R.id.annual_cost_integer, "¥" + data.getPrice());
        }
        // Bold is faked on the paint of the same price view, after either text path has run.
        TextView texts = (TextView) helper.getView(R.id.annual_cost_integer);
        TextPaint tp = texts.getPaint();
        tp.setFakeBoldText(true);

    }
}
