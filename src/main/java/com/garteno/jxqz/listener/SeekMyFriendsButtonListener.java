/*
 * Click listener whose onClick takes no action.
 */
package com.garteno.jxqz.listener;

import android.view.View;

/**
 * 寻找我的朋友监听器
 */

public class SeekMyFriendsButtonListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
