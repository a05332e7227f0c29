/*
 * Shows a list of delivery dates for selection. Each Days model becomes one text cell holding the
 * date, the optional tag in parentheses, and a background that marks whether it is selected. Taps
 * on the cell are reported as item-child clicks for the owning screen to handle.
 */
package com.garteno.jxqz.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.data.DefaultAddressData;

public class AdapterSendDate extends BGARecyclerViewAdapter<DefaultAddressData.Days> {
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, DefaultAddressData.Days o) {
        fillDateItem(helper, position, o);

    }

    public AdapterSendDate(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public AdapterSendDate(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Calls the base implementation first so any listeners it sets up are kept, then adds the
        // date cell as a clickable child.
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.tv_content_date);
    }

    protected void fillDateItem(BGAViewHolderHelper helper, int position, DefaultAddressData.Days model) {
        // An empty tag shows the date alone. Otherwise the tag is wrapped in parentheses, so a tag
        // "T" becomes date + "(T)". A null tag would fail on equals.
        if (model.getTag().equals("")) {
            helper.setText(R.id.tv_content_date, model.getDate() + model.getTag());
        } else {
            helper.setText(R.id.tv_content_date, model.getDate() + "(" + model.getTag() + ")");
        }

        // Selected dates get a white background and unselected ones the general background colour,
        // so the choice stands out.
        if (model.isSelect()) {
            helper.setBackgroundColorRes(R.id.tv_content_date, R.color.white);
        } else {
            helper.setBackgroundColorRes(R.id.tv_content_date, R.color.background);
        }

    }
}
