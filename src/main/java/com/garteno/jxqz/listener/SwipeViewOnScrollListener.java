package com.garteno.jxqz.listener;

import android.widget.AbsListView;

import com.garteno.jxqz.view.SwipeView;

import java.util.ArrayList;

/**
 * Closes every open swipe row as soon as the list starts scrolling. A list that listens to its
 * own scrolling (LoadMoreListView) still gets every scroll event.
 */
public class SwipeViewOnScrollListener implements AbsListView.OnScrollListener {

    private final ArrayList<SwipeView> unClosedSwipeViews;

    public SwipeViewOnScrollListener(ArrayList<SwipeView> unClosedSwipeViews) {
        this.unClosedSwipeViews = unClosedSwipeViews;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && unClosedSwipeViews != null) {
            // A copy, because a closed row removes itself from the list.
            for (SwipeView swipeView : new ArrayList<>(unClosedSwipeViews)) {
                swipeView.close();
            }
        }
        if (view instanceof AbsListView.OnScrollListener) {
            ((AbsListView.OnScrollListener) view).onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof AbsListView.OnScrollListener) {
            ((AbsListView.OnScrollListener) view).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
