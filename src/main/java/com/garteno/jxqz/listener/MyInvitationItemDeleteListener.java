/*
 * Deletes one of the user's posts from a swipe row. On click it captures the row's entry and posts
 * a Bbs delete request for contentId with the current user id. On a status "0" reply it removes
 * that entry from the shared list, closes all swipe rows through the activity, refreshes the
 * adapter and confirms with a toast. A null reply or any other status shows a timeout toast and
 * leaves the list unchanged.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.garteno.jxqz.activity.MyInvitationActivity;
import com.garteno.jxqz.http.bean.MyInvitationInformationBean;
import com.garteno.jxqz.http.response.MyInvitationDeleteResponse;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.SwipeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 说明：我的帖子删除按钮点击事件
 */

public class MyInvitationItemDeleteListener implements View.OnClickListener {

    private MyInvitationActivity activity;
    private List<MyInvitationInformationBean> list;
    /**
     * The position is fixed when the listener is built and is used to pick the row when clicked.
     */
    private int position;
    private MyInvitationInformationBean item;
    private BaseAdapter adapter;
    private ArrayList<SwipeView> unClosedSwipeViews;
    private ImageView invitationSwipeDelete;
    /**
     * The id sent to the server comes from the constructor, separately from the list entry.
     * Callers must pass the id of the same post found at position.
     */
    private String contentId;

    public MyInvitationItemDeleteListener(MyInvitationActivity activity, List<MyInvitationInformationBean> list, int position, BaseAdapter adapter, ArrayList<SwipeView> unClosedSwipeViews, ImageView invitationSwipeDelete, String contentId) {
        this.activity = activity;
        this.list = list;
        this.position = position;
        this.adapter = adapter;
        this.unClosedSwipeViews = unClosedSwipeViews;
        this.invitationSwipeDelete = invitationSwipeDelete;
        this.contentId = contentId;
    }

    @Override
    public void onClick(View v) {
        // The entry is captured at tap time so the later remove deletes that object even if
        // indexes shift before the reply arrives. A position outside the list throws
        // IndexOutOfBoundsException here.
        item = list.get(position);
        requestNet(contentId);
    }

    private void requestNet(String contentId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bbs");
        map.put("class", "Delete");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("content_id", contentId);
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        getDataFromNet(response);
                    }
                });
    }

    private void getDataFromNet(String json) {
        if (json != null) {
            MyInvitationDeleteResponse response = new Gson().fromJson(json, new TypeToken<MyInvitationDeleteResponse>() {
            }.getType());
            String status = response.getStatus();
            if ("0".equals(status)) {
                // Removal is by object, not by index, so it drops the first entry equal to the
                // captured one.
                list.remove(item);
                activity.closeAllSwipeView();
                unClosedSwipeViews.remove(invitationSwipeDelete);
                adapter.notifyDataSetChanged();
                Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "请求超时", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "请求超时", Toast.LENGTH_LONG).show();
        }
    }
}
