/*
 * Click listener for a delete control on one row of the user's activity list. The constructor
 * captures everything the deletion flow needs: the hosting activity, the adapter, the list of
 * still-open swipe rows, the delete icon, the backing data list, the item's content id and its row
 * position. Each click passes exactly that set to a new DeleteMyActiveDialog and shows it, so the
 * dialog decides what happens next.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.ImageView;

import com.garteno.jxqz.activity.MyActiveActivity;
import com.garteno.jxqz.adapter.MyActiveAdapter;
import com.garteno.jxqz.dialog.DeleteMyActiveDialog;
import com.garteno.jxqz.http.bean.MyActiveBean;
import com.garteno.jxqz.view.SwipeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人活动界面，活动删除按钮
 */
public class DeleteMyActiveListener implements View.OnClickListener {
    private MyActiveActivity myActiveActivity;
    private MyActiveAdapter adapter;
    private ArrayList<SwipeView> unClosedSwipeViews;
    private ImageView deleteSwipeView;
    private List<MyActiveBean> mDatas;
    private String content_id;
    private int position;

    public DeleteMyActiveListener(MyActiveActivity myActiveActivity, MyActiveAdapter adapter, ArrayList<SwipeView> unClosedSwipeViews, ImageView deleteSwipeView, List<MyActiveBean> mDatas, String content_id, int position) {
        this.myActiveActivity = myActiveActivity;
        this.adapter = adapter;
        this.unClosedSwipeViews = unClosedSwipeViews;
        this.deleteSwipeView = deleteSwipeView;
        this.mDatas = mDatas;
        this.content_id = content_id;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A fresh dialog is built on every click, and it always receives the position and content
        // id fixed when this listener was created for the row.
        DeleteMyActiveDialog deleteMyActiveDialog = new DeleteMyActiveDialog(myActiveActivity, adapter, unClosedSwipeViews, position, deleteSwipeView, mDatas, content_id);
        deleteMyActiveDialog.show();
    }
}
