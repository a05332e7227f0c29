/*
 * Binds the line items of an order in a list to rows of the item_order_item layout. Each row shows
 * the name, the "¥" sale and market prices, the "X" quantity and the goods image. A market price
 * of "0.00" is hidden, and any other market price is shown struck through.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.OrderBean;
import com.garteno.jxqz.utils.ImageLoader;

public class OrderItemAdapter extends BGARecyclerViewAdapter<OrderBean.OrdersBean.ItemsBean> {

    public OrderItemAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_order_item);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OrderBean.OrdersBean.ItemsBean model) {
        fillOrderItem(helper, position, model);
    }

    protected void fillOrderItem(BGAViewHolderHelper helper, int position, OrderBean.OrdersBean.ItemsBean model) {
        // The match is on the exact string "0.00", so "0" or "0.0" still shows. INVISIBLE keeps
        // the view's space, so the row layout does not shift. Each bind sets the view back to
        // VISIBLE, because rows may reuse a view hidden for an earlier item.
        if("0.00".equals(model.getMarket_price())){
            helper.setVisibility(R.id.tv_preprice, View.INVISIBLE);
        } else {
            helper.setVisibility(R.id.tv_preprice, View.VISIBLE);
        }
        TextView tv_preprice = helper.getTextView(R.id.tv_preprice);
        helper.setText(R.id.tv_name, model.getGoods_name())
                .setText(R.id.tv_price, "¥" + model.getGoods_price())
                .setText(R.id.tv_preprice, "¥" + model.getMarket_price())
                .setText(R.id.tv_num, "X" + model.getGoods_num());
        ImageLoader.displayImage(model.getGoods_img(), helper.getImageView(R.id.iv_img));
        // setFlags replaces the paint flags with strike-through alone, so the market price is
        // crossed out whenever it is visible.
        tv_preprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    }
}
