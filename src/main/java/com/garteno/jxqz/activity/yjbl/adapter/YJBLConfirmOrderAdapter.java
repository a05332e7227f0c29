/*
 * Binds PickGoodsBean items into item_pick_goods rows of a RecyclerView, one row per bean.
 * fillData delegates to bindPickGoods, which writes the name, quantity and amount fields straight
 * into three text views.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.PickGoodsBean;

/**
 * 确认订单Adapter
 */
public class YJBLConfirmOrderAdapter extends BGARecyclerViewAdapter<PickGoodsBean> {

    public YJBLConfirmOrderAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_pick_goods);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, PickGoodsBean model) {
        bindPickGoods(helper, position, model);
    }

    protected void bindPickGoods(BGAViewHolderHelper helper, int position, PickGoodsBean model) {
        // The bean's num and money fields are shown exactly as stored, with no prefix or
        // formatting added.
        helper.setText(R.id.tv_name, model.name)
                .setText(R.id.tv_num, model.num)
                .setText(R.id.tv_price, model.money);
    }
}
