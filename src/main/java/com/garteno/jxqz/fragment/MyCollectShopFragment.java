/*
 * Lists the stores the user has collected and opens a store page when a row is tapped. Loading
 * does not start in onCreateView. There a MyLocationService is created with this fragment as its
 * LocationMap. Each getLocation callback stores the position, opens the loading dialog and
 * requests favourites of type "store". On status "0", a new MyCollectShopAdapter receives both the
 * parsed list and the last stored LatLng. The adapter field is shared with onItemClick, which
 * reads the tapped bean from it. The onRefresh callback repeats the request and reuses the stored
 * position.
 */
package com.garteno.jxqz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyCollectShopAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.UserCollectShopBean;
import com.garteno.jxqz.http.response.UserCollectShopResponse;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.MyLocationService;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：我的-收藏-店铺(Fragment实现)
 */
public class MyCollectShopFragment extends BaseFragment implements AdapterView.OnItemClickListener, MyLocationService.LocationMap {
    private ListView listView;
    private ImageView ivBack;
    /**
     * Last reported position. It stays null until getLocation runs, and each new adapter receives
     * it.
     */
    private LatLng myLatLng;
    /**
     * Assigned only when a successful reply is handled while attached to an activity. onItemClick
     * reads rows from it.
     */
    private MyCollectShopAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_collect_shop, container, false);
        listView = view.findViewById(R.id.fragment_my_collect_shop);
        ivBack = view.findViewById(R.id.collect_back);
        swipeRefreshLayout = view.findViewById(R.id.fragment_my_collect_swipeRefreshLayout);
        initPullToRefresh(swipeRefreshLayout);
        // The fragment registers as the location callback. The first list request is made from
        // getLocation, not here.
        MyLocationService myLocationService = new MyLocationService(getActivity());
        myLocationService.setLocationMap(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bean comes from the adapter built by the latest reply. Its content field is what
        // StoreAllActivity receives as "store_id".
        UserCollectShopBean bean = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), StoreAllActivity.class);
        intent.putExtra("store_id", bean.getContent());
        startActivity(intent);
    }

    /**
     * Same favourites request as the article list, but with type "store". The reply goes to
     * getDataFromNet.
     */
    private void requestNet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("class", "GetFavorites21");
        params.put("type", "store");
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
        // As with the article list, the spinner is cleared right after the request is issued
        // rather than in onNext.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void getDataFromNet(String response) {
        if (response != null) {
            UserCollectShopResponse data = new UserCollectShopResponse();
            data = new Gson().fromJson(response, new TypeToken<UserCollectShopResponse>() {
            }.getType());
            if ("0".equals(data.getStatus())) {
                if (data.getData() != null) {
                    List<UserCollectShopBean> list = data.getData();
                    if (list == null) {
                        ivBack.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        return;
                    }
                    ivBack.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    // The adapter needs an activity context, so it is rebuilt only while attached.
                    // Otherwise the previous adapter stays in place.
                    if (getActivity() != null) {
                        adapter = new MyCollectShopAdapter(getActivity(), list, R.layout.item_my_collect_shop, myLatLng);
                        listView.setAdapter(adapter);
                    }
                    // The click listener is set again after each successful reply. Before the
                    // first such reply, no listener is set.
                    listView.setOnItemClickListener(this);
                }
            } else Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
        } else Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_LONG).show();
        // Closes the dialog opened in getLocation on every path, including the toast paths.
        // Refreshes pass through here too, though they never opened a dialog.
        cancelLoadingDialog();
    }

    /**
     * Each location update stores the new LatLng and sends a fresh request, so the next adapter is
     * built with the latest position.
     */
    @Override
    public void getLocation(BDLocation location) {
        myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        showLoadingDialog();
        requestNet();
    }

    @Override
    public void onRefresh() {
        requestNet();
    }
}
