/*
 * Binds each StoreBean in a RecyclerView list to a row that shows only its store name. It also
 * registers that name view for child clicks, so the hosting listener learns which store was
 * tapped.
 */
package com.garteno.jxqz.module.food.update_video;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;

public class StoreAllAdapter extends BGARecyclerViewAdapter<StoreBean> {


    public StoreAllAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // Without this registration, taps on tv_name would not reach the adapter's item-child
        // click listener.
        helper.setItemChildClickListener(R.id.tv_name);
    }

    public StoreAllAdapter(RecyclerView recyclerView, int res) {
        super(recyclerView, res);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, StoreBean model) {
        bindStoreName(helper, position, model);
    }

    protected void bindStoreName(BGAViewHolderHelper helper, int position, StoreBean item) {
        helper.setText(R.id.tv_name, item.getStore_name());
    }
}
