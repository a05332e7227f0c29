/*
 * Lists refund applications for the store and order given by the intent extras "shopId" and
 * "order_no". initData starts the refresh header, posts a signed request, and replaces the
 * adapter's data with the parsed list. A pull-to-refresh runs initData again, and load-more is
 * refused. Tapping a row's iv_refund_or child opens BigTiaoXingActivity with that row's refund
 * order number and store id.
 */
package com.garteno.jxqz.activity.yjbl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.BigTiaoXingActivity;
import com.garteno.jxqz.activity.yjbl.adapter.RefundListAdapter;
import com.garteno.jxqz.activity.yjbl.bean.RefundListBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class RefundListAcitivty extends BaseActivity {
    private BGARefreshLayout refreshLayout;
    private RecyclerView rv_list;
    private RefundListAdapter adapter;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_refund_list);
        setTitle("退款列表");
        refreshLayout = findViewById(R.id.refresh);
        CustomHeaderViewHolder holder = new CustomHeaderViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(holder);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // A pull reloads the whole list from the start.
                initData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning false tells BGARefreshLayout there is nothing more to load, so the
                // load-more footer never stays active.
                return false;
            }
        });
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RefundListAdapter(rv_list);
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {

                // Only this child view reacts; clicks on other children of the row are ignored.
                if (childView.getId() == R.id.iv_refund_or) {

                    // The position indexes the adapter's current data at click time, and the
                    // extras are passed as key/value pairs to the target screen.
                    ABAppUtil.moveTo(RefundListAcitivty.this, BigTiaoXingActivity.class,
                            "info", adapter.getData().get(position).getRef_order_no(),
                            "shop_id", adapter.getData().get(position).getStore_id());
                }
            }
        });
        rv_list.setAdapter(adapter);
        initData();
    }

    private void initData() {
        refreshLayout.beginRefreshing();
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "RefundApplyList");
        // Both ids come from the launching intent and are null when an extra is absent.
        map.put("store_id", getIntent().getStringExtra("shopId"));
        map.put("userid", User.getInstance().getUserid());
        map.put("order_no", getIntent().getStringExtra("order_no"));
        // StringUtil.getSginString builds the signature from the listed keys and the map. It is
        // put last so every other value is already present.
        map.put("sign", StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "store_id", "order_no"}, map));
        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        // The header is stopped on both success and error, so the refresh spinner
                        // always ends.
                        refreshLayout.endRefreshing();
                        List<RefundListBean> listBeans = JsonUtil.getListModel(o, RefundListBean[].class);
                        // setData replaces the entire list with the parsed array rather than
                        // appending to it.
                        adapter.setData(listBeans);
                    }

                    @Override
                    public void onError(Throwable t) {
                        cancelLoadingDialog();
                        refreshLayout.endRefreshing();
                        super.onError(t);
                    }
                });
        addSubscription(mSubscription);
    }
}
