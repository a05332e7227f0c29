/*
 * Fills item_top grid cells for an AdapterView from the goods of an advert, showing the cover
 * image, monthly sales, name and price. setItemChildListener registers the iv_add_car view as a
 * child click target for the adapter's item-child click listener, and fillData passes each item to
 * bindAdvertGoods.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.FgHomeBean;
import com.garteno.jxqz.utils.ImageLoader;

public class YJBLGridAdvertAdapter extends BGAAdapterViewAdapter<FgHomeBean.AdvertsBean.GoodsBean> {

    public YJBLGridAdvertAdapter(Context context) {
        super(context, R.layout.item_top);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FgHomeBean.AdvertsBean.GoodsBean model) {
        bindAdvertGoods(helper, position, model);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.iv_add_car);
    }

    protected void bindAdvertGoods(BGAViewHolderHelper helper, int position, FgHomeBean.AdvertsBean.GoodsBean model) {
        ImageLoader.displayImage(model.getCover_img(),helper.getImageView(R.id.iv_img));
        // For example, a sales volume of 12 becomes "月销量12份", and the price further down only gets
        // a "¥" prefix with no other formatting.
        helper.setText(R.id.tv_number,"月销量"+model.getSales_volume()+"份");
        helper.setText(R.id.tv_name,model.getGoods_name());
        helper.setText(R.id.tv_price,"¥"+model.getSelling_price());
    }
}
