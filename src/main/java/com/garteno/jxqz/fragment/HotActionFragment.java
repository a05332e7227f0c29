/*
 * Lists activities of one type in a two-column staggered grid with pull-to-refresh and load-more.
 * The type comes from the "type" argument and is sent as activity_type with each request for a
 * page of 10 items. getDataFromNet parses each response, takes currentPage from the server and
 * hands the items to initAdapter. Page 1 replaces the list and later pages append. infoBean is
 * shared by the adapter and the item click listener, so it is changed in place and never
 * reassigned.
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
import com.garteno.jxqz.adapter.ActionRecycleViewAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.ActionInfoBean;
import com.garteno.jxqz.http.response.ActionListResponse;
import com.garteno.jxqz.listener.ActionRecyclerViewListener;
import com.garteno.jxqz.listener.RecyclerItemClickListener;
import com.garteno.jxqz.utils.SpacesItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sch.rfview.AnimRFRecyclerView;
import com.sch.rfview.manager.AnimRFStaggeredGridLayoutManager;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe:热门活动页
 */
public class HotActionFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, AnimRFRecyclerView.LoadDataListener {
    /**
     * Page number reported by the server in the last response; a value of 1 makes initAdapter
     * clear the list first.
     */
    int currentPage;
    private View view;
    private ActionRecycleViewAdapter actionRecycleViewAdapter;
    private AnimRFRecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One list shared with the adapter and ActionRecyclerViewListener; reassigning it would leave
     * both reading the old list.
     */
    private List<ActionInfoBean> infoBean = new ArrayList<>();
    private ImageView ivBack;
    private String activityType;
    private View footView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hot_action, container, false);
        initView();
        // getInt gives 0 when "type" is missing, so the requests would then carry activity_type
        // "0".
        activityType = String.valueOf(getArguments().getInt("type"));
        AnimRFStaggeredGridLayoutManager layoutManager = new AnimRFStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        mRecyclerView.addFootView(footView);
        // Cleared before the first request; getDataFromNet sets it back to true after every
        // response, whatever its outcome.
        setIsRefresh(false);
        requestNet("1", activityType);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity()
                , new ActionRecyclerViewListener(this, infoBean)));
        mRecyclerView.setLoadDataListener(this);
        requestNet("1", activityType);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {

        mRecyclerView = (AnimRFRecyclerView) view.findViewById(R.id.activity_hot_action_recyclerView);
        actionRecycleViewAdapter = new ActionRecycleViewAdapter(getActivity(), infoBean);
        mRecyclerView.setAdapter(actionRecycleViewAdapter);
        ivBack = (ImageView) view.findViewById(R.id.action_back);
        ivBack.setVisibility(View.GONE);
        //相当于当下拉到顶部时更新数据
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_hot_action_refreshLayout);
        refreshLayout.setVisibility(View.VISIBLE);
        // Hands both views to BaseFragment, which drives refresh and paging and calls back into
        // getPages.
        initLoadMoreRefreshRecyclerView(refreshLayout, mRecyclerView);
    }

    @Override
    protected boolean getPages(int currentPage) {
        if (!super.getPages(currentPage))
            return false;
        getDataServer();
        return true;
    }

    private void getDataServer() {
        requestNet(getCurPage() + "", activityType);

    }

    /**
     * Asks for 10 items (psize) at page pageNum (p) for activity type pickType; only onNext is
     * overridden, so results reach getDataFromNet.
     */
    private void requestNet(String pageNum, String pickType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Activity");
        map.put("class", "GetContent");
        map.put("sign", "123456");
        map.put("activity_type", pickType);
        map.put("psize", "10");
        map.put("p", pageNum);
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });
    }

    /**
     * A null body, a status other than "0" and a missing data block each show their own toast. The
     * refresh flag and the spinner are reset at the end on all of these paths.
     */
    private void getDataFromNet(String json) {
        if (json != null) {
            Gson gson = new Gson();
            ActionListResponse data = gson.fromJson(json, new TypeToken<ActionListResponse>() {
            }.getType());
            if ("0".equals(data.getStatus())) {
                if (data.getData() != null) {
                    currentPage = data.getData().getCurrentpage();
                    initAdapter(data.getData().getInfo());
                } else {
                    Toast.makeText(getActivity(), "解析失败", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_LONG).show();
        }
        setIsRefresh(true);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Null or empty data returns before touching infoBean, so an empty later page keeps the items
     * already shown. Example: page 1 with 10 items clears infoBean and fills it to 10, and page 2
     * with 10 more brings it to 20.
     */
    private void initAdapter(List<ActionInfoBean> data) {
        if (data == null) {
            return;
        }
        if (data.size() == 0) {
            return;
        }
        if (currentPage == 1) {
            infoBean.clear();
        }
        for (ActionInfoBean info : data) {
            infoBean.add(info);
        }
        if (actionRecycleViewAdapter == null) {
            actionRecycleViewAdapter = new ActionRecycleViewAdapter(getActivity(), infoBean);
            mRecyclerView.setAdapter(actionRecycleViewAdapter);
        } else {
            // No new adapter is set; the existing one already reads infoBean and is told that it
            // changed.
            actionRecycleViewAdapter.notifyDataSetChanged();
        }
    }

}
