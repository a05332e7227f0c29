/*
 * Opens MyActionActivity from a fragment's button when User.isLogin() reports a login, and
 * otherwise sends the user to LoginActivity through ABAppUtil.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.MyActionActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.User;

/**
 * 我的活动
 */
public class HomeActionMyActionListener implements View.OnClickListener {
    /**
     * The host activity is read from this fragment on every click, so the fragment must still be
     * attached when it is tapped.
     */
    private androidx.fragment.app.Fragment fragment;

    public HomeActionMyActionListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (User.isLogin()) {
            Intent intent = new Intent(fragment.getActivity(), MyActionActivity.class);
            fragment.getActivity().startActivity(intent);
        } else {
            ABAppUtil.moveTo(fragment.getActivity(), LoginActivity.class);
        }
    }
}
