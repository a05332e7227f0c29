/*
 * Shows the signed-in user's refunds as a paged list with pull-to-refresh and load-more. initData
 * posts a request for page p with 10 rows per page. Its callback replaces the adapter's rows for
 * page 1 and appends them for later pages; on error it steps p back so the same page is asked for
 * again. Picking a shop through YJBLMainActivity (result code 200) hands the new shop id to the
 * adapter and reloads from page 1. The request itself carries the user id, not the shop id.
 */
package com.garteno.jxqz.activity.yjbl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.BigTiaoXingActivity;
import com.garteno.jxqz.activity.yjbl.adapter.MyRefundListAdapter;
import com.garteno.jxqz.activity.yjbl.bean.MyRefundListBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

/**
 * 我的退款列表
 */

public class MyRefundListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView right_icon;
    private BGARefreshLayout refreshLayout;
    private RecyclerView rv_list;
    private MyRefundListAdapter adapter;
    /**
     * Current 1-based page. The refresh delegate sets it to 1 and load-more raises it before
     * initData runs, so initData always reads the page it should fetch.
     */
    private int p = 1;
    /**
     * Controls the modal loading dialog: it shows only on the first load and after a shop change.
     * Pull-to-refresh and load-more rely on the refresh layout's own indicators instead.
     */
    private boolean isfirst = true;
    private MyRefundListBean model;
    private String shopId;
    private TextView tv_select_shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yjbl_comments);
        setTitle("我的退款");
        // Starts as the application-wide shop and is replaced by the shop picker's result in
        // onActivityResult.
        shopId = JxqzApplication.shopId;
        initView();
        initData();
    }

    private void initData() {
        if (isfirst) {
            isfirst = false;
            showLoadingDialog();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("v", "CV1");
        params.put("m", "Home");
        params.put("c", "MyRefundList2");
        params.put("page", p + "");
        params.put("perpag", "10");
        params.put("userid", User.getInstance().getUserid());
        // The signature covers only the listed keys and is computed before the "sign" entry itself
        // is added to params.
        String sign = StringUtil.getSginString(new String[]{"v", "m", "c", "qazxsw", "page", "perpag"}, params);
        params.put("sign", sign);
        getmDataManager().loadPostJsonInfo("https://api.example:1343/apicontrol/CvsSafe2/", params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        // Both end calls are made because the callback cannot tell whether a
                        // refresh or a load-more started the request; ending the one that is not
                        // running has no visible effect.
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        model = JsonUtil.getModel(s, MyRefundListBean.class);
                        // Page 1 replaces the rows, so a pull-to-refresh or shop change never
                        // leaves stale rows from an earlier list.
                        if (p == 1) {
                            adapter.setData(model.getRef_list());
                        } else {
                            adapter.addMoreData(model.getRef_list());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from load-more. For example, if loading page 3
                        // fails, p goes back to 2 and the next load-more asks for page 3 again. A
                        // failed page 1 stays at 1.
                        if (p > 1) {
                            p--;
                        }
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }

    private void initView() {
        right_icon = (ImageView) findViewById(R.id.right_icon);
        right_icon.setOnClickListener(new HeadMoreClickListener(this, "PING_JIA", "", "", ""));
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshViewHolder(new CustomHeaderViewHolder(this, true));
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                p = 1;
                initData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                p++;
                initData();
                return true;
            }
        });
        tv_select_shop = (TextView) findViewById(R.id.tv_select_shop);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyRefundListAdapter(rv_list);
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // Only taps on the refund image react. They open BigTiaoXingActivity with the
                // row's refund order number under the "info" extra.
                if (childView.getId() == R.id.iv_refund_or) {
                    ABAppUtil.moveTo(MyRefundListActivity.this, BigTiaoXingActivity.class, "info",
                            adapter.getData().get(position).getRef_order_no());
                }
            }
        });
        adapter.setShopId(shopId);
        rv_list.setAdapter(adapter);

        tv_select_shop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, YJBLMainActivity.class);
        intent.putExtra("type", "change");
        // The picker is opened with request code 100, but onActivityResult checks only the result
        // code.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the result code the picker returns with a "shopId" extra. Any other result, such
        // as backing out, changes nothing.
        if (resultCode == 200) {
            shopId = data.getStringExtra("shopId");
            adapter.setShopId(shopId);
            p = 1;
            // Setting isfirst again brings back the loading dialog for the reload after a shop
            // change.
            isfirst = true;
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
