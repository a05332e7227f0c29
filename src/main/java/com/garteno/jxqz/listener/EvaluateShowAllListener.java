/*
 * When clicked, smoothly scrolls the given ListView toward row index 1. It only moves the list and
 * changes no data or adapter state.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.ListView;

/**
 * 个人评价查看更多按钮的监听
 */
public class EvaluateShowAllListener implements View.OnClickListener {
    private ListView listView;

    //传递评价的ListView
    public EvaluateShowAllListener(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.smoothScrollToPosition(1); //移到评价的下标为1的位置
    }
}
