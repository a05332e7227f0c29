/*
 * Binds one search-result goods row with cover, name, selling price, struck-through market price,
 * sales count, and a one-line coupon description. The description comes from the goods' first
 * coupon. A title and a scope text are chosen by coupon type, then joined with that coupon's full
 * and reduce amounts.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.SearchGoodsItemBean;
import com.garteno.jxqz.utils.ImageLoader;

public class GoodsSearchResultAdapter extends BGARecyclerViewAdapter<SearchGoodsItemBean.GoodsBean> {

    /**
     * These fields are shared across binds. A coupon type outside "1" to "4" assigns neither
     * field, so the text then uses whatever the fields held from an earlier bind.
     */
    private String couponTitle;
    private String couponDetail;

    public GoodsSearchResultAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_good_search_result);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SearchGoodsItemBean.GoodsBean model) {

        SearchGoodsItemBean.GoodsBean goods = model;
        bindSearchGoods(helper, position, goods);
    }


    protected void bindSearchGoods(BGAViewHolderHelper helper, int position, SearchGoodsItemBean.GoodsBean model) {
        ImageLoader.displayImage(model.getCover_img(), helper.getImageView(R.id.iv_img));
        // Selling and market prices get a "¥" prefix, and the sales count is wrapped in 已售…件.
        helper.setText(R.id.tv_name, model.getGoods_name())
                .setText(R.id.tv_price, "¥" + model.getSelling_price())
                .setText(R.id.tv_preprice, "¥" + model.getMarket_price())
                .setText(R.id.tv_sales_num, "已售" + model.getSales_volume() + "件");
        helper.getTextView(R.id.tv_preprice).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Only the first coupon is described. With no coupons, tv_discount is cleared by this
        // bind.
        if (model.getCoupons() != null && model.getCoupons().size() > 0) {
            // Types "1" and "2" share one title and differ only in scope: all stores, or the
            // coupon's named store. Types "3" and "4" share another title and limit the coupon to
            // a category or to this goods.
            switch (model.getCoupons().get(0).getCoupon_type()) {
                case "1":
                    couponTitle = "全场通用券 ";
                    couponDetail = " 所有店可用";
                    break;
                case "2":
                    couponTitle = "全场通用券 ";
                    couponDetail = " 仅限" + model.getCoupons().get(0).getStore_name() + "可用";
                    break;
                case "3":
                    couponTitle = "满减券 ";
                    couponDetail = " 仅限购买" + model.getCoupons().get(0).getCategory_name() + "商品";
                    break;
                case "4":
                    couponTitle = "满减券 ";
                    couponDetail = " 仅限购买此商品";
                    break;
            }
            // For example, type "4" with full_amount 50 and reduce_amount 5 yields "满减券 满50减5
            // 仅限购买此商品".
            helper.setText(R.id.tv_discount, couponTitle + "满" + model.getCoupons().get(0).getFull_amount() + "减" + model.getCoupons().get(0).getReduce_amount() + couponDetail);
        } else {
            helper.setText(R.id.tv_discount, "");
        }


    }

}
