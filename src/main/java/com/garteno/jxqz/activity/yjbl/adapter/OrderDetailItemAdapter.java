/*
 * Binds one order-detail line item per row of the item_order_item layout. Each row shows the goods
 * name, the sale and market prices prefixed with "¥", the quantity prefixed with "X", and the
 * goods image loaded through ImageLoader. fillData hands every row to fillOrderDetailItem, so a
 * subclass can change the binding by overriding that one method.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.OrderdetailBean;
import com.garteno.jxqz.utils.ImageLoader;

public class OrderDetailItemAdapter extends BGARecyclerViewAdapter<OrderdetailBean.ItemsBean> {

    public OrderDetailItemAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_order_item);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OrderdetailBean.ItemsBean model) {
        fillOrderDetailItem(helper, position, model);
    }

    protected void fillOrderDetailItem(BGAViewHolderHelper helper, int position, OrderdetailBean.ItemsBean model) {
        TextView tv_preprice = helper.getTextView(R.id.tv_preprice);
        helper.setText(R.id.tv_name, model.getGoods_name())
                .setText(R.id.tv_price, "¥" + model.getGoods_price())
                .setText(R.id.tv_preprice, "¥" + model.getMarket_price())
                .setText(R.id.tv_num, "X" + model.getGoods_num());
        ImageLoader.displayImage(model.getGoods_img(), helper.getImageView(R.id.iv_img));
        // setFlags replaces the paint's whole flag set with the strike-through flag, so the market
        // price is drawn crossed out next to the sale price; unlike OrderItemAdapter, the market
        // price stays visible even when it is "0.00".
        tv_preprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    }
}
