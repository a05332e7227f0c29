/*
 * Lists the shared-order posts for one goods item in pages of 10, with pull-down to reload and
 * pull-up to load the next page. The goods id comes from the intent. Each pull sets currentPage
 * and posts a BaskOrderList request. getDataFromNet parses the Gson reply and hands the list to
 * initAdapter, which clears the shared infoBean list on page 1 and appends to it on other pages.
 * Tapping a row opens TellOtherOrderDetailActivity with that row's id.
 */
package com.garteno.jxqz.activity.yyg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.yyg.YygOrderListAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.GrabListBean;
import com.garteno.jxqz.http.response.GrabListResponse;
import com.garteno.jxqz.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 名称：我的晒单列表<br>
 */
public class MyOrderListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    private MyListView listView;
    /**
     * Backing list shared with the adapter. initAdapter changes it in place so that
     * notifyDataSetChanged sees the new rows.
     */
    private List<GrabListBean> infoBean = new ArrayList<>();
    private YygOrderListAdapter orderListAdapter;
    /**
     * Page last requested, starting at 1. initAdapter reads it to choose between clearing and
     * appending, so it must be set before each request is sent.
     */
    private int currentPage;
    private PullToRefreshScrollView fragment_swipe_refresh_layout;
    private String goods_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yyg_my_orderlist);
        setTitle("晒单列表");
        try {
            goods_id=getIntent().getStringExtra("goods_id");
        }catch (Exception e){
            e.printStackTrace();
        }
        currentPage = 1;
        initView();
        // The first load asks for page 1, which matches currentPage set just above.
        requestNet("1");
    }

    private void initView() {
        listView = (MyListView) findViewById(R.id.fragment_grablist_listView);
        listView.setOnItemClickListener(this);
        fragment_swipe_refresh_layout = (PullToRefreshScrollView) findViewById(R.id.fragment_swipe_refresh_layout);
        fragment_swipe_refresh_layout.setOnRefreshListener(this);
    }

    private void requestNet(String p) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Oybuy");
        map.put("class", "BaskOrderList");
        map.put("sign", "123456");
        map.put("goods_id", goods_id);
        // psize fixes the page size at 10, and p is the 1-based page number sent as text.
        map.put("psize", "10");
        map.put("p", p);
        DataManager.getDataManager().loadPostJsonResponse("https://api.shop-host.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String value) {
                getDataFromNet(value);
            }
        });
    }

    private void getDataFromNet(String value) {
        if (value != null) {
            Gson gson = new Gson();
            GrabListResponse response = gson.fromJson(value, new TypeToken<GrabListResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                // A missing data object or list is treated as the end of the pages. An empty list
                // appends nothing and shows no message.
                if (response.getData() != null && response.getData().getList() != null) {
                    initAdapter(response.getData().getList());
                } else {
                    Toast.makeText(this, "已没有更多数据", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // Runs after every branch, so the pull indicator stops after a success, a server error or
        // a timeout alike.
        fragment_swipe_refresh_layout.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        requestNet("" + currentPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // After pages 1 and 2 are shown, a pull-up sets currentPage to 3 and requests p=3, whose
        // rows are appended after the first 20.
        currentPage++;
        requestNet("" + currentPage);
    }

    private void initAdapter(List<GrabListBean> list) {
        // Page 1 clears the old rows, so a pull-down replaces the list instead of duplicating it.
        if (currentPage == 1) {
            infoBean.clear();
        }
        infoBean.addAll(list);
        // The adapter is created once around infoBean, and later pages only notify it.
        if (orderListAdapter == null) {
            orderListAdapter = new YygOrderListAdapter(this, infoBean);
            listView.setAdapter(orderListAdapter);
        } else {
            orderListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TellOtherOrderDetailActivity.class);
        // position indexes infoBean directly, so the rows have to stay in the same order as the
        // list.
        intent.putExtra("id", infoBean.get(position).getId());
        startActivity(intent);
    }
}
