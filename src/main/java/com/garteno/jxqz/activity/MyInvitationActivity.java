/*
 * Shows the current user's posts in a paged list with pull-to-refresh, load-more and
 * swipe-to-reveal rows. Each page request goes through requestNet, and each response is parsed in
 * getDataFromNet and appended by insertInformation to contentListTotal, which the one adapter
 * shows. Page 1 clears the accumulated list first, and later pages append. The activity also
 * listens to the rows' swipe events and keeps unClosedSwipeViews, shared with the adapter and the
 * scroll listener, so that at most one row stays open.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.MyInvitationAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.garteno.jxqz.http.bean.MyInvitationBean;
import com.garteno.jxqz.http.bean.MyInvitationImageBean;
import com.garteno.jxqz.http.bean.MyInvitationInformationBean;
import com.garteno.jxqz.http.bean.MyInvitationResponse;
import com.garteno.jxqz.listener.SwipeViewOnScrollListener;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.LoadMoreListView;
import com.garteno.jxqz.view.SwipeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 我的贴子Activity
 */
@SuppressWarnings("ALL")
public class MyInvitationActivity extends BaseActivity implements SwipeView.OnSwipeStatusChangeListener {

    private List<MyInvitationInformationBean> contentList;
    private CommonAdapter<MyInvitationInformationBean> adapter;
    private LoadMoreListView loadMoreListView;
    /**
     * This list starts empty and is passed to the adapter. Nothing in this class adds to it.
     */
    private List<MyInvitationImageBean> pictureList = new ArrayList<>();
    private ArrayList<SwipeView> unClosedSwipeViews; // 未关闭的SwipeView集合
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyInvitationBean myInvitationBean;
    private LoadingDialog loadingDialog;
    /**
     * 用来显示已加载的数据
     */
    private List<MyInvitationInformationBean> contentListTotal = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invitation);

        setTitle(getString(R.string.my_invitation_text));
        // Refresh is turned off until the first response arrives. getDataFromNet turns it back on
        // after each response.
        setIsRefresh(false);

        // 初始化相关
        init();
        // 初始化数据
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 统计当前 Activity
        MobclickAgent.onPageStart("我的帖子");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 统计当前 Activity
        MobclickAgent.onPageEnd("我的帖子");
        MobclickAgent.onPause(this);
    }

    @Override
    public void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void init() {
        contentList = new ArrayList<>();
        // 获取视图
        loadMoreListView = (LoadMoreListView) findViewById(R.id.activity_my_invitation_listView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_my_invitation_swipeLayout);
        // 创建集合
        unClosedSwipeViews = new ArrayList<SwipeView>();
        // 初始化上拉和下来刷新
        initPullToRefresh(swipeRefreshLayout, loadMoreListView);
    }

    private void initData() {
        loadMoreListView.setOnScrollListener(new SwipeViewOnScrollListener(unClosedSwipeViews));
        // The first load always asks for page 1 with 10 items per page. getPage uses the same page
        // size.
        requestNet("1", String.valueOf(10));
    }

    /**
     * 进行翻页操作，重载方法
     */
    @Override
    protected boolean getPage(int totalNum) {
        // The base class decides whether another page exists. When it returns false, no request is
        // made.
        if (!super.getPage(totalNum)) {
            return false;
        }
        // With 10 per page, after page 1 the base's current page is requested; if it is 2, that
        // fetches items 11 to 20.
        requestNet(String.valueOf(getCurPage()), String.valueOf(10));
        return true;
    }

    private void requestNet(String page, String psize) {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Bbs");
        params.put("class", "GetUserList");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid2());
        params.put("p", page);
        params.put("psize", psize);

        DataManager.getDataManager().loadPostJsonResponse("https://www.api-host.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String response) {
                getDataFromNet(response);
            }
        });
    }

    private void getDataFromNet(String result) {
        if (result != null) {
            Gson gson = new Gson();
            MyInvitationResponse response = gson.fromJson(result, new TypeToken<MyInvitationResponse>() {
            }.getType());

            if ("0".equals(response.getStatus())) {
                // getData() is dereferenced before the null check on getInfo, so a success
                // response is expected to carry a data object.
                if (response.getData().getInfo() != null) {
                    myInvitationBean = response.getData();
                    contentList = myInvitationBean.getInfo();
                    insertInformation(contentList);
                } else {
                    // An empty list makes insertInformation return early, so a response with no
                    // posts leaves the list shown unchanged.
                    contentList = new ArrayList<MyInvitationInformationBean>();
                    insertInformation(contentList);
                }
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "请求超时", Toast.LENGTH_LONG).show();
        }
        // These four resets run for success, a server error or a null response alike. That way the
        // load-more footer, the refresh spinner and the dialog never stay stuck.
        loadMoreListView.onLoadComplete();
        setIsRefresh(true);
        swipeRefreshLayout.setRefreshing(false);
        cancelLoadingDialog();
    }

    /**
     * 插入贴子列表集合
     */
    private void insertInformation(List<MyInvitationInformationBean> contentList) {
        // Null or empty pages return before the page-1 clear, so an empty refresh does not wipe
        // posts already shown.
        if (contentList == null) return;
        if (contentList.size() == 0) return;
        // currentpage comes from the last non-empty response. Page 1 means a fresh or pulled
        // refresh, so the old rows are dropped before the new ones are added.
        if (myInvitationBean.getCurrentpage() == 1) {
            contentListTotal.clear();
        }
        for (MyInvitationInformationBean information : contentList) {
            contentListTotal.add(information);
        }
        // The adapter is created on the first non-empty page. Later pages only notify it, because
        // it already holds contentListTotal.
        if (adapter == null) {
            adapter = new MyInvitationAdapter(this, contentListTotal, R.layout.item_my_invitation_swipe, pictureList, unClosedSwipeViews);
            loadMoreListView.setAdapter((MyInvitationAdapter) adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClose(SwipeView view) {
        // 当前SwipeView变为关闭状态时，移除未关闭的实例
        unClosedSwipeViews.remove(view);
    }

    @Override
    public void onOpen(SwipeView view) {
        // 当前SwipeView变为打开状态时，若未关闭的实例中没有当前实例，则关闭所有实例，并将此实例存入未关闭的集合
        if (!unClosedSwipeViews.contains(view)) {
            closeAllSwipeView();
            unClosedSwipeViews.add(view);
        }
    }

    @Override
    public void onSwiping(SwipeView view) {
        // 正在滑动的SwipeView实例若不在未关闭的集合中，则关闭所有实例
        if (!unClosedSwipeViews.contains(view)) {
            closeAllSwipeView();
        }
    }

    // 关闭所有的SwipeView
    public void closeAllSwipeView() {
        // This loop walks the same list that onClose removes from and that the scroll listener
        // shares.
        for (SwipeView swipeView : unClosedSwipeViews) {
            swipeView.close();
        }
    }
}
