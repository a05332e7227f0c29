/*
 * Opens ActivityDetailsActivity for the tapped row of a community activity list and passes that
 * row's content id as "content_id".
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.ActivityDetailsActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.ActionInfoBean;

import java.util.List;

/**
 * 类描述：社区活动列表Item监听
 */
public class CommunityActionRecyclerViewListener implements RecyclerItemClickListener.OnItemClickListener {
    private BaseActivity baseActivity;
    /**
     * Held by reference, so the list must stay in the same order as the adapter's rows; position
     * indexes it directly, and a position out of range throws.
     */
    private List<ActionInfoBean> infoBean;

    public CommunityActionRecyclerViewListener(BaseActivity baseActivity, List<ActionInfoBean> infoBean) {
        this.baseActivity = baseActivity;
        this.infoBean = infoBean;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(baseActivity, ActivityDetailsActivity.class);
        intent.putExtra("content_id", infoBean.get(position).getContent_id());
        baseActivity.startActivity(intent);
    }
}
