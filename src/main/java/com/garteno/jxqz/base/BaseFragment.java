/*
 * Supplies subclass fragments with paging, pull-to-refresh, loading dialogs and RxJava cleanup. A
 * subclass passes its views to one of the initPullToRefresh overloads or to
 * initLoadMoreRefreshRecyclerView, which register this fragment as the refresh and load-more
 * listener. The callbacks onRefresh, loadMore and onLoadMore then call getPage or getPages, which
 * work out curPage from the adapter's item count. Paging runs only after setIsRefresh(true);
 * before that, the callbacks stop the spinner or return. Loading dialogs are forwarded to the host
 * BaseActivity, and disposables collected through addSubscription are disposed in onDestroy.
 */
package com.garteno.jxqz.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.view.CarouselViewPager;
import com.garteno.jxqz.view.LoadMoreListView;
import com.garteno.jxqz.view.SeckillViewPager;
import com.sch.rfview.AnimRFRecyclerView;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Fragment 的基类
 *
 */
public class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListView.OnLoadMore, AnimRFRecyclerView.LoadDataListener {

    public final String TAG = BaseFragment.class.getSimpleName();

    /**
     * 继续加载更多
     */
    public final int LOAD_MORE = 0x01;

    /**
     * 重新刷新
     */
    public final int LOAD_REFRESH = 0x02;

    /**
     * 每页数据量
     */
    public final int NUMBER_PER_PAGE = 10;

    /**
     * 当前页数
     */
    protected int curPage = -1;



    /**
     * RecyclerView刷新加载
     */
    private AnimRFRecyclerView rfRecyclerView = null;

    /**
     * 整体列表页面
     */
    public LoadMoreListView plv_refresh = null;

    /**
     * 加载框
     */
    private LoadingDialog loadingDialog;

    /**
     * Static, so a single value is shared by every BaseFragment instance for as long as the
     * process lives.
     */
    public static int modifyPosition = -1;

    public HashMap<String, String> map = new HashMap();

    /**
     * Taken once in the constructor from JxqzApplication.getInstance() and handed out by
     * getAptechApp.
     */
    private JxqzApplication application;

    /**
     * 是否是刷新操作
     */
    private boolean isRefresh;

    /**
     * 是否有头部
     */
    private boolean isHaveHeader = false;

    /**
     * Assigned in onCreate and again in onCreateView, each time a new DataManager on the current
     * activity; getmDataManager creates one only if neither has run yet.
     */
    protected DataManager mDataManager; // 数据
    /**
     * Set only by the initPullToRefresh overload that takes a CarouselViewPager; when non-null,
     * onRefresh and loadMore stop its thread around the page calculation and start it again
     * afterwards.
     */
    private CarouselViewPager carouselViewPager;
    private SeckillViewPager seckillViewPager;
    /**
     * Dereferenced by onRefresh and loadMore when isRefresh is false, so one of the init methods
     * must run before those callbacks can fire.
     */
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Replaces any DataManager made in onCreate, so each new view works with a fresh instance
        // bound to the current activity.
        mDataManager = new DataManager(this.getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    /**
     * Lazily creates the DataManager for callers that run when neither onCreate nor onCreateView
     * has set it.
     */
    public DataManager getmDataManager() {
        if (mDataManager == null) {
            mDataManager = new DataManager(getActivity());
        }
        return mDataManager;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to the Umeng analytics agent; onPause reports the matching pause, so
        // the two must stay paired.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; the fragment is already attached to its activity at this
        // point in the lifecycle.
        mDataManager = new DataManager(getActivity());
        super.onCreate(savedInstanceState);
    }
    public JxqzApplication getAptechApp() {
        return this.application;
    }

    public BaseFragment() {
        // The framework recreates fragments through this public no-argument constructor, so it
        // must stay argument-free.
        this.application = JxqzApplication.getInstance();
    }

    public boolean isHaveHeader() {
        return isHaveHeader;
    }

    /**
     * When true, getPage and getPages subtract two instead of one from the adapter count before
     * counting pages.
     */
    public void setIsHaveHeader(boolean isHaveHeader) {
        this.isHaveHeader = isHaveHeader;
    }

    /**
     * 如果有分页的话返回true，否则返回false
     * <p>
     * flag 参数值：LOAD_MORE、LOAD_REFRESH
     */
    protected boolean getPage(int flag) {
        // Starts true and turns false only when load-more finds a partial last page, so a null
        // list, a refresh or an unknown flag all return true.
        boolean isCanLoadMore = true;
        switch (flag) {
            // 加载更多数据
            case LOAD_MORE:
                if (plv_refresh == null)
                    break;

                // The list must already have an adapter, because getAdapter() is called without a
                // null check.
                int count = plv_refresh.getAdapter().getCount();// 拿到所有数据数量
                int shouldItems = isHaveHeader ? count - 2 : count - 1;// 本应该有多少项数据

                // Worked example without a header: a count of 21 gives shouldItems 20, a whole
                // number of pages, so curPage becomes 20 / 10 + 1 = 3, and loading is switched off
                // because 20 is not below 10. A count of 16 gives 15 and takes the else branch,
                // returning false. A count of 0 gives -1, and -1 % 10 is -1 in Java, so it also
                // takes the else branch.
                if (shouldItems % NUMBER_PER_PAGE == 0) {
                    if (shouldItems < NUMBER_PER_PAGE) {
                        plv_refresh.setIsEnableLoad(true);
                    } else {
                        plv_refresh.setIsEnableLoad(false);
                    }
                    // 设置当前为下一页
                    curPage = shouldItems / NUMBER_PER_PAGE + 1;

                } else {
                    if (shouldItems < NUMBER_PER_PAGE) {
                        plv_refresh.setIsEnableLoad(true);
                    } else {
                        plv_refresh.setIsEnableLoad(false);
                    }

                    // After 2000 ms the list's load-more state is completed and loading is enabled
                    // again, so a partial page ends the spinner after a delay rather than at once.
                    plv_refresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plv_refresh.onLoadComplete();
                            plv_refresh.setIsEnableLoad(true);
                        }
                    }, 2000);
                    isCanLoadMore = false;
                }
                break;
            case LOAD_REFRESH:
                // The null check covers the overload that sets only a SwipeRefreshLayout; curPage
                // is reset to 1 in either case.
                if (null != plv_refresh) {
                    plv_refresh.setIsEnableLoad(false);
                }
                curPage = 1;
                break;
            default:
                break;
        }
        return isCanLoadMore;
    }

    /**
     * 未登录提示信息方法
     *
     * @param activity 当前Activity
     * @param title    标题
     */
    public void loginActivity(final Activity activity, String... title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // With no title argument, a default title is used; extra arguments after the first are
        // ignored.
        builder.setTitle(title.length == 0 ? "未登录" : title[0])
                .setMessage("是否去登录").setCancelable(true)
                .setPositiveButton("确定", (dialog, which) -> ABAppUtil.moveTo(activity, LoginActivity.class))
                .setNegativeButton("取消", (dialog, which) -> {
                });
        builder.create();
        builder.show();
    }


    public int getCurPage() {
        return curPage;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * Gates every refresh and load-more callback; while false, those callbacks stop the spinner or
     * return without touching curPage.
     */
    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    /**
     * 初始化SwipeRefreshLayout刷新加载控件
     *
     * @param swipeRefreshLayout
     * @param loadMoreListView
     */
    public void initPullToRefresh(SwipeRefreshLayout swipeRefreshLayout,
                                  LoadMoreListView loadMoreListView) {
        // Wires a LoadMoreListView, so both pull-down refresh and list load-more reach this
        // fragment.
        this.plv_refresh = loadMoreListView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        // 设置刷新监听
        swipeRefreshLayout.setOnRefreshListener(this);
        // 设置加载更多方法监听
        loadMoreListView.setLoadMoreListen(this);

        // 设置刷新组件的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    /**
     * 初始化SwipeRefreshLayout刷新加载控件
     *
     * @param swipeRefreshLayout
     */
    public void initPullToRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        // Only the swipe layout is set; plv_refresh and rfRecyclerView keep their earlier values,
        // so onRefresh does nothing unless one of them was set before.
        this.swipeRefreshLayout = swipeRefreshLayout;
        // 设置刷新监听
        swipeRefreshLayout.setOnRefreshListener(this);

        // 设置刷新组件的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    /**
     * 初始化SwipeRefreshLayout刷新加载控件
     *
     * @param swipeRefreshLayout
     * @param loadMoreListView
     * @param carouselViewPager
     */
    public void initPullToRefresh(SwipeRefreshLayout swipeRefreshLayout,
                                  LoadMoreListView loadMoreListView, CarouselViewPager carouselViewPager) {
        this.plv_refresh = loadMoreListView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.carouselViewPager = carouselViewPager;
        // 设置刷新监听
        swipeRefreshLayout.setOnRefreshListener(this);
        // 设置加载更多方法监听
        loadMoreListView.setLoadMoreListen(this);

        // 设置刷新组件的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    /**
     * 初始化SwipeRefreshLayout刷新加载控件
     *
     * @param swipeRefreshLayout
     * @param loadMoreListView
     * @param seckillViewPager
     */
    public void initPullToRefresh(SwipeRefreshLayout swipeRefreshLayout,
                                  LoadMoreListView loadMoreListView, SeckillViewPager seckillViewPager) {
        this.plv_refresh = loadMoreListView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.seckillViewPager = seckillViewPager;
        // 设置刷新监听
        swipeRefreshLayout.setOnRefreshListener(this);
        // 设置加载更多方法监听
        loadMoreListView.setLoadMoreListen(this);
        // 设置刷新组件的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    /**
     * 加载更多方法
     */
    @Override
    public void loadMore() {
        // The result of getPage is ignored, so this base version only updates curPage and the
        // list's load state; no data is fetched here.
        if (!isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (null != carouselViewPager) {
            carouselViewPager.stopThread();
            getPage(LOAD_MORE);
            carouselViewPager.startThread();
        } else {
            getPage(LOAD_MORE);
        }
    }

    /***
     *
     *      显示加载进度框
     */
    public void showLoadingDialog() {
        // The cast throws ClassCastException when the host is not a BaseActivity; the catch only
        // prints the trace.
        try {
            if (getActivity() != null &&(BaseActivity)getActivity()!=null) {
                ((BaseActivity) getActivity()).showLoadingDialog();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     *
     *      关闭加载进度框
     */
    public void cancelLoadingDialog() {
        // Forwards to the host in the same way as showLoadingDialog; failures are printed, not
        // thrown.
        try {
            if (getActivity() != null &&(BaseActivity)getActivity()!=null) {
                ((BaseActivity) getActivity()).cancelLoadingDialog();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {

        // Refresh order: carousel, then list, then RecyclerView; only the first one that is set is
        // handled, and with none set nothing happens.
        if (!isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        if (null != carouselViewPager) {
            carouselViewPager.stopThread();
            getPage(LOAD_REFRESH);
            carouselViewPager.startThread();
        } else if (plv_refresh != null) {
            getPage(LOAD_REFRESH);
        } else if (null != rfRecyclerView) {
            getPages(LOAD_REFRESH);
        }
    }

    /**
     * RecyclerView counterpart of initPullToRefresh; load-more from rfRecyclerView arrives at
     * onLoadMore and is handled by getPages.
     */
    public void initLoadMoreRefreshRecyclerView(SwipeRefreshLayout swipeRefreshLayout, AnimRFRecyclerView rfRecyclerView) {
        this.rfRecyclerView = rfRecyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        // 设置刷新监听
        swipeRefreshLayout.setOnRefreshListener(this);
        // 设置加载更多方法监听
        rfRecyclerView.setLoadDataListener(this);

        // 设置刷新组件的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Unlike loadMore, a false isRefresh returns here without resetting the swipe spinner.
        if (!isRefresh) {
            return;
        }
        getPages(LOAD_MORE);

    }


    /**
     * 如果有分页的话返回true，否则返回false
     * <p>
     * flag 参数值：LOAD_MORE、LOAD_REFRESH
     */
    protected boolean getPages(int flag) {
        // Applies the same page rule as getPage to the RecyclerView item count. A count of 11
        // without a header gives 10, so curPage becomes 2 and loadMoreComplate is called at once.
        // A count of 15 gives 14, so the method returns false and, after 2000 ms, ends loading and
        // shows a no-more-data toast if the fragment is still attached.
        boolean isCanLoadMore = true;
        switch (flag) {
            // 加载更多数据
            case LOAD_MORE:
                if (rfRecyclerView == null)
                    break;

                int count = rfRecyclerView.getAdapter().getItemCount();// 拿到所有数据数量
                int shouldItems = isHaveHeader ? count - 2 : count - 1;// 本应该有多少项数据

                if (shouldItems % NUMBER_PER_PAGE == 0) {
                    // 设置当前为下一页
                    curPage = shouldItems / NUMBER_PER_PAGE + 1;
                    rfRecyclerView.loadMoreComplate();
                } else {
                    rfRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreComplete();
                            rfRecyclerView.loadMoreComplate();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "已没有更多数据", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }, 2000);
                    isCanLoadMore = false;
                }
                break;
            // Refresh only resets curPage; the RecyclerView's load state is left as it is.
            case LOAD_REFRESH:
                curPage = 1;
                break;
            default:
                break;
        }
        return isCanLoadMore;
    }

    /**
     * Needs rfRecyclerView to be set; the delayed task in getPages calls this before ending the
     * load.
     */
    public void loadMoreComplete() {
        rfRecyclerView.requestLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mSubscription is disposed separately because it is not part of mCompositeSubscription.
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
        //解除所有订阅
        unSubscribe();
    }
    /**
     * 用Disposable处理RxJava线程调度及生命周期
     */
    public Disposable mSubscription;//线程调度，用于释放资源等配置工作

    /**
     * 用CompositeDisposable统一管理所有Disposable，用于生命周期中的资源释放以及处理内存泄露
     */
    protected CompositeDisposable mCompositeSubscription;

    /**
     * 增加订阅
     * @param disposable
     */
    protected void addSubscription(Disposable disposable) {
        // The composite is created on first use and null disposables are ignored; once unSubscribe
        // has disposed it, RxJava disposes any later addition immediately.
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeDisposable();

        }

        if (disposable != null) {
            this.mCompositeSubscription.add(disposable);

        }
    }

    /**
     * 解除所有订阅
     */
    protected void unSubscribe() {
        // The field stays non-null after disposal, so addSubscription never makes a new container
        // for the rest of this fragment's life.
        if (this.mCompositeSubscription != null && !mCompositeSubscription.isDisposed()) {
            this.mCompositeSubscription.dispose();

        }
    }
}
