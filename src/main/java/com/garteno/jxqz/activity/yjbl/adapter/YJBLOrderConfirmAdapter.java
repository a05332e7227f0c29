/*
 * Shows the goods of a confirmed order (YJBLConfirmOrderBean.GoodsDataBean) in item_pick_goods
 * rows of a RecyclerView, the same row layout that YJBLConfirmOrderAdapter uses. fillData
 * delegates to bindGoodsData.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.YJBLConfirmOrderBean;

public class YJBLOrderConfirmAdapter extends BGARecyclerViewAdapter<YJBLConfirmOrderBean.GoodsDataBean> {

    public YJBLOrderConfirmAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_pick_goods);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, YJBLConfirmOrderBean.GoodsDataBean model) {
        bindGoodsData(helper, position, model);
    }

    protected void bindGoodsData(BGAViewHolderHelper helper, int position, YJBLConfirmOrderBean.GoodsDataBean model) {
        // The quantity gets an "X" prefix and the price a "¥" prefix, so 2 units at 9.9 show as
        // "X2" and "¥9.9".
        helper.setText(R.id.tv_name,model.getGoods_name())
                .setText(R.id.tv_num,"X"+model.getGoods_num())
                .setText(R.id.tv_price,"¥"+model.getGoods_price());
    }
}
