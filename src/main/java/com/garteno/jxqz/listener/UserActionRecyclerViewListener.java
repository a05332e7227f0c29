/*
 * Opens the activity details screen for a tapped row of the user's activity list, passing that
 * row's content id under the extra key "content_id".
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.ActivityDetailsActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.MyActionInfoEntity;

import java.util.List;

/**
 *
 *我的活动列表条目的点击事件
 *
 */
public class UserActionRecyclerViewListener implements RecyclerItemClickListener.OnItemClickListener {

    private BaseActivity baseActivity;
    private List<MyActionInfoEntity> infoBean;

    public UserActionRecyclerViewListener(BaseActivity baseActivity, List<MyActionInfoEntity> infoBean){
        this.baseActivity = baseActivity;
        this.infoBean = infoBean;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(baseActivity, ActivityDetailsActivity.class);
        // The position indexes infoBean directly, so this must be the same list, in the same
        // order, that backs the RecyclerView. A position outside the list throws.
        intent.putExtra("content_id", infoBean.get(position).getContent_id());
        baseActivity.startActivity(intent);
    }
}
