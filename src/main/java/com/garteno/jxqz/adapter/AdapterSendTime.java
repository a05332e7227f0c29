/*
 * Shows a list of delivery-time strings, each in one clickable text cell. The entry "即时配送"
 * (instant delivery) is coloured red and all others black. Taps are reported as item-child clicks
 * for the owning screen to handle.
 */
package com.garteno.jxqz.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;

public class AdapterSendTime extends BGARecyclerViewAdapter<String> {


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, String o) {
        fillTimeItem(helper, position, o);

    }

    public AdapterSendTime(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public AdapterSendTime(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // Makes the time cell report taps with the row position through the adapter's item-child
        // click listener.
        helper.setItemChildClickListener(R.id.tv_content_time);

    }

    protected void fillTimeItem(BGAViewHolderHelper helper, int position, String model) {
        helper.setText(R.id.tv_content_time, model);
        // Calling equals on the literal means a null entry falls to the black branch instead of
        // throwing. Both branches set a colour so recycled cells do not keep the red.
        if ("即时配送".equals(model)) {
            helper.setTextColorRes(R.id.tv_content_time, R.color.font_red);
        } else {
            helper.setTextColorRes(R.id.tv_content_time, R.color.font_black);
        }
    }
}
