/*
 * Supplies a fragment pager with pages from a fragment list, with tab titles taken from a parallel
 * list at the same index.
 */
package com.garteno.jxqz.module.home.first;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Home category pages: one fragment per category, titled by the category at the same index.
 */
public class ViewPager2Adapter extends FragmentPagerAdapter {

    private final List<String> titles;
    private final List<Fragment> fragments;

    public ViewPager2Adapter(FragmentManager fm, int behavior, List<String> titles, List<Fragment> fragments) {
        super(fm, behavior);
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
        // Count follows fragments alone, so titles may be shorter or null; with fragments null the
        // pager has no pages and getItem is not asked for any.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With 3 fragments and 2 titles, position 2 gets a null title.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
