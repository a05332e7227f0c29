/*
 * Lists the current user's activities in a two-column staggered grid with pull-to-refresh and a
 * footer view. onCreateView shows a loading dialog and requests page 1; later pages come through
 * getPages, which requests getCurPage(). Each response is parsed in getDataFromNet, which closes
 * the dialog, records the server's page number and passes the items to initAdapter to replace or
 * extend infoEntity. infoEntity is shared by reference with the adapter and the item click
 * listener, so it is changed in place and never reassigned.
 */
package com.garteno.jxqz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyActionRecycleViewAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.MyActionInfoEntity;
import com.garteno.jxqz.http.response.MyActionListResponse;
import com.garteno.jxqz.listener.MyActionRecyclerViewListener;
import com.garteno.jxqz.listener.RecyclerItemClickListener;
import com.garteno.jxqz.utils.SpacesItemDecoration;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sch.rfview.AnimRFRecyclerView;
import com.sch.rfview.manager.AnimRFStaggeredGridLayoutManager;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyActionFragment extends BaseFragment {
    private View view;
    private ImageView ivBack;
    private MyActionRecycleViewAdapter adapter;
    private AnimRFRecyclerView mRecyclerView;
    private View footView;
    private List<MyActionInfoEntity> infoEntity = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Server-reported page kept as a string; "1" makes initAdapter clear the list before
     * appending.
     */
    private String currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hot_action, container, false);
        initView();
        // two vertical columns
        AnimRFStaggeredGridLayoutManager staggeredGridLayoutManager = new AnimRFStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        mRecyclerView.addFootView(footView);
        setIsRefresh(false);
        // The dialog is cancelled in getDataFromNet for a parsed or null result alike.
        showLoadingDialog();
        requestActionNet(User.getInstance().getUserid(), "1");
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // The click listener gets the same list instance as the adapter, so its positions match
        // the displayed rows after each update.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new MyActionRecyclerViewListener(this, infoEntity)));
        return view;
    }

    private void initView() {
        mRecyclerView = (AnimRFRecyclerView) view.findViewById(R.id.activity_hot_action_recyclerView);
        adapter = new MyActionRecycleViewAdapter(getActivity(), infoEntity);
        mRecyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_hot_action_refreshLayout);
        ivBack = (ImageView) view.findViewById(R.id.action_back);
        initLoadMoreRefreshRecyclerView(refreshLayout,mRecyclerView);
    }

    @Override
    protected boolean getPages(int loadState) {
        // When BaseFragment declines the load, nothing is requested; otherwise the page from
        // getCurPage() is fetched.
        if (!super.getPages(loadState)) {
            return false;
        }
        getDataServer();
        return true;
    }

    private void getDataServer() {
        requestActionNet(User.getInstance().getUserid(), getCurPage() + "");
    }

    /**
     * 请求网络得到 我的活动列表的信息
     */
    private void requestActionNet(String userId, String page) {
        HashMap<String, String> param = new HashMap<>();
        param.put("app", "Activity");
        param.put("class", "GetUserList");
        param.put("sign", "123456");
        param.put("userid", userId);
        // Page size is fixed at 10.
        param.put("psize", "10");
        param.put("p", page);
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", param).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    private void getDataFromNet(String result) {
        if (result != null) {
            Gson gson = new Gson();
            MyActionListResponse response = gson.fromJson(result, new TypeToken<MyActionListResponse>() {
            }.getType());
            if ("0".equals(response.getStatus())) {
                cancelLoadingDialog();
                if (response.getData() != null) {
                    currentPage = response.getData().getCurrentpage();
                    initAdapter(response.getData().getInfo());
                }else {
                    Toast.makeText(getActivity(), "您并没有参加任何活动", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_LONG).show();
                cancelLoadingDialog();
            }
        } else {
            Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_LONG).show();
            cancelLoadingDialog();
        }
        // After every response, whatever its outcome, refreshing is re-enabled and the spinner
        // stopped.
        setIsRefresh(true);
        refreshLayout.setRefreshing(false);
    }

    private void initAdapter(List<MyActionInfoEntity> info) {
        // A null list is the empty state: the placeholder image replaces the refresh layout.
        if (info == null) {
            ivBack.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }else {
            ivBack.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // An empty list keeps the grid visible but leaves its items unchanged.
            if (info.size() == 0) {
                return;
            }
            // getDataFromNet assigns currentPage just before calling this, so the check uses the
            // page of the same response.
            if (currentPage.equals("1")) {
                infoEntity.clear();
            }
            for (MyActionInfoEntity infoEntities : info) {
                infoEntity.add(infoEntities);
            }
            if (adapter == null) {
                adapter = new MyActionRecycleViewAdapter(getActivity(), infoEntity);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
