// Stand-in for net.lucode.hackware.magicindicator (hackware1993 MagicIndicator, JitPack only, not served by Maven):
// wraps a title view and lays a badge view over it at the x/y rules; with auto-cancel the badge goes away
// once its tab is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    private boolean mAutoCancelBadge = true;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (mInnerPagerTitleView instanceof View) {
            removeView((View) mInnerPagerTitleView);
        }
        mInnerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        mXBadgeRule = xBadgeRule;
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        mYBadgeRule = yBadgeRule;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
        if (mAutoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    private SimplePagerTitleView innerText() {
        return mInnerPagerTitleView instanceof SimplePagerTitleView ? (SimplePagerTitleView) mInnerPagerTitleView : null;
    }

    private View innerView() {
        return mInnerPagerTitleView instanceof View ? (View) mInnerPagerTitleView : this;
    }

    /** Text bounds of the inner title, relative to this view. */
    public int getContentLeft() {
        SimplePagerTitleView t = innerText();
        // The inner title's content edges are relative to itself in this stub, so its own left or
        // top within this frame is added to reach this view's coordinates.
        return t == null ? 0 : t.getLeft() + t.getContentLeft();
    }

    public int getContentRight() {
        SimplePagerTitleView t = innerText();
        return t == null ? getWidth() : t.getLeft() + t.getContentRight();
    }

    public int getContentTop() {
        SimplePagerTitleView t = innerText();
        return t == null ? 0 : t.getTop() + t.getContentTop();
    }

    public int getContentBottom() {
        SimplePagerTitleView t = innerText();
        return t == null ? getHeight() : t.getTop() + t.getContentBottom();
    }

    /**
     * In this stub BadgeAnchor has only two values, and any anchor other than CONTENT_RIGHT gives
     * the content top, even in the x rule; the library takes the rule's anchor from all edges and
     * centres of the title and of its text, so any anchor works on either axis.
     */
    private int anchorPosition(BadgeRule rule) {
        if (rule.getAnchor() == BadgeAnchor.CONTENT_RIGHT) {
            return getContentRight() + rule.getOffset();
        }
        return getContentTop() + rule.getOffset();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mBadgeView == null || innerView() == this) {
            return;
        }
        int x = mXBadgeRule == null ? mBadgeView.getLeft() : anchorPosition(mXBadgeRule);
        int y = mYBadgeRule == null ? mBadgeView.getTop() : anchorPosition(mYBadgeRule);
        mBadgeView.layout(x, y, x + mBadgeView.getMeasuredWidth(), y + mBadgeView.getMeasuredHeight());
    }
}
