/*
 * Turns a swipe-to-refresh gesture into an empty message with code 0x110, posted to HomeChatThread
 * 3000 ms later.
 */
package com.garteno.jxqz.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.thread.HomeChatThread;

/**
 * 刷新的事件监听(3秒后发送刷新消息)
 */
public class HomeChatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private HomeChatThread homeChatThread;
    public HomeChatRefreshListener(HomeChatThread homeChatThread) {
        this.homeChatThread=homeChatThread;
    }
    /**
     * Returns at once. A second pull within the 3000 ms queues another message; it does not
     * replace the first.
     */
    @Override
    public void onRefresh() {
        //下拉刷新监听
        homeChatThread.sendEmptyMessageDelayed(0x110,3000);
    }
}
