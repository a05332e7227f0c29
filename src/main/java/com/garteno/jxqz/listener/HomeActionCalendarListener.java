/*
 * Opens ExerciseCalendarActivity through the hosting Fragment's Activity, which is looked up at
 * tap time rather than stored.
 */
package com.garteno.jxqz.listener;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.activity.ExerciseCalendarActivity;
import com.garteno.jxqz.utils.ABAppUtil;

/**
 * Opens the activity calendar from the activities tab.
 */
public class HomeActionCalendarListener implements View.OnClickListener {

    private final Fragment fragment;

    public HomeActionCalendarListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() returns null once the fragment is detached, so a late tap does nothing
        // instead of crashing.
        if (fragment.getActivity() != null) {
            ABAppUtil.moveTo(fragment.getActivity(), ExerciseCalendarActivity.class);
        }
    }
}
