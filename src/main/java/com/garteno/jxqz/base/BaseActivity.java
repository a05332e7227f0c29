/*
 * Base activity that the app's screens extend. On creation it builds a DataManager, pushes itself
 * onto an activity stack shared through the application's data map, fills the header title and
 * creates an AutoDialog. Helpers finish activities on that stack one at a time, by class, down to
 * a class, or all at once. A SwipeRefreshLayout is wired to either a LoadMoreListView or an
 * AnimRFRecyclerView, and the pull and load-more callbacks go through getPage or getPages, which
 * work out the next page from the adapter size at ten rows per page. onDestroy disposes the Rx
 * subscriptions, leaves the stack and stops any carousel, and getResources forces a fixed font
 * scale.
 */
package com.garteno.jxqz.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.view.CarouselViewPager;
import com.garteno.jxqz.view.LoadMoreListView;
import com.sch.rfview.AnimRFRecyclerView;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.DataManager;
import core.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Stack;
import java.util.TreeMap;

/**
 * Implements the listener interfaces itself so that initPullToRefresh and
 * initLoadMoreRefreshRecyclerView can register this activity as the refresh and load-more
 * callback.
 */
public class BaseActivity extends  FragmentActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMore, AnimRFRecyclerView.LoadDataListener {
    public String TAG = "BaseActivity";
    protected DataManager mDataManager;
    /**
     * Read during field initialisation, before onCreate, so the application singleton must already
     * exist; activityStack is read from its data map right after.
     */
    private JxqzApplication application = JxqzApplication.getInstance();
    public AutoDialog autoDialog;

    /**
     * Global Stack Object
     */
    @SuppressWarnings("unchecked")
    public Stack<Activity> activityStack = (Stack<Activity>) application.getDataMap().get("ActivityStack");

    /**
     * Rxjava 使用的一个异步类
     */
    protected Disposable mSubscription;
    /**
     * Created lazily by addSubscription and disposed in onDestroy through unSubscribe.
     */
    protected CompositeDisposable mCompositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each activity gets its own DataManager; getmDataManager rebuilds it if it is still null
        // when asked.
        mDataManager = new DataManager(this);
        // Registers on the shared stack so currentActivity and the finish helpers can reach it;
        // onDestroy removes it again.
        addActivity(this);
        // Uses the activity's own label; unless a subclass set its content view before calling
        // super.onCreate, head_title is not found yet and this does nothing.
        setTitle();
        autoDialog = new AutoDialog(this);
    }

    public  DataManager getmDataManager() {
        if (mDataManager==null){
            mDataManager = new DataManager(this);
        }
        return mDataManager;
    }

    @SuppressLint("WrongConstant")
    public void loginActivity(Activity mActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button moves from the given activity to LoginActivity; the negative button
        // only closes the dialog.
        builder.setTitle("未登录").setMessage("是否去登录").setCancelable(true)
                .setPositiveButton("确定", (dialog, which) -> ABAppUtil.moveTo(mActivity, LoginActivity.class))
                .setNegativeButton("取消", (dialog, which) -> {
                });
        builder.create();
        builder.show();
    }

    //初始化网络请求
    public void initRequest(){

    }

   @Override
   public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flushes the SDK singleton with the application context before teardown.
        ZhugeSDK.getInstance().flush(getApplicationContext());
        // mSubscription is disposed separately because it is not held in the composite.
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
        unSubscribe();
        System.gc();
        // Removes only this instance; other activities on the shared stack stay.
        activityStack.remove(this);
        // 扼杀掉轮播图的定时器
        if (carouselViewPager != null) {
            // A carousel exists only when the three-argument initPullToRefresh was used.
            carouselViewPager.stopThread();
        }
    }

    private CarouselViewPager carouselViewPager;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 防止截屏
    public void preventScreenCapture() {
        // Passing FLAG_SECURE as both value and mask blocks screenshots of this window and its
        // display on non-secure screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    //返回的点击事件 调用activty的finish方法实现返回
    public void onBack(View view) {
        // Has the onClick signature so a layout can bind it; the view argument is ignored.
        finish();
    }

    public void toast(String txt) {
        ToastUtil.showShort(this, txt);
    }

    public void setTitle(String title) {
        TextView titleBar = (TextView) findViewById(R.id.head_title);
        if (titleBar != null) {
            // A null title falls back to getTitle(); a layout without head_title makes this a
            // no-op.
            titleBar.setText(title == null ? getTitle() : title);
        }
    }

    public void setTitle() {
        setTitle(null);
    }

    public JxqzApplication getAptechApp() {
        return application;
    }

    /**
     * to add to the activityStack list
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // There is no duplicate check, so adding the same activity twice leaves two entries.
        activityStack.add(activity);
    }

    /**
     * returns the top of the activityStack list
     *
     * @return
     */
    public Activity currentActivity() {
        // Throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    /**
     * to finish the last activity in the activityStack list
     */
    public void finishActivity() {
        // Same empty-stack exception as currentActivity.
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * to finish the given activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    private LoadingDialog loadingDialog;

    public void showLoadingDialog(boolean is) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            // Cancelability is set only when the dialog is first created; later calls reuse it and
            // ignore the argument.
            loadingDialog.setCancelable(is);
        }
        loadingDialog.show();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void setDialogCancelable() {
        // On the first call this only creates the dialog and keeps its default cancelability; only
        // a later call makes it non-cancelable.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        } else {
            loadingDialog.setCancelable(false);
        }
    }

    public void cancelLoadingDialog() {
        // Dismiss failures, such as a window that is already gone, are printed instead of
        // crashing.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * to finish every activity of the given class in the activityStack
     *
     * @param cls
     */
    public void finishActivity(Class<?> cls) {

        // finish only asks the system to destroy each match, so the stack does not change during
        // this loop; entries leave later in their own onDestroy.
        final Stack<Activity> activityStack = this.activityStack;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * to finish all activityStack
     */
    public void finishAllActivity() {
        // Finishes by index over the starting size, then clears the stack so the later onDestroy
        // removals find nothing.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * to finish the activities above the given class in the activityStack
     */
    public void finishActivityTo(Class<?> cls) {
        // Pops and finishes from the top until an instance of cls is on top, and that one stays;
        // with no match the stack ends up empty. Example: A,B,C with cls B finishes C and leaves
        // A,B.
        while (!activityStack.empty()) {
            Activity activity = activityStack.peek();
            if (activity.getClass().equals(cls)) {
                break;
            }
            activity.finish();
            activityStack.pop();
        }
    }


    public void AppExit() {
        // Any exception from finishing is swallowed.
        try {
            finishAllActivity();

        } catch (Exception e) {
        }
    }

    /**
     * When true, getPage and getPages subtract two instead of one from the adapter count.
     */
    private boolean isHaveHeader = false;

    public boolean isHaveHeader() {
        return isHaveHeader;
    }

    public void setIsHaveHeader(boolean isHaveHeader) {
        this.isHaveHeader = isHaveHeader;
    }

    public final int LOAD_MORE = 1;
    public final int LOAD_REFRESH = 2;

    /**
     * 每页数目
     */
    public final int NUMBER_PER_PAGE = 10;// 10条
    /**
     * 当前页
     */
    protected int curPage = -1;
    /**
     * Set by initPullToRefresh; while it is null, LOAD_MORE in getPage changes nothing.
     */
    public LoadMoreListView plv_refresh = null;

    /**
     * 加载数据
     *
     * @param what
     */
    protected boolean getPage(int what) {
        boolean flag = true;
        switch (what) {

            case LOAD_MORE:
                if (plv_refresh != null) {

                    // One row, or two when isHaveHeader is set, is subtracted from the adapter
                    // count to get the rows counted as loaded data.
                    int count = plv_refresh.getAdapter().getCount();
                    if (isHaveHeader) {
                        count -= 2;
                    } else {
                        count -= 1;
                    }
                    // A whole number of pages means more may follow: with 21 adapter rows and no
                    // header, count is 20, curPage becomes 20 / 10 + 1 = 3 and flag stays true.
                    if (count % NUMBER_PER_PAGE == 0) {
                        // Fewer than ten rows, including zero, passes true to setIsEnableLoad; a
                        // full multiple of ten passes false.
                        if (count < NUMBER_PER_PAGE) {
                            plv_refresh.setIsEnableLoad(true);
                        } else {
                            plv_refresh.setIsEnableLoad(false);
                        }
                        curPage = count / NUMBER_PER_PAGE + 1;
                        flag = true;

                    } else {
                        // A partial last page ends paging: with a header and 25 rows, count 23
                        // leaves a remainder of 3, curPage is unchanged and false is returned.
                        flag = false;
                        if (count < NUMBER_PER_PAGE) {
                            plv_refresh.setIsEnableLoad(true);
                        } else {
                            plv_refresh.setIsEnableLoad(false);
                        }
                        // After two seconds the list is told loading finished, a no-more-data
                        // toast is shown and loading is enabled again.
                        plv_refresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                plv_refresh.onLoadComplete();
                                Toast.makeText(BaseActivity.this, "已没有更多数据", Toast.LENGTH_LONG).show();
                                plv_refresh.setIsEnableLoad(true);
                            }
                        }, 2000);
                    }
                }

                break;
            case LOAD_REFRESH:
                // Refresh always restarts at page 1, whether or not a list is attached.
                if (plv_refresh != null)
                plv_refresh.setIsEnableLoad(false);
                curPage = 1;
                break;
        }
        // False only in the partial-page LOAD_MORE case; any other value of what leaves curPage
        // alone and returns true.
        return flag;
    }

    public int getCurPage() {
        return curPage;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    /**
     * Gates loadMore, onRefresh and onLoadMore: while false they do no paging, and the first two
     * only stop the spinner.
     */
    private boolean isRefresh = false;

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public SwipeRefreshLayout swipeRefreshLayout;

    public void initPullToRefresh(
            SwipeRefreshLayout swipeRefreshLayout, LoadMoreListView refreshableView) {
        plv_refresh = refreshableView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        // Both arguments must be non-null, or these calls throw a NullPointerException.
        this.swipeRefreshLayout.setOnRefreshListener(this);
        plv_refresh.setLoadMoreListen(this);

        //设置下拉刷新的按钮的颜色
        this.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    public void initPullToRefresh(
            SwipeRefreshLayout swipeRefreshLayout, LoadMoreListView refreshableView,
            CarouselViewPager mBannerView) {
        plv_refresh = refreshableView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        // The stored carousel has its timer paused during refreshes and stopped in onDestroy.
        this.carouselViewPager = mBannerView;
        this.swipeRefreshLayout.setOnRefreshListener(this);
        plv_refresh.setLoadMoreListen(this);

        //设置下拉刷新的按钮的颜色
        this.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    @Override
    public void loadMore() {
        if (!isRefresh) {
            // swipeRefreshLayout must be set, so one of the init methods has to run first.
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (carouselViewPager != null) {
            // The timer restarts as soon as getPage returns, which does not wait for its delayed
            // callback.
            carouselViewPager.stopThread();
            getPage(LOAD_MORE);
            carouselViewPager.startThread();
        } else {
            getPage(LOAD_MORE);
        }

    }

    @Override
    public void onRefresh() {
        if (!isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Picks the first target that is set: a carousel or a list uses getPage, otherwise a
        // recycler view set up through initLoadMoreRefreshRecyclerView uses getPages.
        if (carouselViewPager != null) {
            carouselViewPager.stopThread();
            getPage(LOAD_REFRESH);
            carouselViewPager.startThread();
        } else if (plv_refresh != null) {
            getPage(LOAD_REFRESH);
        } else if (rfRecyclerView != null) {
            getPages(LOAD_REFRESH);
        }

    }

    public void loadMoreComplete() {
        // Throws if no recycler view was set up.
        rfRecyclerView.requestLayout();
    }

    /**
     * 加载数据
     *
     * @param what
     */
    protected boolean getPages(int what) {
        boolean flag = true;
        switch (what) {

            case LOAD_MORE:
                if (rfRecyclerView != null) {

                    // Same offset rule as getPage, applied to the recycler adapter's item count.
                    int count = rfRecyclerView.getAdapter().getItemCount();
                    if (isHaveHeader) {
                        count -= 2;
                    } else {
                        count -= 1;
                    }
                    // Full pages advance curPage and end the loading state at once; 32 items with
                    // a header give count 30 and curPage 4.
                    if (count % NUMBER_PER_PAGE == 0) {
                        curPage = count / NUMBER_PER_PAGE + 1;
                        flag = true;
                        rfRecyclerView.loadMoreComplate();
                    } else {
                        flag = false;
                        // Partial page: after two seconds the view is laid out again, loading ends
                        // and a no-more-data toast appears, with curPage unchanged.
                        rfRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadMoreComplete();
                                rfRecyclerView.loadMoreComplate();
                                Toast.makeText(BaseActivity.this, "已没有更多数据", Toast.LENGTH_LONG).show();
                            }
                        }, 2000);
                    }
                }

                break;
            case LOAD_REFRESH:
                // Unlike getPage, refresh here does not touch any load-enable flag.
                curPage = 1;
                break;
        }
        return flag;
    }

    public void initLoadMoreRefreshRecyclerView(SwipeRefreshLayout swipeRefreshLayout, AnimRFRecyclerView mLoadMoreRecyclerView) {
        rfRecyclerView = mLoadMoreRecyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.swipeRefreshLayout.setOnRefreshListener(this);
        // The recycler view reports load-more requests to onLoadMore on this activity.
        mLoadMoreRecyclerView.setLoadDataListener(this);

        //设置下拉刷新的按钮的颜色
        this.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
    }

    private AnimRFRecyclerView rfRecyclerView = null;

    @Override
    public void onLoadMore() {
        if (!isRefresh) {
            // With isRefresh false the request is ignored and the loading state is not ended.
            return;
        }
        getPages(LOAD_MORE);
    }


    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Empty maps that subclasses may fill; the TreeMap keeps its keys sorted.
     */
    public HashMap<String, String> map = new HashMap<>();
    public TreeMap<String, String> treeMap = new TreeMap<String, String>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this activity directly and consumes the event, so onBackPressed
        // handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * description:使用CompositeSubscription来持有所有的Subscriptions
     *
     * @param subscription
     */
    protected void addSubscription(Disposable subscription) {

        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }

        // Null values are ignored; a composite already disposed by unSubscribe disposes anything
        // added to it afterwards.
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    private boolean needAlarm = true;

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    protected void unSubscribe() {
        // After this the composite cannot be reused for new subscriptions.
        if (mCompositeSubscription != null && !mCompositeSubscription.isDisposed()) {
            mCompositeSubscription.dispose();
        }
    }

    /**
     * 修复输入法泄露问题
     *
     * @param destContext 上下文
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        // Returns early for a null context or when the input method service is unavailable.
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Private fields are looked up by name through reflection; a field absent on the running
        // platform throws inside the try and is skipped.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object obj_get;
        for (String param : arr) {
            try {
                f = imm.getClass().getDeclaredField(param);
                // Access has to be opened before the private field can be read or written.
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                // Only View values are examined; one whose context is destContext has its
                // reference cleared so that context can be collected.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // 被InputMethodManager持有引用的context是想要目标销毁的
                    if (v_get.getContext() == destContext) {
                        // 置空，破坏掉path to gc节点
                        f.set(imm, null);
                    } else {

                        // The first view that belongs to another context stops the loop, so later
                        // fields are left unchecked.
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * 是否有权限标识
     *
     * @param permission: 权限名
     * @return 状态 true  有 false 无
     */
    public boolean hasPermission(String[] permission) {
        // Returns false at the first permission not granted; an empty array returns true.
        for (String aPermission : permission) {
            if (PermissionChecker.checkPermission(getApplicationContext(), aPermission, android.os.Process.myPid(),
                    android.os.Process.myUid(), getPackageName()) != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Resources getResources() {
        Resources resource = super.getResources();
        Configuration config = resource.getConfiguration();
        DisplayMetrics metrics = resource.getDisplayMetrics();
        // In barrier-free mode a default font scale of 1.0 becomes 1.3; otherwise any other scale
        // is forced back to 1.0. Resources from a new configuration context are returned.
        if (JxqzApplication.IS_BARRIER_FREE) {
            if (config.fontScale == 1.0f) {
                config.fontScale = 1.3f;
                resource = createConfigurationContext(config).getResources();
                // scaledDensity on the original metrics is updated as well: density 3.0 at scale
                // 1.3 gives 3.9.
                metrics.scaledDensity = metrics.density * config.fontScale;
            }
        } else {
            if (config.fontScale != 1.0f) {
                config.fontScale = 1.0f;
                resource = createConfigurationContext(config).getResources();
                metrics.scaledDensity = metrics.density * config.fontScale;
            }
        }
        return resource;
    }

}
