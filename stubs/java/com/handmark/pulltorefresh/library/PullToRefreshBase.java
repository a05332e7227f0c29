// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (chrisbanes Android-PullToRefresh; Maven has
// only its apklib sources): a vertical frame around a refreshable view with a "下拉刷新" header above it and a
// "上拉加载" footer below it. Pulling down at the top (or up at the bottom) past the header height and letting go
// calls OnRefreshListener2.onPullDownToRefresh (or onPullUpToRefresh); onRefreshComplete() slides it back.
// Views declared inside it in XML go into the refreshable view.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout stub that offers pulls at both ends and reads no ptr XML attributes,
 * unlike the library. There the default mode allows only pulling from the start, and pulling up
 * needs ptrMode or setMode set to both.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_START = 1;
    private static final int PULL_END = 2;
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private TextView mHeaderView;
    private TextView mFooterView;
    private int mLoadingHeight;
    private int mTouchSlop;
    private float mInitialY;
    private float mLastY;
    private int mPullDirection = PULL_NONE;
    private boolean mRefreshing;
    private OnRefreshListener2<T> mOnRefreshListener;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top, so a downward pull refreshes. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its bottom, so an upward pull loads more. */
    protected abstract boolean isReadyForPullEnd();

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
        mHeaderView = createLoadingView(context);
        mFooterView = createLoadingView(context);
        mRefreshableView = createRefreshableView(context, attrs);

        LayoutParams headerLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLoadingHeight);
        headerLp.topMargin = -mLoadingHeight;
        super.addView(mHeaderView, -1, headerLp);
        super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LayoutParams footerLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLoadingHeight);
        footerLp.bottomMargin = -mLoadingHeight;
        super.addView(mFooterView, -1, footerLp);
        resetLabels();
    }

    private TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(14);
        return view;
    }

    private void resetLabels() {
        mHeaderView.setText("下拉刷新");
        mFooterView.setText("上拉加载更多");
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // In this stub, a child added when the refreshable view is not a ViewGroup goes into this
        // layout. The library throws UnsupportedOperationException instead.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends a refresh or load: the header/footer slide away and pulling works again. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mPullDirection = PULL_NONE;
        smoothScrollTo(0);
        resetLabels();
    }

    private void smoothScrollTo(int y) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(200);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, this stub lets touches pass through, so the content keeps scrolling.
        // By default the library consumes them and blocks scrolling until onRefreshComplete().
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mPullDirection = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && isReadyForPullStart()) {
                        mPullDirection = PULL_START;
                    } else if (dy < 0 && isReadyForPullEnd()) {
                        mPullDirection = PULL_END;
                    }
                    if (mPullDirection != PULL_NONE) {
                        mLastY = event.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE: {
                mLastY = event.getY();
                int offset = Math.round((mLastY - mInitialY) / FRICTION);
                if (mPullDirection == PULL_NONE) {
                    mPullDirection = offset > 0 ? PULL_START : PULL_END;
                }
                if (mPullDirection == PULL_START) {
                    offset = Math.max(0, offset);
                    scrollTo(0, -offset);
                    mHeaderView.setText(offset >= mLoadingHeight ? "松开刷新" : "下拉刷新");
                } else {
                    offset = Math.min(0, offset);
                    scrollTo(0, -offset);
                    mFooterView.setText(-offset >= mLoadingHeight ? "松开加载" : "上拉加载更多");
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(getScrollY()) >= mLoadingHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefreshing();
                } else {
                    mPullDirection = PULL_NONE;
                    smoothScrollTo(0);
                    resetLabels();
                }
                return true;
            default:
                return false;
        }
    }

    private void startRefreshing() {
        mRefreshing = true;
        if (mPullDirection == PULL_START) {
            mHeaderView.setText("正在刷新...");
            smoothScrollTo(-mLoadingHeight);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onPullDownToRefresh(this);
            }
        } else {
            mFooterView.setText("正在加载...");
            smoothScrollTo(mLoadingHeight);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }
}
