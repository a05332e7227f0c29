/*
 * Shows the user's saved goods in a pull-to-refresh list; tapping a row opens the goods screen for
 * that item. requestNet posts the favorites query with the user id, and its success callback
 * passes the JSON to getDataFromNet. That method swaps the empty-state image and the list, then
 * binds a new adapter on each successful response. There is no paging: onRefresh repeats the same
 * full request.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyCollectCommodityAdapter;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.bean.UserCollectCommodityBean;
import com.garteno.jxqz.http.response.UserCollectCommodityResponse;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vise.log.ViseLog;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

public class MyCollectCommodityFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View view;
    private MyCollectCommodityAdapter adapter;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView ivBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_collect_shop, container, false);
        ivBack = (ImageView) view.findViewById(R.id.collect_back);
        listView = (ListView) view.findViewById(R.id.fragment_my_collect_shop);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_my_collect_swipeRefreshLayout);
        initPullToRefresh(swipeRefreshLayout);
        requestNet();
        return view;
    }

    private void requestNet() {
        HashMap<String, String> param = new HashMap<>();
        param.put("class", "GetFavorites21");
        param.put("type", "goods");
        param.put("app", "Cas");
        param.put("sign", "123456");
        ViseLog.d("GetFavorites21");
        // The map is logged before userid is added, so the log shows the request without the user
        // id.
        ViseLog.d(param);
        param.put("userid", User.getInstance().getUserid());
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", param).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
        // The refresh indicator is cleared when requestNet returns, not from the response
        // callback.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void getDataFromNet(String result) {
        if (result != null) {
            Gson gson = new Gson();
            UserCollectCommodityResponse response = new UserCollectCommodityResponse();
            response = gson.fromJson(result, new TypeToken<UserCollectCommodityResponse>() {
            }.getType());
            // A non-zero status shows the server's msg; a null result shows a timeout toast
            // instead.
            if ("0".equals(response.getStatus())) {
                if (response.getData() != null) {
                    List<UserCollectCommodityBean> collect = response.getData();
                    if (collect == null) {
                        ivBack.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    } else {
                        ivBack.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        try {
                            // A new adapter is built for every successful response, replacing the
                            // old one, and this fragment is passed to it.
                            adapter = new MyCollectCommodityAdapter(getActivity(), collect, R.layout.item_fragment_my_collect_commodity,MyCollectCommodityFragment.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listView.setAdapter(adapter);
                        // The listener is set after the adapter so onItemClick can read rows from
                        // it.
                        listView.setOnItemClickListener(this);
                    }
                }
            } else {
                Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh() {
        requestNet();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header views here, so position indexes the adapter directly; the item's
        // content value becomes the "ID" extra.
        UserCollectCommodityBean bean = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), NewGoodActivity.class);
        intent.putExtra("ID", bean.getContent());
        startActivity(intent);
    }
}
