/*
 * Shows the articles the user has collected in a pull-to-refresh list. onCreateView binds the
 * views, passes the SwipeRefreshLayout to the base class's refresh setup and sends the first
 * request. The onRefresh callback repeats that same request. Each JSON reply is parsed with Gson,
 * and on status "0" a new adapter over the returned list replaces whatever the ListView showed
 * before. Failures only raise a toast, either with the server's message or with a timeout text.
 */
package com.garteno.jxqz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyCollectInformationAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.UserCollectInformationBean;
import com.garteno.jxqz.http.response.UserCollectInformationResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：我的-收藏-资讯(Fragment实现)
 */
public class MyCollectInformationFragment extends BaseFragment {
    private ListView listView;
    private ImageView ivBack;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shop collection layout is reused, so the list, placeholder and swipe ids are the
        // same ones the store list uses.
        view = inflater.inflate(R.layout.fragment_my_collect_shop, container, false);
        ivBack = view.findViewById(R.id.collect_back);
        listView = view.findViewById(R.id.fragment_my_collect_shop);
        swipeRefreshLayout = view.findViewById(R.id.fragment_my_collect_swipeRefreshLayout);
        initPullToRefresh(swipeRefreshLayout);
        requestNet();
        return view;
    }

    /**
     * Posts the favourites query with type "article" for the current user id. The reply reaches
     * getDataFromNet through onNext.
     */
    private void requestNet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("class", "GetFavorites21");
        params.put("type", "article");
        params.put("app", "Cas");
        params.put("sign", "123456");
        params.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager()
                .loadPostJsonResponse("https://www.shop-api.example/apiSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        getDataFromNet(response);
                    }
                });
        // The spinner is stopped right after the request is issued, not inside onNext.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Turns a raw reply into list state. A null reply gives a timeout toast, and a status other
     * than "0" shows the server's msg. A status "0" with data builds a fresh adapter on every
     * call.
     */
    private void getDataFromNet(String response) {
        if (response != null) {
            UserCollectInformationResponse data = new UserCollectInformationResponse();
            data = new Gson().fromJson(response, new TypeToken<UserCollectInformationResponse>() {
            }.getType());
            // Only the exact string "0" counts as success. A missing status falls to the toast
            // branch.
            if ("0".equals(data.getStatus())) {
                if (data.getData() != null) {
                    List<UserCollectInformationBean> list = data.getData();
                    if (list == null) {
                        ivBack.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        return;
                    }
                    // The placeholder is hidden and the list shown whenever data is present, even
                    // if that list has no rows.
                    ivBack.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    // The adapter gets the row layout and this fragment along with the list.
                    MyCollectInformationAdapter myCollectInformationAdapter = new MyCollectInformationAdapter(getActivity(), list, R.layout.item_my_collect_information, this);
                    listView.setAdapter(myCollectInformationAdapter);
                }
            } else Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
        } else Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_LONG).show();
    }

    /**
     * Refresh callback. It reissues the request, and the reply rebuilds the adapter.
     */
    @Override
    public void onRefresh() {
        requestNet();
    }
}
