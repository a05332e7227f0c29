/*
 * Shows a paged list of the user's coupons, filtered by the type given in the fragment arguments
 * and loaded ten per request from a signed endpoint. Pull-to-refresh resets to page 1 and replaces
 * the adapter data. Load-more advances the page and appends, and the page is rolled back if that
 * request fails. An RxBus event typed MyYouHuiQuanActivity switches the store id to the event's
 * info and reloads from page 1.
 */
package com.garteno.jxqz.activity.yjbl.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.adapter.YouHuiQuanAdapter;
import com.garteno.jxqz.activity.yjbl.bean.MyCouponsBean;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class YouHuiQuanFragment extends BaseFragment {

    /**
     * Starts as the application's store id and is replaced by the store id carried in a matching
     * RxBus event.
     */
    private String shopId;
    private YouHuiQuanAdapter listAdapter;
    private BGARefreshLayout refreshLayout;
    private RecyclerView rvList;
    private MyCouponsBean model;
    private Integer type;

    /**
     * Current 1-based page. The refresh delegate, the RxBus handler and initData's callbacks all
     * read or change it.
     */
    private int p = 1;

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = mInflater.inflate(R.layout.fg_youhuiquan, container, false);
        // The argument must be present as an Integer under "type"; it is both passed to the
        // adapter and sent as coupon_status.
        type = (Integer) getArguments().get("type");
        shopId = JxqzApplication.shopId;
        initView(mRootView);
        // Any RxBusBean whose type is "MyYouHuiQuanActivity" restarts the list at page 1 for the
        // store in info. The subscription is passed to addSubscription so the base fragment holds
        // it.
        mSubscription = RxBus.getDefault().toObservable(RxBusBean.class).subscribe(new Consumer<RxBusBean>() {
            @Override
            public void accept(RxBusBean rxBusBean) throws Exception {
                if (rxBusBean.type.equals("MyYouHuiQuanActivity")) {
                    p = 1;
                    shopId = rxBusBean.info;
                    initData();
                }
            }
        });
        addSubscription(mSubscription);
        initData();
        return mRootView;
    }

    private void initView(View mRootView) {
        refreshLayout = (BGARefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                p = 1;
                initData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning true tells the refresh layout that a load-more is under way; it ends
                // when initData's callback calls endLoadingMore.
                p++;
                initData();
                return true;
            }
        });
        rvList = (RecyclerView) mRootView.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        listAdapter = new YouHuiQuanAdapter(rvList, type);
        rvList.setAdapter(listAdapter);
    }

    public void initData() {
        Map<String, String> v = new HashMap<String, String>();
        v.put("v", "CV1");
        v.put("m", "Home");
        v.put("c", "MyCoupons");
        v.put("store_id", shopId);
        v.put("coupon_status", type + "");
        v.put("page", p + "");
        v.put("perpage", "10");
        v.put("userid", User.getInstance().getUserid());
        // The signature covers the listed keys; userid is added to the request but is absent from
        // the key list.
        String s = StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "store_id", "coupon_status", "page", "perpage"}, v);
        v.put("sign", s);
        getmDataManager()
                .loadPostJsonInfo("https://www.shop-api.example:1343/apicontrol/CvsSafe2/", v)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // Both refresh states are ended on every reply because the same callback
                        // serves pull-to-refresh, load-more and plain reloads.
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        model = JsonUtil.getModel(s, MyCouponsBean.class);
                        // Page 1 replaces the list, which covers the first load, pull-to-refresh
                        // and a store change; later pages append.
                        if (p == 1) {
                            listAdapter.setData(model.getCoupons());
                        } else {
                            listAdapter.addMoreData(model.getCoupons());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the page advance made by load-more so the next attempt requests
                        // the same page. For example, a failed page 3 leaves p at 2, and the next
                        // load-more asks for 3 again; page 1 is never decremented.
                        if (p > 1) {
                            p--;
                        }
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        super.onError(e);
                    }
                });
    }
}
