package com.garteno.jxqz.adapter;

import android.content.Context;

import java.util.List;

/**
 * Second-level category names in the all-classify dropdown grid ("全部" first), one text cell
 * each, as AllTitleAdapter shows them.
 */
public class AllClassifyTitleAdapter extends AllTitleAdapter {

    public AllClassifyTitleAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
