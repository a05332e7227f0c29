// Stand-in for com.beloo.widget.chipslayoutmanager (BelooS ChipsLayoutManager, not served by Maven):
// a flow layout for RecyclerView: items go left to right and wrap to a new row when the width is used up, when a
// row holds maxViewsInRow items or when the row breaker asks; each item sits in its row by its gravity (top,
// centre or bottom). Rows scroll vertically when scrolling is enabled. All items are laid out (chip lists are short).
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.beloo.widget.chipslayoutmanager.layouter.breaker.IRowBreaker;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private int childGravity = Gravity.TOP;
        private boolean scrollingEnabled = true;
        private int maxViewsInRow = Integer.MAX_VALUE;
        private IChildGravityResolver gravityResolver;
        private IRowBreaker rowBreaker;

        public Builder setChildGravity(int gravity) {
            this.childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean isScrollingEnabled) {
            this.scrollingEnabled = isScrollingEnabled;
            return this;
        }

        public Builder setMaxViewsInRow(int maxViewsInRow) {
            this.maxViewsInRow = maxViewsInRow <= 0 ? Integer.MAX_VALUE : maxViewsInRow;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver gravityResolver) {
            this.gravityResolver = gravityResolver;
            return this;
        }

        public Builder setRowBreaker(IRowBreaker rowBreaker) {
            this.rowBreaker = rowBreaker;
            return this;
        }

        /** Rows always run horizontally here. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        /** Items in a row are packed from the start here. */
        public Builder setRowStrategy(int rowStrategy) {
            return this;
        }

        /** The last row is laid out like any other row here. */
        public Builder withLastRow(boolean withLastRow) {
            return this;
        }

        public ChipsLayoutManager build() {
            return new ChipsLayoutManager(this);
        }
    }

    private final Builder mConfig;
    private int mScrollOffset;
    private int mContentHeight;

    private ChipsLayoutManager(Builder builder) {
        mConfig = builder;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    private int gravityOf(int position) {
        int gravity = mConfig.gravityResolver != null ? mConfig.gravityResolver.getItemGravity(position) : mConfig.childGravity;
        return gravity & Gravity.VERTICAL_GRAVITY_MASK;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            mScrollOffset = 0;
            mContentHeight = 0;
            return;
        }
        // Items always start at the left padding and run rightwards, whatever the layout
        // direction, whereas the library also supports right-to-left layouts.
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        List<Integer> rowPositions = new ArrayList<>();
        int x = left;
        int rowHeight = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int fullWidth = w + lp.leftMargin + lp.rightMargin;
            int fullHeight = h + lp.topMargin + lp.bottomMargin;
            boolean forcedBreak = i > 0 && mConfig.rowBreaker != null && mConfig.rowBreaker.isItemBreakRow(i - 1);
            if (!row.isEmpty() && (x + fullWidth > right || row.size() >= mConfig.maxViewsInRow || forcedBreak)) {
                placeRow(row, rowPositions, top, rowHeight);
                top += rowHeight;
                x = left;
                rowHeight = 0;
                row.clear();
                rowPositions.clear();
            }
            row.add(child);
            rowPositions.add(i);
            layoutDecorated(child, x + lp.leftMargin, 0, x + lp.leftMargin + w, h);
            x += fullWidth;
            rowHeight = Math.max(rowHeight, fullHeight);
        }
        placeRow(row, rowPositions, top, rowHeight);
        top += rowHeight;
        mContentHeight = top + getPaddingBottom();
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        mScrollOffset = Math.min(mScrollOffset, maxOffset);
        if (mScrollOffset > 0) {
            offsetChildrenVertical(-mScrollOffset);
        }
    }

    /** Moves the row's items to the row's top, each placed by its vertical gravity within the row height. */
    private void placeRow(List<View> row, List<Integer> positions, int rowTop, int rowHeight) {
        for (int k = 0; k < row.size(); k++) {
            View child = row.get(k);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int h = getDecoratedMeasuredHeight(child);
            int space = rowHeight - h - lp.topMargin - lp.bottomMargin;
            int gravity = gravityOf(positions.get(k));
            int y = rowTop + lp.topMargin;
            if (gravity == Gravity.CENTER_VERTICAL) {
                y += space / 2;
            } else if (gravity == Gravity.BOTTOM) {
                y += space;
            }
            int l = getDecoratedLeft(child);
            layoutDecorated(child, l, y, l + getDecoratedMeasuredWidth(child), y + h);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return mConfig.scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        int target = Math.max(0, Math.min(mScrollOffset + dy, maxOffset));
        int consumed = target - mScrollOffset;
        if (consumed != 0) {
            mScrollOffset = target;
            offsetChildrenVertical(-consumed);
        }
        return consumed;
    }
}
