/*
 * Shows the points store: a user header with the points balance, avatar, VIP badge and name, above
 * a two-column grid of goods loaded page by page. requestGoods posts the inherited map with the
 * current page. On success it fills the header, then either replaces the grid (page 0) or appends
 * to it. Pull-to-refresh resets page to 0 and load-more increments it before requesting, and
 * onError rolls the increment back. Taps open the exchange history, the points detail or the goods
 * detail. A ZhugeSDK track named 积分商城 starts in initView and ends in onDestroy with the
 * entry-channel extra.
 */
package com.garteno.jxqz.module.integral.store;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MyIntegralActivity;
import com.garteno.jxqz.activity.PersonalInformationActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.integral.detail.IntegralDetailActivity;
import com.garteno.jxqz.module.integral.exchange.IntegralExchangeHistoryActivity;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.zhuge.analysis.stat.ZhugeSDK;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import org.json.JSONObject;

/**
 * 积分商城页面
 */
public class IntegralStoreActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private LinearLayout ll_integral_back;
    private TextView tvTitle;
    private BGARefreshLayout refresh;
    private RecyclerView rvIntegral;
    private IntegralStoreAdapter integralStoreAdapter;
    private ImageView iv_head_view;
    private ImageView iv_vip;
    private TextView tv_nickname;
    private TextView tv_user_integral;

    /**
     * Page index sent as "p"; 0 means the response replaces the grid, and any higher value means
     * it is appended.
     */
    private int page = 0;
    private String goodId;
    private TextView tv_integral_detail;
    private TextView head_tool;
    private ImageView head_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_store);
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.head_title);
        ll_integral_back = findViewById(R.id.ll_integral_back);
        refresh = findViewById(R.id.refresh);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(this, true);
        refresh.setRefreshViewHolder(customHeaderViewHolder);
        // Both refresh callbacks below are reached through this delegate.
        refresh.setDelegate(this);
        head_cancel = findViewById(R.id.head_cancel);
        head_cancel.setOnClickListener(this);
        head_tool = findViewById(R.id.head_tool);
        head_tool.setOnClickListener(this);

        rvIntegral = findViewById(R.id.rv_integral);
        tvTitle.setText("积分商城");
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        head_tool.setText("兑换记录");
        // Two goods cells per row.
        rvIntegral.setLayoutManager(new GridLayoutManager(this, 2));
        integralStoreAdapter = new IntegralStoreAdapter(rvIntegral, R.layout.adapter_integral_store);
        rvIntegral.setAdapter(integralStoreAdapter);
        // Taps on a cell's content view, registered in the adapter, arrive at onItemChildClick.
        integralStoreAdapter.setOnItemChildClickListener(this);

        iv_head_view = findViewById(R.id.iv_head_view);
        iv_vip = findViewById(R.id.iv_vip);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_user_integral = findViewById(R.id.tv_user_integral);
        tv_integral_detail = findViewById(R.id.tv_integral_detail);
        // Opens MyIntegralActivity with the extra "key" set to "0".
        tv_integral_detail.setOnClickListener(view->ABAppUtil.moveTo(view.getContext(), MyIntegralActivity.class, "key", "0"));
        // Starts the timed track that onDestroy closes.
        ZhugeSDK.getInstance().startTrack("积分商城");
        // First load runs with page still 0, so its result replaces the grid.
        requestGoods();
    }

    private void requestGoods() {
        // The dialog is closed in both onNext and onError.
        showLoadingDialog();
        // The map is inherited and reused by every request, so clearing it drops parameters left
        // from earlier calls.
        map.clear();
        map.put("app", "Psmall");
        map.put("class", "GoodsList");
        map.put("sign", "123456");
        // The page is sent as text; e.g. page 2 becomes "2".
        map.put("p", page + "");
        mDataManager.loadPostJsonInfo("https://api.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // Both indicators are stopped because either a refresh or a load-more may
                        // have started this request.
                        cancelLoadingDialog();
                        refresh.endLoadingMore();
                        refresh.endRefreshing();
                        // A null parse result skips all UI updates; the indicators and dialog were
                        // already stopped above.
                        IntegralBean integralBean = JsonUtil.getModel(s, IntegralBean.class);
                        if (integralBean != null) {
                            tv_user_integral.setText("可用积分" + integralBean.getUserinfo().getScore());
                            tv_integral_detail = findViewById(R.id.tv_integral_detail);
                            String image = integralBean.getUserinfo().getAvatar();
                            ImageLoader.displayImage(image, iv_head_view, 1);
                            // Levels "1" through "7" each pick a badge; any other level leaves the
                            // current image.
                            switch (integralBean.getUserinfo().getLevel()) {
                                case "1":
                                    iv_vip.setImageResource(R.drawable.vip_icon_one);
                                    break;
                                case "2":
                                    iv_vip.setImageResource(R.drawable.vip_icon_two);
                                    break;
                                case "3":
                                    iv_vip.setImageResource(R.drawable.vip_icon_three);
                                    break;
                                case "4":
                                    iv_vip.setImageResource(R.drawable.vip_icon_four);
                                    break;
                                case "5":
                                    iv_vip.setImageResource(R.drawable.vip_icon_five);
                                    break;
                                case "6":
                                    iv_vip.setImageResource(R.drawable.vip_icon_six);
                                    break;
                                case "7":
                                    iv_vip.setImageResource(R.drawable.vip_icon_seven);
                                    break;
                            }
                            // With an empty nickname, the username is shown after formatting by
                            // PersonalInformationActivity.setPhoneNum.
                            if (TextUtil.isEmpty(integralBean.getUserinfo().getNickname())) {
                                tv_nickname.setText(PersonalInformationActivity.setPhoneNum(integralBean.getUserinfo().getUsername()));
                            } else {
                                tv_nickname.setText(integralBean.getUserinfo().getNickname());
                            }
                            // On the first page, a null or empty list hides the grid and fades in
                            // ll_integral_back instead; a non-empty list does the reverse over 500
                            // ms.
                            if (page == 0) {
                                if (integralBean.getGoodsList() != null && integralBean.getGoodsList().size() != 0) {
                                    integralStoreAdapter.setData(integralBean.getGoodsList());
                                    rvIntegral.animate().setDuration(500).alpha(1f).start();
                                    rvIntegral.setVisibility(View.VISIBLE);
                                    ll_integral_back.animate().setDuration(500).alpha(0f).start();
                                } else {
                                    // The grid fades in only 50 ms before it is set GONE.
                                    rvIntegral.animate().setDuration(50).alpha(0f).start();
                                    rvIntegral.setVisibility(View.GONE);
                                    ll_integral_back.animate().setDuration(500).alpha(1f).start();
                                }
                            } else {
                                // Later pages are appended as returned.
                                integralStoreAdapter.addMoreData(integralBean.getGoodsList());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelLoadingDialog();
                        // Rolls back the increment made by load-more, so the same page is asked
                        // for next time; e.g. load-more raises 2 to 3, the failure sets it back to
                        // 2, and the next load-more asks for 3 again. Page 0 is never lowered.
                        if (page > 0) {
                            page--;
                        }
                        refresh.endLoadingMore();
                        refresh.endRefreshing();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_cancel:
                finishActivity();
                break;
            case R.id.head_tool:
                ABAppUtil.moveTo(this, IntegralExchangeHistoryActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The entry channel comes from the launching intent's extra of the same name. Any
            // exception is printed, so closing the activity goes on.
            JSONObject json = new JSONObject();
            json.put("进入渠道", getIntent().getStringExtra("进入渠道"));
            ZhugeSDK.getInstance().endTrack("积分商城", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts from the first page, which replaces the grid's data.
        page = 0;
        requestGoods();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incremented before the request so requestGoods sends the next page; returning true tells
        // the layout that loading more has begun, and the response handlers end it.
        page++;
        requestGoods();
        return true;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.content:
                // The position indexes the adapter's current data, and that goods entry's id opens
                // its detail screen.
                IntegralDetailActivity.goIntegralDetail(IntegralStoreActivity.this, integralStoreAdapter.getData().get(position).getId());
                break;
        }
    }
}
