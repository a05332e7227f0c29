/*
 * Serves fragments from a fixed list by index and lets only the visible page reach the resumed
 * state.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the today's-menu screen, one fragment each.
 */
public class TodayMenuPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public TodayMenuPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behaviour, off-screen pages stay at most STARTED and only the current page is
        // resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance; FragmentPagerAdapter calls this only when no fragment
        // for that position is already in the manager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
