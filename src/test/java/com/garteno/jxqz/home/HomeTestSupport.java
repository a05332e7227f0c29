package com.garteno.jxqz.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Small view helpers for the home tests: list sizes and clicks inside list rows. */
final class HomeTestSupport {
    private HomeTestSupport() {
    }

    static int count(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Lays the list out (Robolectric gives it no size) and clicks the child view of one row. */
    static void clickInRow(View root, int listId, int position, int childId) {
        RecyclerView rv = root.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (row.getId() == childId ? row : row.findViewById(childId)).performClick();
    }
}
