/*
 * Opens the activity-details screen for a tapped item in a RecyclerView of friends' activities.
 * The item's content_id and the activityType value myActivity are passed as intent extras.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.activity.ActivityDetailsActivity;
import com.garteno.jxqz.http.bean.FriendsActionInfoEntity;

import java.util.List;

/**
 * 跳转到活动详情的监听事件
 */
public class FriendsActionRecyclerViewListener implements RecyclerItemClickListener.OnItemClickListener {
    private Fragment fragment;
    private List<FriendsActionInfoEntity> infoBean;

    public FriendsActionRecyclerViewListener(Fragment fragment, List<FriendsActionInfoEntity> infoBean) {
        this.fragment = fragment;
        this.infoBean = infoBean;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position equal to the list size is a row past the last entry and is ignored. With 5
        // entries, positions 0 to 4 open details and position 5 does not.
        if (position != infoBean.size()) {
            Intent intent = new Intent(fragment.getActivity(), ActivityDetailsActivity.class);
            intent.putExtra("activityType", "myActivity");
            intent.putExtra("content_id", infoBean.get(position).getContent_id());
            fragment.getActivity().startActivity(intent);
        }

    }
}
