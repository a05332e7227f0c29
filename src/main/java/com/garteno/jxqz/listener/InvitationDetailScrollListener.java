/*
 * Reacts to scrolling of the detail list. Any drag or fling hides the keyboard and the comment
 * box, and a floating image is shown or hidden by scroll direction and position. scrollFlag links
 * the two callbacks: onScrollStateChanged sets it only during a finger drag, and onScroll acts on
 * direction only while it is set.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.utils.ScreenUtil;

/**
 * 作用  : 页面详情滑动事件的响应
 */
public class InvitationDetailScrollListener implements AbsListView.OnScrollListener {

    /**
     * True only from a touch-scroll state until the next idle or fling state.
     */
    private boolean scrollFlag = false;// 标记是否滑动
    /**
     * Last first-visible index seen while dragging, compared with the next one to tell the
     * direction.
     */
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    // 图片浮动
    private ImageView stick;
    // 评论框
    public EditText commentEditText;
    // 评论区视图，滑动时隐藏
    public View commentView;
    private ListView listView;
    private InvitationDetailActivity invitationDetailActivity;

    public InvitationDetailScrollListener(InvitationDetailActivity invitationDetailActivity, ListView listView, ImageView stick, EditText commentEditText, View commentView) {
        this.invitationDetailActivity = invitationDetailActivity;
        this.listView = listView;
        this.stick = stick;
        this.commentEditText = commentEditText;
        this.commentView = commentView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        InputMethodManager imm = (InputMethodManager) invitationDetailActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        switch (scrollState) {
            case SCROLL_STATE_IDLE: // 不滚动时
                scrollFlag = false;

                // Once scrolling settles, the image is hidden only at the very top of the list and
                // shown anywhere else.
                if (listView.getFirstVisiblePosition() == 0) {
                    stick.setVisibility(View.GONE);
                }

                if (listView.getFirstVisiblePosition() > 0) {
                    stick.setVisibility(View.VISIBLE);
                }
                break;
            case SCROLL_STATE_FLING: // 惯性滑动时
                // The comment edit text's window token identifies the window whose keyboard is
                // closed.
                imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                commentView.setVisibility(View.GONE);

                scrollFlag = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL: // 滚动时
                imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                commentView.setVisibility(View.GONE);

                scrollFlag = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Direction is tracked only while dragging and only when the ScreenUtil value for the
        // list's bottom is at least the screen height. Otherwise lastVisibleItemPosition is not
        // updated.
        if (scrollFlag && ScreenUtil.getScreenViewBottomHeight(listView) >= ScreenUtil.getScreenHeight(invitationDetailActivity)) {

            // Example: last position 3 and first visible 5 give VISIBLE and store 5; a following 4
            // gives GONE and stores 4. An unchanged index returns early because there is nothing
            // to update.
            if (firstVisibleItem > lastVisibleItemPosition) {// 下滑
                stick.setVisibility(View.VISIBLE);
            } else if (firstVisibleItem < lastVisibleItemPosition) {// 上滑
                stick.setVisibility(View.GONE);
            } else {
                return;
            }

            lastVisibleItemPosition = firstVisibleItem;
        }
    }
}
