// Stand-in for com.beloo.widget.chipslayoutmanager (BelooS ChipsLayoutManager, not served by Maven):
// says whether the item after this position must start a new row.
package com.beloo.widget.chipslayoutmanager.layouter.breaker;

public interface IRowBreaker {
    boolean isItemBreakRow(int position);
}
