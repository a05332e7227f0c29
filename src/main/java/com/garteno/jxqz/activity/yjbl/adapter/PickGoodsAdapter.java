/*
 * Fills rows of item_pick_goods with a goods name, a count and an amount read straight from
 * PickGoodsBean's fields.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.PickGoodsBean;

public class PickGoodsAdapter extends BGARecyclerViewAdapter<PickGoodsBean> {

    public PickGoodsAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_pick_goods);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, PickGoodsBean model) {
        fillPickGoods(helper, position, model);
    }

    protected void fillPickGoods(BGAViewHolderHelper helper, int position, PickGoodsBean model) {
        // The values go in as given, with no "¥" or "X" prefix, unlike the other order adapters.
        helper.setText(R.id.tv_name, model.name)
                .setText(R.id.tv_num, model.num)
                .setText(R.id.tv_price, model.money);
    }
}
