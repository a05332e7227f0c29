/*
 * Shows a paged, pull-to-refresh list of history announcements for the content_id taken from the
 * intent extras. onResume requests page 1, ten items per page. The base class's load-more calls
 * getPage, which requests getCurPage. Each response is parsed into ActiveData; its total page
 * count goes into currentPage, and setListView adds its items to one list that a single adapter
 * shows.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.ActiveHistoryAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.data.ActiveData;
import com.garteno.jxqz.http.bean.ActiveHistoryBean;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActiveHistoryActivity extends BaseActivity {

    private LoadMoreListView listView;
    private SwipeRefreshLayout swipe;
    private String currentPage;
    private ActiveHistoryAdapter adapter;
    private List<ActiveHistoryBean> historyBeanList = new ArrayList<>();
    private Bundle bundle;
    private String content_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_active_history);
        setTitle("历史公告");

        bundle = getIntent().getExtras();
        // With no extras, bundle is null and the exception is caught, so content_id stays null and
        // is sent in the request as is.
        try {
            content_id = bundle.getString("content_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView = (LoadMoreListView) findViewById(R.id.fragment_mum_baby_listView);
        swipe = (SwipeRefreshLayout) findViewById(R.id.fragment_swipe_refresh_layout);

        // Stays false until the first response arrives, where onNext turns it on.
        setIsRefresh(false);
        initPullToRefresh(swipe, listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so page 1 is fetched again and onNext rebuilds
        // the list from the start.
        requestNet(content_id, "10", "1");
        MobclickAgent.onPageStart("活动历史公告");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("活动历史公告");
        MobclickAgent.onPause(this);
    }

    @Override
    protected boolean getPage(int curPage) {
        // The base class decides whether this page may load. Errors from the request call are only
        // printed, and true is still returned.
        if (!super.getPage(curPage)) {
            return false;
        }
        try {
            getDataServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 获取后台数据
     */
    private void getDataServer() {
        // The page number goes as a string built by concatenation, with the same page size of ten
        // as onResume.
        requestNet(content_id, "10", "" + getCurPage());
    }


    public void setListView(List<ActiveHistoryBean> beanList) {

        // currentPage holds the total page count from the last response, not the requested page.
        // The list is cleared when that total is "1", and in onNext when page "1" was requested.
        // A null total throws here and is caught in onNext.
        if (currentPage.equals("1")) {
            historyBeanList.clear();
        }

        for (ActiveHistoryBean bean :
                beanList) {
            historyBeanList.add(bean);
        }

        // The first response builds the adapter over the accumulated list; later pages only
        // refresh it, so the rows already shown keep their place.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new ActiveHistoryAdapter(ActiveHistoryActivity.this, historyBeanList);
        listView.setAdapter(adapter);
    }

    /**
     * Shows the loading dialog, builds the form parameters with the current user's id, and posts
     * them; p is final so the callback can tell a first-page request.
     */
    public void requestNet(String content_id, String psize, final String p) {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Activity");
        params.put("class", "HamtList");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        params.put("content_id", content_id);
        params.put("psize", psize);
        params.put("p", p);

        getmDataManager().loadPostJsonInfo("https://api.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String data) {
                cancelLoadingDialog();
                ActiveData model = JsonUtil.getModel(data, ActiveData.class);
                currentPage = model.getTotalPage();
                List<ActiveHistoryBean> list;
                // A missing list is treated as empty, so setListView still runs and can clear old
                // rows.
                if (model.getList() != null) {
                    list = model.getList();
                } else {
                    list = new ArrayList<>();
                }
                // The load-more footer and swipe spinner are stopped before the list is updated,
                // so they stop even if setListView throws.
                listView.onLoadComplete();
                swipe.setRefreshing(false);
                setIsRefresh(true);
                // Page 1 resets the rows: after two pages of ten, a return to the screen requests
                // page 1, clears all 20 rows and shows the new 10.
                if ("1".equals(p)) {
                    historyBeanList.clear();
                }
                try {
                    setListView(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The views and adapter are released and the content is swapped for an empty layout before
        // super.onDestroy runs.
        listView = null;
        swipe = null;
        adapter = null;
        setContentView(R.layout.view_null);

        super.onDestroy();
    }
}
