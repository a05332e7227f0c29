// Stand-in for com.sch.rfview.manager.AnimRFStaggeredGridLayoutManager (shichaohui AnimRefreshRecyclerView, not
// served by Maven): the staggered grid the AnimRFRecyclerView lays its items out with; the foot view spans all columns.
package com.sch.rfview.manager;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class AnimRFStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public AnimRFStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
