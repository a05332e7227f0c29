/*
 * Fills each row of item_search_history_2 in a RecyclerView with one plain search string.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;

public class SearchGoodsAdapter extends BGARecyclerViewAdapter<String> {

    public SearchGoodsAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_search_history_2);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, String model) {
        fillSearchGoods(helper, position, model);
    }

    protected void fillSearchGoods(BGAViewHolderHelper helper, int position, String model) {
        // The string is shown as is, with no trimming or empty check.
        helper.setText(R.id.tv_history_name,model);
    }
}
