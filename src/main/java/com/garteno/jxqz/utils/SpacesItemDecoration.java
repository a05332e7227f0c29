/*
 * Pads every RecyclerView item by space on the left, right and bottom, and gives top padding only
 * to the first row.
 */
package com.garteno.jxqz.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 子项之间的间距（px），四周各留 space
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // Positions below the span count form the first row, e.g. with 3 spans, items 0 to 2 get
        // the top gap. Later rows rely on the bottom gap of the row above, so rows end up one
        // space apart, while side-by-side items are two spaces apart.
        if (parent.getChildAdapterPosition(view) < spanCount(parent)) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager) {
            return ((androidx.recyclerview.widget.StaggeredGridLayoutManager) manager).getSpanCount();
        }
        if (manager instanceof androidx.recyclerview.widget.GridLayoutManager) {
            return ((androidx.recyclerview.widget.GridLayoutManager) manager).getSpanCount();
        }
        // Linear and other layout managers count as one span, so only item 0 gets a top gap.
        return 1;
    }
}
