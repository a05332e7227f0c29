/*
 * Deletes a message row when its swipe-revealed delete icon is tapped. The row's data is removed,
 * all open swipe views are closed through the activity, and the adapter redraws.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garteno.jxqz.activity.MessageCenterActivity;
import com.garteno.jxqz.data.MessageCenterData;
import com.garteno.jxqz.view.SwipeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用  : 点击了侧滑的删除图标，删除此条子项
 */
public class MessageCenterDeleteAddressListener implements View.OnClickListener {

    private MessageCenterActivity activity;
    //适配器，用于更新数据
    private BaseAdapter adapter;
    // 侧滑删除图标
    private ImageView addressSwipeDelete;
    // 数据
    private List<MessageCenterData> list;
    // 侧滑的集合
    private ArrayList<SwipeView> unClosedSwipeViews;
    // 点击的位置
    private int position;

    public MessageCenterDeleteAddressListener(MessageCenterActivity activity, BaseAdapter adapter, ImageView addressSwipeDelete, List<MessageCenterData> list, ArrayList<SwipeView> unClosedSwipeViews, int position) {
        this.activity = activity;
        this.adapter = adapter;
        this.addressSwipeDelete = addressSwipeDelete;
        this.list = list;
        this.unClosedSwipeViews = unClosedSwipeViews;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is fixed when the listener is built, so after a removal the remaining rows need
        // listeners bound with their new positions. An index past the end of the list throws
        // IndexOutOfBoundsException.
        list.remove(position);
        unClosedSwipeViews.remove(addressSwipeDelete);
        activity.closeAllSwipeView();
        // Notifying last makes the list redraw from the already shortened data.
        adapter.notifyDataSetChanged();
    }
}
