package com.garteno.jxqz.adapter;

import android.content.Context;

import java.util.List;

/**
 * Second-level category names in the housekeeping dropdown grid ("全部" first), one text cell
 * each, as AllTitleAdapter shows them.
 */
public class HouseAllClassifyTitleAdapter extends AllTitleAdapter {

    public HouseAllClassifyTitleAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
