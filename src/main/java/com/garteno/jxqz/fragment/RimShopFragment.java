/*
 * Shows nearby stores for the category and location passed as the arguments "shopKey", "lng" and
 * "lat". onCreateView finds the views, registers the fragment as the refresh listener and requests
 * at once; onRefresh repeats the same request from the stored bundle. getDataFromNet parses each
 * response into NearByStoreBean items, and initEvent installs a fresh adapter and click listener
 * for them.
 */
package com.garteno.jxqz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.RimShopAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.data.RimShopInformationData;
import com.garteno.jxqz.http.bean.NearByStoreBean;
import com.garteno.jxqz.listener.RimShopDetailsListener;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class RimShopFragment extends BaseFragment {

    private View view;
    private ListView listView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private List<RimShopInformationData> list;
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_collect_shop, container, false);
        initView();
        // Must be assigned before requestNet, because both callbacks use it.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_my_collect_swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The bundle is kept so that onRefresh can resend the same three parameters.
        bundle = getArguments();
        requestNet(bundle.getString("shopKey"), bundle.getString("lng"), bundle.getString("lat"));

        return view;
    }

    @Override
    public void onRefresh() {
        requestNet(bundle.getString("shopKey"), bundle.getString("lng"), bundle.getString("lat"));
    }

    public void initView() {
        listView = (ListView) view.findViewById(R.id.fragment_my_collect_shop);
    }

    public void initEvent(List<NearByStoreBean> list) {
        listView.setAdapter(new RimShopAdapter(getActivity(), list));
         listView.setOnItemClickListener(new RimShopDetailsListener( this,list));
    }

    /**
     * 周边店铺列表
     */
    public void requestNet(String category, String lng, String lat) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Store");
        map.put("class", "GetRoundList");
        map.put("sign", "123456");
        map.put("category_id", category);
        // userid is sent empty, so the request is not tied to the current user.
        map.put("userid", "");
        map.put("lng",lng);
        map.put("lat",lat);
        DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/",map).safeSubscribe(new HttpSubscriber<String>() {

            @Override
            public void onNext(String s) {
                getDataFromNet(s);
                cancelLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    private void getDataFromNet(String s) {
        // A null parse result leaves the list and the visibility unchanged. An empty list hides
        // the refresh layout but still installs an empty adapter.
        List<NearByStoreBean> nearByStoreBeanList = JsonUtil.getListModel(s,NearByStoreBean[].class);
            if (nearByStoreBeanList != null) {
                if (nearByStoreBeanList.size() > 0) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.GONE);
                }

                // Each response builds a new adapter and click listener, replacing the previous
                // ones.
                initEvent(nearByStoreBeanList);
        }
        // The spinner stops whether or not a list was parsed.
        swipeRefreshLayout.setRefreshing(false);
    }
}
