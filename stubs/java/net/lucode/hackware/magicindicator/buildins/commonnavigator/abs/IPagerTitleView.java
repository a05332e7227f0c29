// Stand-in for net.lucode.hackware.magicindicator (hackware1993 MagicIndicator, JitPack only, not served by Maven):
// one tab title; the navigator tells it when it is selected and how far a page swipe has moved.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent runs 0..1 while the page at index is swiped away. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent runs 0..1 while the page at index is swiped in. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
