/*
 * Supplies the pager's pages from a fragment list, with tab titles taken from a second list.
 */
package com.garteno.jxqz.module.food.eat_food;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FoodTabLayoutAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> title;


    public FoodTabLayoutAdapter(FragmentManager fm, List<Fragment> fragments, List<String> title) {
        super(fm);
        this.fragments = fragments;
        this.title = title;
        notifyDataSetChanged();
    }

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
        // Titles wrap by modulo. For example, with 3 titles, position 4 gives title 1. An empty
        // title list throws ArithmeticException.
        return title.get(position%title.size());
    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Each fragment returned, whether new or restored, is told it is hidden.
        fragment.onHiddenChanged(true);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged rebuilds all pages.
        return POSITION_NONE;
    }


}
