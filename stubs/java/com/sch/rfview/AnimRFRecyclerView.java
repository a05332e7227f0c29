// Stand-in for com.sch.rfview.AnimRFRecyclerView (shichaohui AnimRefreshRecyclerView, not served by Maven): a
// RecyclerView that wraps its adapter to add foot views after the items. When the list is scrolled to its end the
// foot views show and LoadDataListener.onLoadMore is called once; loadMoreComplate() hides them and allows the next.
package com.sch.rfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class AnimRFRecyclerView extends RecyclerView {

    /**
     * Unlike the library's LoadDataListener, which also declares onRefresh for pull-to-refresh,
     * this stub's listener declares only onLoadMore, and the stub has no pull-to-refresh for
     * onRefresh to serve.
     */
    public interface LoadDataListener {
        void onLoadMore();
    }

    private static final int TYPE_FOOT = Integer.MIN_VALUE + 1000;

    private final List<View> mFootViews = new ArrayList<>();
    private WrapAdapter mWrapAdapter;
    private LoadDataListener mLoadDataListener;
    private boolean mLoadingMore;

    public AnimRFRecyclerView(Context context) {
        super(context);
        init();
    }

    public AnimRFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimRFRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && lastItemShown()) {
                    startLoadMore();
                }
            }
        });
    }

    /** True when the last of the app's items is on screen. */
    private boolean lastItemShown() {
        if (mWrapAdapter == null) {
            return false;
        }
        int lastItem = mWrapAdapter.getItemCount() - mFootViews.size() - 1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAdapterPosition(getChildAt(i)) >= lastItem) {
                return true;
            }
        }
        return false;
    }

    private void startLoadMore() {
        if (mLoadingMore || mLoadDataListener == null || mWrapAdapter == null) {
            return;
        }
        mLoadingMore = true;
        setFootVisible(true);
        mLoadDataListener.onLoadMore();
    }

    private void setFootVisible(boolean visible) {
        for (View foot : mFootViews) {
            foot.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void addFootView(View footView) {
        mFootViews.add(footView);
        footView.setVisibility(mLoadingMore ? VISIBLE : GONE);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadDataListener(LoadDataListener loadDataListener) {
        mLoadDataListener = loadDataListener;
    }

    /** Ends the current load-more: the foot views hide and the next scroll to the end loads again. */
    public void loadMoreComplate() {
        mLoadingMore = false;
        setFootVisible(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.release();
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mWrapAdapter != null && mWrapAdapter.isFoot(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private static class FootHolder extends ViewHolder {
        FootHolder(View itemView) {
            super(itemView);
        }
    }

    /** The app's adapter followed by one row per foot view. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            mAdapter.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }

        boolean isFoot(int position) {
            return position >= mAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() + mFootViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (isFoot(position)) {
                return TYPE_FOOT - (position - mAdapter.getItemCount());
            }
            return mAdapter.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int footIndex = TYPE_FOOT - viewType;
            if (footIndex >= 0 && footIndex < mFootViews.size()) {
                FrameLayout holderView = new FrameLayout(parent.getContext());
                View foot = mFootViews.get(footIndex);
                if (foot.getParent() instanceof ViewGroup) {
                    ((ViewGroup) foot.getParent()).removeView(foot);
                }
                holderView.addView(foot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setFullSpan(true);
                    holderView.setLayoutParams(lp);
                } else {
                    holderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new FootHolder(holderView);
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof FootHolder)) {
                mAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (holder instanceof FootHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                mAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FootHolder)) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FootHolder)) {
                mAdapter.onViewRecycled(holder);
            }
        }
    }
}
