/*
 * Supplies a view pager with a caller-owned list of fragments and a parallel list of titles. The
 * page count follows the fragment list, and each title is looked up by the same index, so both
 * lists must stay aligned.
 */
package com.garteno.jxqz.module.seckill;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Seckill session pages: one fragment per session, titled by the session at the same index.
 */
public class SpikePageAdapter extends FragmentPagerAdapter {

    private final List<String> titles;
    private final List<Fragment> fragments;

    public SpikePageAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        // Only the visible page's fragment is moved to resumed; the other pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of the title list yields no title rather than throwing.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
