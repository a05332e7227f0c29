/*
 * Shows a fixed list of three local messages in rows that can be swiped open. unClosedSwipeViews
 * tracks the rows that are open; the scroll listener, click listeners and delete listeners all
 * receive this same list. Each row reports its swipe status back to the activity: opening a row
 * not yet tracked first closes the tracked ones and then adds it, and closing a row removes it.
 * init must run before initData because it creates the message list and the tracker that initData
 * uses.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.ViewHolder;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.MessageCenterData;
import com.garteno.jxqz.listener.MessageCenterDeleteAddressListener;
import com.garteno.jxqz.listener.MessageCenterItemListener;
import com.garteno.jxqz.listener.SwipeViewOnScrollListener;
import com.garteno.jxqz.view.SwipeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements SwipeView.OnSwipeStatusChangeListener {

    private ListView listView;
    /**
     * Backs the adapter and is also given to each delete listener.
     */
    private List<MessageCenterData> list;
    private CommonAdapter<MessageCenterData> adapter;

    /**
     * 保存的是已经打开的SwipeView
     */
    private ArrayList<SwipeView> unClosedSwipeViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_message_center);

        setTitle(getString(R.string.message_center_title));

        init();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("信息中心"); // 统计页面
        MobclickAgent.onResume(MessageCenterActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("信息中心"); // 统计页面
        MobclickAgent.onPause(MessageCenterActivity.this);
    }

    private void init() {
        list = new ArrayList<MessageCenterData>();
        listView = (ListView) findViewById(R.id.activity_message_center_listView);
        unClosedSwipeViews = new ArrayList<SwipeView>();
    }

    private void initData() {
        // Three hard-coded sample messages with a shared icon, all marked unread.
        MessageCenterData data1 = new MessageCenterData();
        data1.setSystemHead(R.drawable.message_center_icon);
        data1.setMessageContent("福利来啦！重要的事情要说三遍！");
        data1.setIsRead(false);
        list.add(data1);

        MessageCenterData data2 = new MessageCenterData();
        data2.setSystemHead(R.drawable.message_center_icon);
        data2.setMessageContent("福利来啦！重要的事情一定要说三遍！第一遍！第二遍！！第三遍！！！");
        data2.setIsRead(false);
        list.add(data2);

        MessageCenterData data3 = new MessageCenterData();
        data3.setSystemHead(R.drawable.message_center_icon);
        data3.setMessageContent("福利来啦！重要的事情要说三遍！");
        data3.setIsRead(false);
        list.add(data3);

        // The scroll listener receives the shared tracker of open rows.
        listView.setOnScrollListener(new SwipeViewOnScrollListener(unClosedSwipeViews));

        adapter = new CommonAdapter<MessageCenterData>(this, list, R.layout.item_message_center_swipe) {
            @Override
            public void convert(ViewHolder helper, MessageCenterData item) {
                // The message is looked up by the holder's position in the activity's list, so the
                // click listener gets the element for that row.
                final MessageCenterData data = MessageCenterActivity.this.list.get(helper.getPosition());
                helper.setImageResource(R.id.item_message_center_picture_imageView, item.getSystemHead());
                helper.setText(R.id.item_message_center_message_textView, item.getMessageContent());

                final ImageView mIsReadImageView = (ImageView) helper.getView(R.id.item_message_center_message_not_read_imageView);

                // The click listener receives the tracker, the unread indicator of this row, the
                // message and the activity.
                MessageCenterItemListener messageCenterItemListener = new MessageCenterItemListener(MessageCenterActivity.this.unClosedSwipeViews, mIsReadImageView, data, MessageCenterActivity.this);
                helper.getView(R.id.item_message_center_layout).setOnClickListener(messageCenterItemListener);

                ImageView deleteImageView = (ImageView) helper.getView(R.id.swipe_view_delete_imageView);
                // The delete listener receives the activity, this adapter, the message list, the
                // tracker and the row position.
                MessageCenterDeleteAddressListener messageCenterDeleteAddressListener =
                        new MessageCenterDeleteAddressListener(MessageCenterActivity.this,
                                this, deleteImageView, MessageCenterActivity.this.list, MessageCenterActivity.this.unClosedSwipeViews, helper.getPosition());
                deleteImageView.setOnClickListener(messageCenterDeleteAddressListener);

                SwipeView mSwpView = (SwipeView) helper.getView(R.id.item_message_center_swipe);
                // Every row reports open, close and swipe events to the activity, which keeps the
                // tracker up to date.
                mSwpView.setOnSwipeStatusChangeListener(MessageCenterActivity.this);
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onClose(SwipeView mSwipeView) {
        // Removing a row that is not tracked leaves the list unchanged.
        unClosedSwipeViews.remove(mSwipeView);
    }

    @Override
    public void onOpen(SwipeView mSwipeView) {
        // Example: row A is open and tracked, and the user opens row B. B is not tracked, so
        // closeAllSwipeView asks A to close, and then B is added. Reopening a row that is already
        // tracked does nothing.
        if (!unClosedSwipeViews.contains(mSwipeView)) {
            closeAllSwipeView();
            unClosedSwipeViews.add(mSwipeView);
        }
    }

    @Override
    public void onSwiping(SwipeView mSwipeView) {
        // A swipe that starts on a row not already open closes the open rows; swiping a row that
        // is open leaves the others alone.
        if (!unClosedSwipeViews.contains(mSwipeView)) {
            closeAllSwipeView();
        }
    }

    /**
     * 关闭所有的滑动式列表
     */
    public void closeAllSwipeView() {
        // Calls close on each tracked row; this loop does not remove any entries itself.
        for (SwipeView mSwipeView : unClosedSwipeViews) {
            mSwipeView.close();
        }
    }
}
