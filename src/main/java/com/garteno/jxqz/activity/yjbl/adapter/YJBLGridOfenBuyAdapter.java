/*
 * Binds the LikesBean list of an order search result into item_ofen_buy cells of a RecyclerView,
 * each showing a cover image, goods name and price. fillData passes straight to bindOftenBuyGoods,
 * and no child view is registered for clicks here.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.OrderSearchBean;
import com.garteno.jxqz.utils.ImageLoader;

public class YJBLGridOfenBuyAdapter extends BGARecyclerViewAdapter<OrderSearchBean.LikesBean> {

    public YJBLGridOfenBuyAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_ofen_buy);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OrderSearchBean.LikesBean model) {
        bindOftenBuyGoods(helper, position, model);
    }

    protected void bindOftenBuyGoods(BGAViewHolderHelper helper, int position, OrderSearchBean.LikesBean model) {
        ImageLoader.displayImage(model.getCover_img(),helper.getImageView(R.id.iv_img));
        helper.setText(R.id.tv_name,model.getGoods_name());
        // The selling price is appended after "¥" as the bean returns it, so "12.5" shows as
        // "¥12.5".
        helper.setText(R.id.tv_price,"¥"+model.getSelling_price());
    }
}
