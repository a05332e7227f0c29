/*
 * Binds today's list items (FgHomeBean.ListTodayBean) into item_top grid cells for an AdapterView.
 * Each cell shows a cover, monthly sales, the name, a price picked by the spec flag and an
 * optional coupon line. The add-to-cart icon is registered as a child click target for the
 * adapter's item-child listener.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.FgHomeBean;
import com.garteno.jxqz.utils.ImageLoader;

public class YJBLGridTodayAdapter extends BGAAdapterViewAdapter<FgHomeBean.ListTodayBean> {

    public YJBLGridTodayAdapter(Context context) {
        super(context, R.layout.item_top);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FgHomeBean.ListTodayBean model) {
        bindTodayGoods(helper, position, model);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.iv_add_car);
    }

    protected void bindTodayGoods(BGAViewHolderHelper helper, int position, FgHomeBean.ListTodayBean model) {
        ImageLoader.displayImage(model.getCover_img(),helper.getImageView(R.id.iv_img));
        helper.setText(R.id.tv_number,"月销量"+model.getSales_volume()+"份");
        helper.setText(R.id.tv_name,model.getGoods_name());
        // is_spec must be non-null. "1" shows spec_price, and any other value falls back to
        // selling_price.
        if (model.getIs_spec().equals("1")){
            helper.setText(R.id.tv_price,"¥"+model.getSpec_price());
        }else {
            helper.setText(R.id.tv_price,"¥"+model.getSelling_price());
        }
        // Only the first coupon is shown, so a full amount of 30 and a reduce amount of 5 give
        // "满30减5元". A null or empty list hides tv_discount with GONE, so it takes no space in the
        // cell.
        if(model.getCoupons()!=null && model.getCoupons().size()>0){
            helper.getTextView(R.id.tv_discount).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_discount,"满"+model.getCoupons().get(0).getFull_amount()+"减"+model.getCoupons().get(0).getReduce_amount()+"元");
        }else {
            helper.getTextView(R.id.tv_discount).setVisibility(View.GONE);
        }
    }
}
