/*
 * Shows the user's lottery history as a paged list with pull-to-refresh. Pulling down resets the
 * page to 1 and pulling up moves to the next page, and both call requestNet. requestNet asks the
 * server for that page, 10 items at a time. getDataFromNet parses the reply and passes the items
 * to setListView, which replaces or extends detailList. The adapter and click listener are created
 * once, and later pages only change detailList and notify the adapter.
 */
package com.garteno.jxqz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.LotteryHistoryAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.LotteryHistoryData;
import com.garteno.jxqz.http.response.LotteryHistoryResponse;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LotteryHistoryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private MyListView my_detail;
    private LotteryHistoryAdapter adapter;
    private PullToRefreshScrollView pull_refresh_scrollview;
    /**
     * Holds every page loaded so far; the same instance goes to the adapter and is read by
     * position in the click listener.
     */
    private List<LotteryHistoryData> detailList = new ArrayList<>();

    /**
     * One-based page number; page 1 means the next result replaces the list rather than extending
     * it.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_lottery_history);
        setTitle("抽奖历史");
        initView();
    }

    private void initView() {
        my_detail = (MyListView) findViewById(R.id.my_detail);
        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        pull_refresh_scrollview.setOnRefreshListener(this);
        // Starts the first load with currentPage still 1.
        requestNet();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        requestNet();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        currentPage++;
        requestNet();

    }


    /**
     * A null list returns early and keeps the current rows. Example: a pull down sets page 1, so
     * up to 10 items replace the list; two pull ups then add pages 2 and 3, giving up to 30 items.
     */
    public void setListView(List<LotteryHistoryData> list) {
        if (list == null) {
            return;
        }
        if (currentPage == 1) {
            detailList.clear();
        }
        for (LotteryHistoryData data : list) {
            detailList.add(data);
        }
        // The adapter and click listener are created on the first non-null result only; later
        // calls just notify the existing adapter.
        if (adapter == null) {
            adapter = new LotteryHistoryAdapter(LotteryHistoryActivity.this, detailList, R.layout.item_fragment_get_integral);
            my_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only draw category "1" opens a prize page, built from the content id of the
                    // clicked row; clicks on other categories do nothing.
                    if ("1".equals(detailList.get(position).getDraw_category_id())) {
                        Intent intent = new Intent(LotteryHistoryActivity.this, WebViewActivity.class);
                        intent.putExtra("title", "奖品详情");
                        intent.putExtra("url", "http://www.mall.example/goods/index/detail1?content_id=" + detailList.get(position).getContent_id());
                        startActivity(intent);
                    }
                }
            });
            my_detail.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Page size is fixed at "10", and the page goes as a string, so currentPage 3 becomes "3".
     */
    private void requestNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Draw");
        map.put("class", "LogList");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("pagesize", "10");
        map.put("page", currentPage + "");
        DataManager.getDataManager().loadPostJsonResponse("https://www.mall.example/apiSafe2/", map).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });
    }

    /**
     * When the request succeeds but data is null, the server message is shown and the list stays
     * as it was. onRefreshComplete runs after every branch so the pull indicator always stops.
     */
    private void getDataFromNet(String s) {
        if (s != null) {
            Gson gson = new Gson();
            LotteryHistoryResponse response = gson.fromJson(s, new TypeToken<LotteryHistoryResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                if (response.getData() != null) {
                    setListView(response.getData());

                } else {
                    ToastUtils.showToast(response.getMsg());
                }
            } else {
                Toast.makeText(JxqzApplication.getInstance(), response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(JxqzApplication.getInstance(), "连接超时", Toast.LENGTH_LONG).show();
        }
        pull_refresh_scrollview.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause to measure time spent on this screen in analytics.
        MobclickAgent.onPageStart("抽奖历史");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("抽奖历史");
        MobclickAgent.onPause(this);
    }
}
