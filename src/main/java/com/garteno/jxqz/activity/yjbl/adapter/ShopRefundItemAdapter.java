/*
 * Shows the goods of one refund entry as rows in a nested RecyclerView, with name, price after a
 * yen sign, quantity after an "X" and an image. The BGA base adapter calls fillData for each
 * position, and fillData passes the work to bindRelaData.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.DayRefundsBean;
import com.garteno.jxqz.utils.ImageLoader;

/**
 * 申请退款订单详情列表
 */


public class ShopRefundItemAdapter extends BGARecyclerViewAdapter<DayRefundsBean.DataBean.DayListBean.RelaDataBean> {

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, DayRefundsBean.DataBean.DayListBean.RelaDataBean model) {
        bindRelaData(helper, position, model);
    }

    /**
     * The base class inflates item_refund_list_list for every row of this RecyclerView.
     */
    public ShopRefundItemAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_refund_list_list);

    }

    /**
     * The setText calls chain on the helper. The price and quantity get their prefixes by string
     * concatenation, for example a price of 12.5 shows as "¥12.5".
     */
    protected void bindRelaData(BGAViewHolderHelper helper, int position, DayRefundsBean.DataBean.DayListBean.RelaDataBean model) {
        helper.setText(R.id.tv_name, model.getGoods_name())
                .setText(R.id.tv_price, "¥" + model.getGoods_price())
                .setText(R.id.tv_num, "X" + model.getGoods_num());
        ImageLoader.displayImage(model.getGoods_img(), helper.getImageView(R.id.iv_img));
    }
}
