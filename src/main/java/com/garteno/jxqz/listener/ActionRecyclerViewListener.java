/*
 * Opens the activity details screen for a tapped entry in a fragment's list, passing that entry's
 * content_id as an Intent extra.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.activity.ActivityDetailsActivity;
import com.garteno.jxqz.http.bean.ActionInfoBean;

import java.util.List;

public class ActionRecyclerViewListener implements RecyclerItemClickListener.OnItemClickListener {

    private Fragment fragment;

    private List<ActionInfoBean> infoBean;

    public ActionRecyclerViewListener(Fragment fragment, List<ActionInfoBean> infoBean) {
        this.fragment = fragment;
        this.infoBean = infoBean;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position equal to the list size, one past the last entry, is ignored: with three
        // entries, positions 0 to 2 open details and position 3 opens nothing.
        if(position!=infoBean.size()){
            Intent intent = new Intent(fragment.getActivity(), ActivityDetailsActivity.class);
            intent.putExtra("content_id",infoBean.get(position).getContent_id());
            fragment.getActivity().startActivity(intent);
        }
    }
}
