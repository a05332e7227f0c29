/*
 * A search screen for delivery goods: the user submits a keyword in an always-expanded search
 * view, and the screen posts a paged search request carrying that keyword and the coordinates
 * copied from the application when the screen is created. Responses are parsed with Gson; page 1
 * replaces the recycler adapter's data and later pages are appended, while an empty first page
 * swaps the list for a background image and text. Pull-down refresh resets the shared page counter
 * to 1 and load-more increments it before each request, so page has to match the request in flight
 * when getDataFromNet reads it. Page views are reported to analytics on resume and pause.
 */
package com.garteno.jxqz.module.send.main;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.garteno.jxqz.view.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.vise.log.ViseLog;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 配送搜索页面
 */

public class SearchSendActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private SearchView sv_send;
    /**
     * Refresh container around the results with this activity as its delegate; each response,
     * success or error, ends both its refreshing and loading-more states.
     */
    private BGARefreshLayout bga_refresh;


    private String title;


    private TextView tv_send_background;
    private ImageView iv_send_background;
    private RecyclerView recyclerView;
    /**
     * Filled by getDataFromNet: setData on page 1, addMoreData on any later page.
     */
    private SendRvGoodsAdapter sendRvGoodsAdapter;
    /**
     * Last submitted keyword, reused by refresh and load-more; it stays null until the first
     * submit.
     */
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_send);
        sv_send = findViewById(R.id.sv_send);
        bga_refresh = findViewById(R.id.bga_refresh);

        recyclerView = (RecyclerView) findViewById(R.id.rv_search);
        sendRvGoodsAdapter = new SendRvGoodsAdapter(recyclerView,R.layout.adapter_item_add);

        //设置LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置adapter
        recyclerView.setAdapter(sendRvGoodsAdapter);
        sv_send.onActionViewExpanded();//设置searchView的一直展开状态
        TextView textView = (TextView) sv_send.findViewById(R.id.search_src_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//设置字体大小
        //设置搜索监听
        sv_send.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A new keyword starts again from page 1, so its results replace the old list;
                // currentPage is recorded separately for the first-page check in setListView.
                searchKey = s;
                page = 1;
                currentPage = getCurPage() + "";
                // Coordinates become strings by concatenation, so a longitude of 30.5 is sent as
                // "30.5".
                requestNet(searchKey, "" + my_lng, "" + my_lat, "" + page);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        iv_send_background = (ImageView) findViewById(R.id.iv_send_background);
        tv_send_background = (TextView) findViewById(R.id.tv_send_background);

        setTitle("搜索");
        // Coordinates are read once here, so this screen keeps these values for its lifetime and
        // sees no later change in the application's fields.
        my_lat = JxqzApplication.my_lat;
        my_lng = JxqzApplication.my_lng;
        // 为BGARefreshLayout设置代理
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(this,true);
        bga_refresh.setRefreshViewHolder(customHeaderViewHolder);
        bga_refresh.setDelegate(this);
        setIsRefresh(false);
        initView();

    }
    private LoadMoreListView listView;
    private SwipeRefreshLayout swipe;
    /**
     * 初始化列表和下拉刷新控件
     */
    private void initView() {
        listView =  findViewById(R.id.activity_all_classify_listView);
        swipe =  findViewById(R.id.activity_all_classify_swipeRefreshLayout);
        // requestNet calls swipe.setRefreshing, so initView must run before any request can be
        // made.
        initPullToRefresh(swipe, listView);
    }

    private int startPage = 1;
    private String currentPage;
    /**
     * Builds the form parameters, records a search event, then posts the request. The currPage
     * argument only sets the page that is sent; getDataFromNet uses the page field, not this
     * argument, to choose between replacing and appending.
     */
    public void requestNet(final String key, String my_lng, String my_lat, String currPage) {
        swipe.setRefreshing(true);//设置正在加载
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "Dist");
        params.put("class", "searchDistGoods");
        params.put("sign", "123456");
        params.put("page",currPage);

        params.put("lng", my_lng);
        params.put("lat", my_lat);
        params.put("key", key);


        // A JSONException while building the analytics event is only printed, so the search
        // request is still sent.
        try {
            JSONObject zhuge_jo = new JSONObject();
            zhuge_jo.put("搜索类型", "配送");
            zhuge_jo.put("关键字", key);
            ZhugeSDK.getInstance().track(JxqzApplication.getInstance(), "搜索", zhuge_jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mDataManager.loadPostJsonInfo("https://www.shop-api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // Both end calls run before parsing, so the indicators stop even if
                        // parsing throws.
                        bga_refresh.endLoadingMore();
                        bga_refresh.endRefreshing();
                        getDataFromNet(s);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        bga_refresh.endLoadingMore();
                        bga_refresh.endRefreshing();
                    }
                });

    }

    private void getDataFromNet(String json) {
        cancelLoadingDialog();  //请求成功
        if (json != null) {
            // Json数据转换成JavaBean对象
            Type jsonType = new TypeToken<SendGoodsBean>() {
            }.getType();
            // A null bean leaves the list and the visibility of every view unchanged.
            SendGoodsBean sendGoodsBean = new Gson().fromJson(json, jsonType);
            if (sendGoodsBean != null) {
                // Example: after two load-more calls page is 3, so this response is appended; a
                // refresh then sets page to 1 and the next response replaces the list.
                if (page == 1) {
                    sendRvGoodsAdapter.setData(sendGoodsBean.getInfo());
                    ViseLog.d(sendRvGoodsAdapter.getData());
                } else {
                    sendRvGoodsAdapter.addMoreData(sendGoodsBean.getInfo());
                }
                // The empty state appears only when page 1 has null info; an empty non-null list
                // on page 1 keeps the refresh layout visible, with no rows.
                if (page == 1 && sendGoodsBean.getInfo() == null) {
                    bga_refresh.setVisibility(View.GONE);
                    iv_send_background.setVisibility(View.VISIBLE);
                    tv_send_background.setVisibility(View.VISIBLE);
                } else {
                    bga_refresh.setVisibility(View.VISIBLE);
                    iv_send_background.setVisibility(View.GONE);
                    tv_send_background.setVisibility(View.GONE);
                }
            }
        }
        else {
            // A null response string is reported to the user as a connection timeout.
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    private double my_lat;
    private double my_lng;
    @Override
    public void onClick (View v){
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品列表");
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商品列表");
        MobclickAgent.onPause(this);
    }


    /**
     * 判断是否可以下一页
     */
    @Override
    protected boolean getPage(int totalSize) {
        // The result is exactly the base class's answer for totalSize.
        if (!super.getPage(totalSize)) { // 如果不可以翻页
            return false;
        }
        return true;
    }

    private void getDataServer() {
        // Requests the page from the base class's getCurPage, not this class's page field.
        requestNet(searchKey, "" + my_lng, "" + my_lat, "" + getCurPage());
    }

    private  SendGoodsAdapter sendGoodsAdapter;
    private List<SendGoodsBean.InfoBean> commodityClassifySecondBean;
    private SendGoodsBean commodityClassifyBean;
    List<SendGoodsBean.InfoBean> goodsList= new ArrayList<>();
    /**
     * Accumulates batches into goodsList for the load-more list view; a null or empty batch
     * re-enables loading and leaves the list unchanged. For a non-empty batch currentPage must
     * already be set, and it is only assigned on submit. Example: with currentPage "1" goodsList
     * is cleared first, so a new search's batch is not added after the previous search's rows.
     */
    public void setListView(List<SendGoodsBean.InfoBean> infoBeanList) {
        if (infoBeanList == null) {
            listView.setIsEnableLoad(true);
            return;
        }
        if (infoBeanList.size() == 0) {
            listView.setIsEnableLoad(true);
            return;
        } else {
            if (currentPage.equals("1")) {
                goodsList.clear();
            }

            goodsList.addAll(infoBeanList);

            // The adapter is created on the first non-empty batch and bound to goodsList itself;
            // later batches mutate that same list, so only a change notification is needed.
            if (sendGoodsAdapter == null) {
                sendGoodsAdapter = new SendGoodsAdapter(SearchSendActivity.this, goodsList);
                listView.setAdapter(sendGoodsAdapter);

            } else {
                sendGoodsAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting page before the request makes getDataFromNet replace the list instead of
        // appending.
        page = 1;
        requestNet(searchKey, "" + my_lng, "" + my_lat, "" + page);
    }

    /**
     * Shared page counter for submit, refresh and load-more; getDataFromNet reads it when the
     * response arrives.
     */
    private int page = 1;
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incremented before the request, so the value sent and the value checked in
        // getDataFromNet agree, e.g. page 2 is requested and then appended.
        page += 1;
        requestNet(searchKey, "" + my_lng, "" + my_lat, "" + page);
        return false;
    }


}
