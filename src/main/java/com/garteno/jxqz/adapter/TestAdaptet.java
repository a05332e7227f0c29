/*
 * Recycler adapter subclass built from a RecyclerView on the BGA adapter library; both of its
 * binding hooks, onBindViewHolder and fillData, have empty bodies, so binding writes nothing to a
 * row.
 */
package com.garteno.jxqz.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class TestAdaptet extends BGARecyclerViewAdapter {


    public TestAdaptet(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Object model) {

    }
}
