/*
 * Shows the user's exchange orders in a pull-to-refresh list that loads more pages. page is the
 * only paging state. A refresh resets it to 0 and replaces the adapter data, and load-more
 * increments it and appends. A failed request undoes the increment, so the next attempt asks for
 * the same page. Tapping an item's content view opens its order detail.
 */
package com.garteno.jxqz.module.integral.exchange;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.NewOrderDetailInformationActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.List;

public class IntegralExchangeHistoryActivity extends BaseActivity implements BGAOnItemChildClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout refreshLayout;
    private RecyclerView rvHistory;
    private IntegralExchangeHistoryAdapter adapter;
    private int page=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exchange_history);
        setTitle("兑换记录");
        refreshLayout = findViewById(R.id.bga_refresh_layout);
        refreshLayout.setRefreshViewHolder(new CustomHeaderViewHolder(this,true));
        refreshLayout.setDelegate(this);
        rvHistory = findViewById(R.id.rv_exchange_history);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IntegralExchangeHistoryAdapter(rvHistory,R.layout.adapter_integral_exchange_history);
        rvHistory.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        requestHistory();

    }

    /**
     * Clears the shared map first so keys from an earlier request are not sent again; p carries
     * the current page number.
     */
    private void requestHistory() {
        map.clear();
        map.put("app", "Psmall");
        map.put("class", "OrderList");
        map.put("p",page+"");
        mDataManager.loadPostJsonInfo("https://shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        List<ExchangeHistoryBean> dataBeans =
                                JsonUtil.getListModel(s, ExchangeHistoryBean[].class);
                        if (dataBeans!=null){
                            refreshLayout.endLoadingMore();
                            refreshLayout.endRefreshing();
                            // Page 0 replaces the list, and any later page is appended after the
                            // rows already shown.
                            if (page==0){

                                adapter.setData(dataBeans);
                            }else {
                                adapter.addMoreData(dataBeans);

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Example: if loading page 2 fails, page goes back to 1 and the next
                        // load-more asks for 2 again. Page 0 is never lowered.
                        if (page>0){
                            page--;
                        }
                        refreshLayout.endLoadingMore();
                        refreshLayout.endRefreshing();
                    }
                });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page=0;
        requestHistory();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        page++;
        requestHistory();
        // Returning true keeps the load-more indicator running until requestHistory's callback
        // calls endLoadingMore.
        return true;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        if (childView.getId() == R.id.content){
            // position indexes the adapter data, so it maps straight to the order's
            // child_order_id.
            ABAppUtil.moveTo(this, NewOrderDetailInformationActivity.class,
                    "child_order_id",adapter.getData().get(position).getChild_order_id());
        }
    }
}
