/*
 * Feeds hot search keywords into an AdapterView, such as a grid, rather than a RecyclerView, so it
 * is built from a Context. Each item_search_hot2 cell shows one keyword's search_key.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.SearchGoodsBean;

public class SearchGoodsGridAdapter extends BGAAdapterViewAdapter<SearchGoodsBean.KeywordsBean> {

    public SearchGoodsGridAdapter(Context context) {
        super(context, R.layout.item_search_hot2);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SearchGoodsBean.KeywordsBean model) {
        fillSearchGoodsGrid(helper, position, model);
    }

    protected void fillSearchGoodsGrid(BGAViewHolderHelper helper, int position, SearchGoodsBean.KeywordsBean model) {
        // Only search_key is shown; any other keyword data stays on the model for click handlers
        // that read it through the adapter.
        helper.setText(R.id.tv_text, model.getSearch_key());
    }
}
