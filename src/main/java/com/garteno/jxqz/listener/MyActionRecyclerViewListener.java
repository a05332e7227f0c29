/*
 * Opens the detail screen for a tapped row of an activity list. It tags the launch with the
 * "myActivity" type and passes that row's content_id.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.activity.ActivityDetailsActivity;
import com.garteno.jxqz.http.bean.MyActionInfoEntity;

import java.util.List;

public class MyActionRecyclerViewListener implements RecyclerItemClickListener.OnItemClickListener {

    private Fragment fragment;
    private List<MyActionInfoEntity> infoBean;

    public MyActionRecyclerViewListener(Fragment fragment, List<MyActionInfoEntity> infoBean) {
        this.fragment = fragment;
        this.infoBean = infoBean;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position equal to the list size is one past the last entry, such as a trailing extra
        // row. That tap is ignored rather than reading past the end of the list.
        if (position != infoBean.size()) {
            Intent intent = new Intent(fragment.getActivity(), ActivityDetailsActivity.class);
            intent.putExtra("activityType", "myActivity");
            intent.putExtra("content_id", infoBean.get(position).getContent_id());
            fragment.getActivity().startActivity(intent);
        }
    }

}
