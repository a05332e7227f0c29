/*
 * Shows the paged results of an order search for the text passed in the "content" extra. initView
 * wires the refresh layout so that a pull-down resets page to 1 and a pull-up raises it, and each
 * then calls initData. initData posts a signed request for that page, 10 orders at a time. The
 * response replaces the adapter's rows on page 1 and is appended on later pages. Tapping tv_bug
 * sends a bus event and opens AcYJBL for the shop.
 */
package com.garteno.jxqz.activity.yjbl;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.adapter.OrderAdapter;
import com.garteno.jxqz.activity.yjbl.bean.OrderBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.RxBus;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

public class OrderSearchResultActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rvList;
    private OrderAdapter orderAdapter;
    /**
     * The page that initData requests: it starts at 1, a refresh resets it, load-more raises it,
     * and it drops back when a later page fails.
     */
    private int page = 1;
    private BGARefreshLayout refreshLayout;
    /**
     * While this is true, initData shows the loading dialog before sending the request.
     */
    private boolean isfirst = true;
    private RelativeLayout rl_has_no_data;
    private TextView tv_bug;
    /**
     * Kept only to pass back to AcYJBL in onClick.
     */
    private String shopId;
    /**
     * Sent as search_key; a missing extra leaves it null.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_order_search_result);
        setTitle("搜索结果");
        try {
            shopId = this.getIntent().getStringExtra("shopId");
            content = this.getIntent().getStringExtra("content");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        initData();
    }

    private void initData() {
        if (isfirst)
            showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Order");
        map.put("c", "Search2");
        map.put("userid", User.getInstance().getUserid());
        map.put("page", page + "");
        map.put("perpage", "10");
        map.put("search_key", content);
        // The signature is computed from the listed key names and the map before "sign" itself is
        // put in.
        final String sgin = StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "search_key", "page", "perpage"}, map);
        map.put("sign", sgin);

        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                // Either a refresh or a load-more may have started this request, so both
                // indicators are ended.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                OrderBean orderBean = JsonUtil.getModel(s, OrderBean.class);
                // Page 1 comes from a refresh or the first load and replaces the list; any later
                // page is appended, e.g. with full pages, page 3 adds rows 21 to 30.
                if (page == 1) {
                    orderAdapter.setData(orderBean.getOrders());
                } else {
                    orderAdapter.addMoreData(orderBean.getOrders());
                }

            }

            @Override
            public void onError(Throwable e) {
                // Both indicators end on error too, otherwise the layout stays stuck refreshing or
                // loading. A failed later page is taken back, so load-more asks for it again.
                if (page > 1) page--;
                cancelLoadingDialog();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                super.onError(e);
            }
        });
    }

    private void initView() {
        findViewById(R.id.right_icon).setOnClickListener(
                new HeadMoreClickListener(this, "SEARCH_RESULT", "", "", ""));

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        //设置相关参数
        final CustomHeaderViewHolder reflushView = new CustomHeaderViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(reflushView);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Reset before the call, because initData reads page to choose between replacing
                // and appending.
                page = 1;
                initData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Raised before the call so that initData asks for the next page, e.g. 1 becomes
                // 2.
                page++;
                initData();
                // Returning true keeps the load-more view showing until a callback in initData
                // ends it.
                return true;
            }
        });

        rvList = findViewById(R.id.rv_list);
        rl_has_no_data = findViewById(R.id.rl_has_no_data);
        tv_bug = findViewById(R.id.tv_bug);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderAdapter(rvList);
        rvList.setAdapter(orderAdapter);
        // tv_bug is the only view given this activity as its click listener, so onClick checks no
        // id.
        tv_bug.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        {
            // The bus event goes out before AcYJBL is opened with the shop id and the
            // application's shop name.
            RxBus.getDefault().send(new RxBusBean("AcYJBL", "Home"));
            ABAppUtil.moveTo(this, AcYJBL.class,
                    "shopId", shopId,
                    "shopName", JxqzApplication.shopName
            );
        }
    }
}
