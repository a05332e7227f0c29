/*
 * Opens CommunityDetailsActivity for the clicked community, passing its store id under store_id
 * through ABAppUtil.moveTo.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;

import com.garteno.jxqz.activity.CommunityDetailsActivity;
import com.garteno.jxqz.http.bean.CommunityDetailsBean;
import com.garteno.jxqz.utils.ABAppUtil;

public class AddCommunityRecyclerViewListener implements View.OnClickListener{
    private CommunityDetailsBean data;
    private Context context;

    public AddCommunityRecyclerViewListener(Context context, CommunityDetailsBean data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The store id is read from the bean at click time, not captured in the constructor.
        ABAppUtil.moveTo(context, CommunityDetailsActivity.class, "store_id", data.getStore_id());
    }
}
