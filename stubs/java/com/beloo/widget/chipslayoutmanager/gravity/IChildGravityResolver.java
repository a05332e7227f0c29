// Stand-in for com.beloo.widget.chipslayoutmanager (BelooS ChipsLayoutManager, not served by Maven):
// gives the vertical gravity of one item inside its row.
package com.beloo.widget.chipslayoutmanager.gravity;

public interface IChildGravityResolver {
    int getItemGravity(int position);
}
