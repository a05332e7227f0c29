/*
 * Opens another user's profile page when a row in the discovery list is tapped, passing that row's
 * user id as friend_id.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.AdapterView;

import com.garteno.jxqz.activity.OthersActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.RimPeopleBean;
import com.garteno.jxqz.utils.ABAppUtil;

import java.util.List;

/**
 * 作用  :发现列表的item点击事件
 */
public class LookAroundListViewListener implements AdapterView.OnItemClickListener {
    private BaseActivity activity;
    private List<RimPeopleBean> bean;

    public LookAroundListViewListener(BaseActivity activity, List<RimPeopleBean> bean) {
        this.activity = activity;
        this.bean = bean;
    }

    //item点击后跳转到其他人详情页
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the list directly, so the list must be in the same order as the rows
        // the adapter shows.
        ABAppUtil.moveTo(activity, OthersActivity.class, "friend_id", bean.get(position).getUserid());
    }
}
