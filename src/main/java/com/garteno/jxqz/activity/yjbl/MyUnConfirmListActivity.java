/*
 * Lists the current store's entries awaiting audit as a paged list with pull-to-refresh and
 * load-more. initData sends the store id from the application and the signed-in user's id as
 * auditor, together with page p and 10 rows per page. A successful response replaces the adapter's
 * rows on page 1 and appends them on later pages; a null parsed model leaves the list as it was.
 * On error p is stepped back so the same page is retried.
 */
package com.garteno.jxqz.activity.yjbl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.BigTiaoXingActivity;
import com.garteno.jxqz.activity.yjbl.adapter.MyUnConfirmListAdapter;
import com.garteno.jxqz.activity.yjbl.bean.MyUnConfirmListBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 店铺未核单列表
 */

public class MyUnConfirmListActivity extends BaseActivity {
    private ImageView right_icon;
    private BGARefreshLayout refreshLayout;
    private RecyclerView rv_list;
    private MyUnConfirmListAdapter adapter;
    /**
     * Current 1-based page. The refresh delegate resets it to 1 and load-more raises it before
     * each initData call.
     */
    private int p = 1;
    /**
     * Holds only the rows of the most recently loaded page, not the whole list; the adapter keeps
     * the accumulated rows.
     */
    private List<MyUnConfirmListBean.ListBean> list;
    /**
     * Makes the modal loading dialog appear only for the first load; later loads show the refresh
     * layout's own indicators.
     */
    private boolean isfirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yjbl_my_confirm_list);
        setTitle("店铺未核单列表");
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
        params.put("m", "Store");
        params.put("c", "UnAuditList");
        params.put("page", p + "");
        params.put("perpag", "10");
        // The store id is read from the application at each request, so a shop changed elsewhere
        // takes effect on the next refresh.
        params.put("store_id", JxqzApplication.shopId);
        params.put("audit_userid", User.getInstance().getUserid());
        // The signature is computed over these seven keys before "sign" is put into params.
        String sign = StringUtil.getSginString(new String[]{"v", "m", "c", "audit_userid", "store_id", "page", "perpag"}, params);
        params.put("sign", sign);
        getmDataManager().loadPostJsonInfo("https://api.example:1343/apicontrol/CvsSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                // Both end calls run because the same callback serves refresh and load-more.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                MyUnConfirmListBean model = JsonUtil.getModel(s, MyUnConfirmListBean.class);
                // A response that does not parse leaves the current rows untouched. The refresh
                // indicators above are already ended, so the list stays usable.
                if (model != null) {
                    list = model.getList();
                    if (p == 1) {
                        adapter.setData(list);
                    } else {
                        adapter.addMoreData(list);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (p > 1) {
                    // Undoes the load-more increment. For example, a failed page 4 sets p back to
                    // 3, so the next load-more requests page 4 again.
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
                // Returning true keeps BGARefreshLayout in its loading-more state until
                // endLoadingMore runs in the response callback.
                p++;
                initData();
                return true;
            }
        });
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyUnConfirmListAdapter(rv_list);
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // Taps on the row image open BigTiaoXingActivity with that row's order number as
                // the "info" extra.
                if (childView.getId() == R.id.iv_refund_or) {
                    ABAppUtil.moveTo(MyUnConfirmListActivity.this, BigTiaoXingActivity.class, "info",
                            adapter.getData().get(position).getOrder_no());
                }
            }
        });
        rv_list.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
