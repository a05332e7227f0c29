/*
 * Shows the activities of the user whose id arrives in the "otherId" extra, as a two-column
 * staggered grid with a footer view. onCreate requests page 1; later pages come through getPages,
 * which asks for getCurPage(). Every reply, or null on an error, goes to getDataFromNet, which
 * parses it with Gson, records the server's current page and passes the items to initAdapter.
 * initAdapter changes infoEntity in place, and that list is shared by the adapter and the item
 * click listener.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.UserActionListAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.MyActionInfoEntity;
import com.garteno.jxqz.http.response.MyActionListResponse;
import com.garteno.jxqz.listener.RecyclerItemClickListener;
import com.garteno.jxqz.listener.UserActionRecyclerViewListener;
import com.garteno.jxqz.utils.SpacesItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sch.rfview.AnimRFRecyclerView;
import com.sch.rfview.manager.AnimRFStaggeredGridLayoutManager;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserActionListActivity extends BaseActivity {

    private UserActionListAdapter adapter;
    private AnimRFRecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Only cleared and appended to, never reassigned, so the adapter and the click listener built
     * with it keep seeing the current items.
     */
    private List<MyActionInfoEntity> infoEntity = new ArrayList<MyActionInfoEntity>();
    /**
     * Page number as reported by the server in the last good reply, not the one requested;
     * initAdapter clears the list when it is "1".
     */
    private String currentPage;
    private View footView;
    /**
     * User id read from the intent; every page request reuses it.
     */
    private String otherid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_action);
        initView();

        setTitle("Ta的活动列表");
        //设置瀑布流
        AnimRFStaggeredGridLayoutManager layoutManager = new AnimRFStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //初始化上拉刷新视图
        footView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
        mRecyclerView.addFootView(footView);

        // Set to false before the first request; getDataFromNet sets it back to true after each
        // reply.
        setIsRefresh(false);
        try {
            // An exception while reading the extra or sending the first request is printed, and
            // the grid stays empty.
            otherid = getIntent().getStringExtra("otherId");
            requestActionNet(otherid,"1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));

        // The click listener is given infoEntity itself, so it works on the same items the adapter
        // shows.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(UserActionListActivity.this, new UserActionRecyclerViewListener(UserActionListActivity.this, infoEntity)));

    }

    @Override
    protected boolean getPages(int page) {
        // When the base class refuses the page, no request is sent and false is returned.
        if(!super.getPages(page)){
            return false;
        }
        getDataServer();
        return true;
    }

    private void getDataServer() {
        requestActionNet(otherid, getCurPage() + "");
    }

    private void initView() {
        mRecyclerView = (AnimRFRecyclerView) findViewById(R.id.activity_community_action_recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_community_action_refreshLayout);
        // The adapter is created here with the still empty list, so initAdapter then only needs to
        // notify it.
        adapter = new UserActionListAdapter(this, infoEntity);
        mRecyclerView.setAdapter(adapter);


        //添加下拉刷新、上拉加载
        initLoadMoreRefreshRecyclerView(refreshLayout, mRecyclerView);
    }

    private void requestActionNet(String userId, String page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app","Activity");
        params.put("class","GetUserList");
        params.put("sign","123456");
        params.put("userid",userId);
        // Page size is fixed at 10; only the page number varies between calls.
        params.put("psize","10");
        params.put("p",page);

        HttpSubscriber<String> subscriber = new HttpSubscriber<String>() {
            @Override
            public void onNext(String result) {
                getDataFromNet(result);

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Passing null routes the error to the timeout toast while still ending the
                // refresh.
                getDataFromNet(null);
            }
        };

        DataManager.getDataManager().loadPostJsonResponse("https://api.service.example/apiSafe2/", params).safeSubscribe(subscriber);
    }

    private void getDataFromNet(String data) {
        if(data != null){

            Gson gson = new Gson();
            Type type = new TypeToken<MyActionListResponse>() {
            }.getType();
            // Parsed with Gson through a TypeToken; the status is then compared with "0" as is,
            // and any other value shows the server's msg.
            MyActionListResponse actionListResponse = gson.fromJson(data, type);
            //状态码
            if("0".equals(actionListResponse.getStatus())){
                if(actionListResponse.getData() != null){
                    // The page comes from the reply, so a reply for page 1 clears the list even if
                    // paging had moved on.
                    currentPage = actionListResponse.getData().getCurrentpage();
                    initAdapter(actionListResponse.getData().getInfo());

                }else{
                    Toast.makeText(this, "请求无效", Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(this, actionListResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }
        // Runs after every reply, good or bad, so the swipe spinner stops and setIsRefresh is
        // restored.
        setIsRefresh(true);
        refreshLayout.setRefreshing(false);
    }


    private void initAdapter(List<MyActionInfoEntity> infoList) {
        //如果没有数据直接返回
        if (infoList == null) {
            // A null or empty page returns before any clearing, so an empty first-page reply
            // leaves the previous items on screen.
            return;
        }
        if (infoList.size() == 0) {
            return;
        }
        //下拉刷新进行数据清空
        if (currentPage.equals("1")) {
            // Example: a reply with currentpage "1" and 10 items replaces the list with those 10;
            // a following reply with "2" and 10 items appends them, making 20.
            infoEntity.clear();
        }
        for (MyActionInfoEntity infoEntityback : infoList) {
            infoEntity.add(infoEntityback);
        }

        if (adapter == null) {
            adapter = new UserActionListAdapter(this, infoEntity);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
