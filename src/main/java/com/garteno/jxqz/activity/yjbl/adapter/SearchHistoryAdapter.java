/*
 * Adapter for an AdapterView that shows saved search strings, one per item_search row, built from
 * a Context rather than a RecyclerView.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;

public class SearchHistoryAdapter extends BGAAdapterViewAdapter<String> {

    public SearchHistoryAdapter(Context context) {
        super(context, R.layout.item_search);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, String model) {
        fillSearchHistory(helper, position, model);
    }

    protected void fillSearchHistory(BGAViewHolderHelper helper, int position, String model) {
        // The history string goes straight into tv_text; the adapter does no filtering or
        // de-duplication.
        helper.setText(R.id.tv_text, model);
    }
}
