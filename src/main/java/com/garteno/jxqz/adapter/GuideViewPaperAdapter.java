/*
 * Pages a list of prebuilt views. instantiateItem adds the view at a position to the container and
 * returns that same view as the page key. isViewFromObject matches by identity, and destroyItem
 * removes the view again.
 */
package com.garteno.jxqz.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * First-run guide pages: each page is one of the given views.
 */
public class GuideViewPaperAdapter extends PagerAdapter {

    private final List<View> views;
    private final Activity activity;

    public GuideViewPaperAdapter(List<View> views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, and addView throws IllegalStateException if it is still
        // attached elsewhere. So it is detached first, for example when the pager instantiates the
        // same page again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, so it can be removed from the
        // container directly.
        container.removeView((View) object);
    }
}
