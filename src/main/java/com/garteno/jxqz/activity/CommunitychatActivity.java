/*
 * Lists the posts of one community bulletin-board category, with pull-to-refresh and load-more
 * paging. The launching bundle supplies the title and category id, and onCreate requests page 1
 * with 10 posts per page. Later pages come through the base class's getPage hook, which requests
 * getCurPage(). Each response's currentpage decides whether insertInformation clears
 * contentListTotal before appending. The adapter is created once over that list and afterwards
 * only notified. The post button opens PostActivity with the category.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.MumBabyFragmentAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.HomeChatContentInformationBean;
import com.garteno.jxqz.http.bean.HomeChatContentPictureBean;
import com.garteno.jxqz.http.bean.HomeChatTotalBean;
import com.garteno.jxqz.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：社区聊吧
 */
public class CommunitychatActivity extends BaseActivity implements View.OnClickListener {
    private LoadMoreListView loadMoreListView;
    private CommonAdapter<HomeChatContentInformationBean> adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    //页
    private int currentPage;

    /**
     * Accumulated rows across pages. The adapter is constructed with this list and told to refresh
     * after each append.
     */
    private List<HomeChatContentInformationBean> contentListTotal = new ArrayList<>();
    private List<HomeChatContentPictureBean> pictureList = new ArrayList<>();

    private Bundle bundle;
    private String title = "";
    private String category_id = "";
    private ImageView iv_release_post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_chat_community);
        // If the extras are missing, the exception is only printed, and title and category_id keep
        // their empty-string defaults.
        try {
            bundle = getIntent().getExtras();
            setTitle(bundle.getString("title"));
            title = bundle.getString("title");
            category_id = bundle.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
        // First page, fetched with a page size of 10.
        requestNet(bundle.getString("id"), String.valueOf(10), "1");
        setIsRefresh(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("社区聊吧");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("社区聊吧");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Nulling the list view lets a network callback that arrives after destruction hit its
        // null check and return early.
        super.onDestroy();
        adapter = null;
        swipeRefreshLayout = null;
        loadMoreListView = null;
        setContentView(R.layout.view_null);
    }

    /**
     * 初始化
     */
    private void init() {
        //发帖
        iv_release_post = findViewById(R.id.iv_release_post);
        iv_release_post.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.fragment_swipe_refresh_layout);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.fragment_mum_baby_listView);
        initPullToRefresh(swipeRefreshLayout, loadMoreListView);
    }

    @Override
    protected boolean getPage(int requestPage) {
        boolean result = super.getPage(requestPage);
        if (result == false) {
            return false;
        }
        requestNet(bundle.getString("id"), String.valueOf(10), String.valueOf(getCurPage()));
        return true;
    }

    /**
     * 请求数据
     *
     * @param category_id
     * @param psize
     * @param page
     */
    private void requestNet(String category_id, String psize, String page) {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bbs");
        map.put("class", "GetBbsContent21");
        map.put("sign", "123456");
        map.put("category_id", category_id);
        map.put("psize", psize);
        map.put("p", page);

        getmDataManager().loadPostJsonInfo("https://api.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                // The response can arrive after onDestroy has nulled the views; stopping here
                // avoids touching them.
                if (loadMoreListView == null) {
                    return;
                }
                try {
                    HomeChatTotalBean homeChatTotalBean = JsonUtil.getModel(s, HomeChatTotalBean.class);
                    // When info is null, currentPage is left unchanged, the empty list makes
                    // insertInformation return at once, and loading is re-enabled on the list
                    // view.
                    if (homeChatTotalBean.getInfo() != null) {
                        currentPage = homeChatTotalBean.getCurrentpage();
                        List<HomeChatContentInformationBean> contentList = homeChatTotalBean.getInfo();
                        insertInformation(contentList);
                    } else {
                        List<HomeChatContentInformationBean> contentList = new ArrayList<HomeChatContentInformationBean>();
                        insertInformation(contentList);
                        loadMoreListView.setIsEnableLoad(true);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These run even if parsing threw, so the load-more and refresh indicators always
                // stop after a response.
                loadMoreListView.onLoadComplete();
                setIsRefresh(true);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
                if (loadMoreListView == null) {
                    return;
                }
                loadMoreListView.onLoadComplete();
                setIsRefresh(true);
                swipeRefreshLayout.setRefreshing(false);

            }
        });

    }

    private void insertInformation(List<HomeChatContentInformationBean> contentList) {
        // Null or empty pages return before any clearing, so an empty page 1 leaves the previous
        // rows on screen.
        if (contentList == null) {
            return;
        }
        if (contentList.size() == 0) {
            return;
        }
        // For example, page 1 with 10 rows replaces the list, and a following page 2 with 10 rows
        // appends to give 20.
        if (currentPage == 1) {
            contentListTotal.clear();
        }

        for (HomeChatContentInformationBean homeChatContentInformationBean : contentList) {
            contentListTotal.add(homeChatContentInformationBean);
        }
        if (adapter == null) {
            adapter = new MumBabyFragmentAdapter(this, contentListTotal, R.layout.item_other_invitation,pictureList);
            loadMoreListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Only iv_release_post registers this activity as its click listener. The post screen receives
     * title, category_id and a fixed tag naming this screen.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle1 = new Bundle();
        bundle1.putString("title", title);
        bundle1.putString("category_id", category_id);
        bundle1.putString("tag", "社区聊吧");

        Intent intent = new Intent(CommunitychatActivity.this, PostActivity.class);
        intent.putExtras(bundle1);
        startActivity(intent);
    }
}
