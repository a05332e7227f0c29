/*
 * Opens the sign-in screen on click by handing the fragment's host activity and SignActivity to
 * ABAppUtil.moveTo.
 */
package com.garteno.jxqz.listener;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.activity.SignActivity;
import com.garteno.jxqz.utils.ABAppUtil;

/**
 * "签到" on the mine page: opens the daily sign-in screen.
 */
public class MineSignListener implements View.OnClickListener {

    private final Fragment fragment;

    public MineSignListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is null while the fragment is detached from its host, so a click at that
        // moment does nothing instead of passing on a null context.
        if (fragment.getActivity() != null) {
            ABAppUtil.moveTo(fragment.getActivity(), SignActivity.class);
        }
    }
}
