/*
 * Runs a goods search for the current store and user against the shop API and shows the results in
 * a RecyclerView. Tapping a result opens GoodsDetailActivity with that item's goods id and the
 * shop id. onCreateView builds the list first, then searches with the "content" argument, and
 * search lets the host rerun it with a new keyword. Each request shows a loading dialog that both
 * callbacks dismiss, and a successful response replaces the adapter's data.
 */
package com.garteno.jxqz.activity.yjbl.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.GoodsDetailActivity;
import com.garteno.jxqz.activity.yjbl.adapter.GoodsSearchResultAdapter;
import com.garteno.jxqz.activity.yjbl.bean.SearchGoodsItemBean;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

public class GoodsSearchResultFragment extends BaseFragment {
    private BGARefreshLayout refreshLayout;
    private RecyclerView rvList;
    private GoodsSearchResultAdapter adapter;
    /**
     * Holds only the initial keyword from the arguments; later calls to search do not update it.
     */
    private String content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_youhuiquan, container, false);
        initView(view);
        content = getArguments().getString("content");
        initData(content);
        return view;
    }

    /**
     * Builds the request parameters, signs them, posts them, and fills the adapter from the parsed
     * reply.
     */
    private void initData(String keyword) {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Goods");
        map.put("c", "Search");
        map.put("store_id", JxqzApplication.shopId);
        map.put("userid", User.getInstance().getUserid());
        map.put("search", keyword);
        // The key array names which entries feed getSginString; userid is put into the map but is
        // absent from that array. sign is added only after it is computed, so it is not part of
        // its own input.
        String sign = StringUtil.getSginString(new String[]{"v", "m", "c", "SIGN_SALT_PLACEHOLDER", "store_id", "search"}, map);
        map.put("sign", sign);
        getmDataManager().loadPostJsonInfo("https://www.shop-api.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                SearchGoodsItemBean bean = JsonUtil.getModel(s, SearchGoodsItemBean.class);
                // Replaces the adapter data with the goods list parsed from the JSON reply.
                adapter.setData(bean.getGoods());
            }

            @Override
            public void onError(Throwable e) {
                cancelLoadingDialog();
                // The loading dialog is closed before delegating, so the base subscriber's error
                // handling still runs after it.
                super.onError(e);
            }
        });
    }

    /**
     * adapter is created in initView, so this must only be called after onCreateView has run.
     */
    public void search(String str) {
        initData(str);
    }

    private void initView(View view) {
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GoodsSearchResultAdapter(rvList);
        rvList.setAdapter(adapter);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // position indexes adapter.getData(), the same list that onNext set, so the tapped
                // row and the goods id always match.
                ABAppUtil.moveTo(getActivity(), GoodsDetailActivity.class, "goodsId", adapter.getData().get(position)
                        .getGoods_id(), "shopId", JxqzApplication.shopId);

            }
        });

    }

}
