/*
 * Shows a shop's refund orders in two modes that share one RecyclerView and one request method.
 * Day mode (type "1") lists refunds page by page through the day adapter. Month mode (type "2")
 * lists rows that each carry a date, through the month adapter. Every request goes through
 * initData, which reads the shared fields type, p, startTime and endTime; the tabs, date pickers,
 * search button, pull-down and load-more only change those fields before calling it. Tapping a
 * month row switches to day mode for that row's date, and each response also fills the two pairs
 * of summary labels above the list.
 */
package com.garteno.jxqz.activity.yjbl;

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
import com.garteno.jxqz.activity.yjbl.adapter.MyConfirmMonthAdapter;
import com.garteno.jxqz.activity.yjbl.adapter.ShopRefundListAdapter;
import com.garteno.jxqz.activity.yjbl.bean.DayRefundsBean;
import com.garteno.jxqz.activity.yjbl.bean.MonthStatsBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.MapUtils;
import com.garteno.jxqz.view.CustomDatePicker;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.google.android.material.tabs.TabLayout;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 店铺订单退款列表
 */
public class ShopRefundListActivity extends BaseActivity {

    private ImageView right_icon;
    private DayRefundsBean.DataBean dayRefundsBean;
    private MonthStatsBean.DataBean monthStats;
    private BGARefreshLayout refreshLayout;
    /**
     * Page number sent as "page", starting at 1. Tab changes, date picks and pull-down reset it to
     * 1, load-more raises it, and onError takes a failed later page back.
     */
    private int p = 1;
    private RecyclerView rv_list;
    private ShopRefundListAdapter dayAdapter;
    private MyConfirmMonthAdapter monthAdapter;
    /**
     * Only the first request shows the loading dialog; later requests show none.
     */
    private boolean isfirst = true;
    /**
     * startTime and endTime hold yyyy-MM-dd strings from sdf and are sent as date_s and date_e.
     * endTime stays empty until tab 1 or the end picker sets it.
     */
    private String startTime = "";
    private String endTime = "";
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    /**
     * Selects the request's type parameter, and in onNext the parser and adapter: "1" for the day
     * list, "2" for month rows. Load-more works only for "1".
     */
    private String type = "1";
    /**
     * Set by a month row tap so that selecting tab 0 keeps that row's date instead of resetting
     * startTime to today; selecting tab 1 clears it.
     */
    private boolean isList;
    private TabLayout tabLayout;
    private boolean isHasStart = false;
    private TextView tvDate;
    /**
     * True for pull-down and load-more requests and false after a tab change; onNext reads it to
     * decide whether to re-attach the adapter.
     */
    private boolean isRefresh;
    /**
     * Set while the search button selects tab 1, so that the picked range is kept.
     */
    private boolean isSearch;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private TextView tv_points_end_time, tv_points_start_time, tv_amount2, tv_order_num2, tv_amount, tv_order_num;
    private ImageView iv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_confirm_list);
        setTitle("店铺订单退款列表");
        initView();
        // Tab 0 is already selected when the listener is added, so no tab event makes this first
        // request; it is made here, for today in day mode.
        startTime = sdf.format(new Date());
        initData(type);
    }

    private void initData(final String type) {
        if (isfirst) {
            isfirst = false;
            showLoadingDialog();
        }
        // treeMap is inherited and reused by every call, so it is cleared first to drop the
        // previous request's keys, including the old sign.
        treeMap.clear();
        treeMap.put("v", "CV1");
        treeMap.put("m", "Home");
        treeMap.put("c", "RefundList3");
        treeMap.put("page", p + "");
        treeMap.put("date_s", startTime);
        treeMap.put("date_e", endTime);
        treeMap.put("perpag", "10");
        treeMap.put("store_id", JxqzApplication.shopId);
        treeMap.put("type", type);
        // The sign is computed from the entries present at this point, so every other parameter
        // must be put before it.
        String sign = MapUtils.getSign(treeMap);
        treeMap.put("sign", sign);
        getmDataManager().loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", treeMap).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                // The type argument captured by this call decides how the reply is read, not the
                // field, so a reply is parsed to match the request that made it even if the field
                // changed meanwhile.
                if ("1".equals(type)) {
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    dayRefundsBean = JsonUtil.getModel(s, DayRefundsBean.DataBean.class);
                    if (dayRefundsBean != null) {
                        // A null sum shows as 0. status_0 feeds the first label pair and status_1
                        // the second.
                        if (dayRefundsBean.getDay_stat().getStatus_0().getSum() != null) {
                            tv_amount.setText("金额汇总：￥" + dayRefundsBean.getDay_stat().getStatus_0().getSum());
                        } else {
                            tv_amount.setText("金额汇总：￥0");
                        }
                        tv_order_num.setText("未处理单数：" + dayRefundsBean.getDay_stat().getStatus_0().getCount());

                        if (dayRefundsBean.getDay_stat().getStatus_1().getSum() != null) {
                            tv_amount2.setText("金额汇总：￥" + dayRefundsBean.getDay_stat().getStatus_1().getSum());
                        } else {
                            tv_amount2.setText("金额汇总：￥0");
                        }
                        tv_order_num2.setText("通过成功单数：" + dayRefundsBean.getDay_stat().getStatus_1().getCount());

                        // Page 1 replaces the list; later pages are appended to it.
                        if (p == 1) {
                            dayAdapter.setData(dayRefundsBean.getDay_list());
                        } else {
                            dayAdapter.addMoreData(dayRefundsBean.getDay_list());
                        }

                    }
                    // Refresh and load-more keep the attached adapter unless the month adapter
                    // is attached. Tab changes re-attach it.
                    if (!isRefresh || rv_list.getAdapter() != dayAdapter) {
                        rv_list.setAdapter(dayAdapter);
                    }

                } else if ("2".equals(type)) {
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    monthStats = JsonUtil.getModel(s, MonthStatsBean.DataBean.class);
                    // Same handling as the day branch, read from month_stat and month_list
                    // instead.
                    if (monthStats != null) {
                        if (monthStats.getMonth_stat().getStatus_0().getSum() != null) {
                            tv_amount.setText("金额汇总：￥" + monthStats.getMonth_stat().getStatus_0().getSum());
                        } else {
                            tv_amount.setText("金额汇总：￥0");
                        }
                        tv_order_num.setText("未处理单数：" + monthStats.getMonth_stat().getStatus_0().getCount());

                        if (monthStats.getMonth_stat().getStatus_1().getSum() != null) {
                            tv_amount2.setText("金额汇总：￥" + monthStats.getMonth_stat().getStatus_1().getSum());
                        } else {
                            tv_amount2.setText("金额汇总：￥0");
                        }
                        tv_order_num2.setText("通过成功单数：" + monthStats.getMonth_stat().getStatus_1().getCount());

                        if (p == 1) {
                            monthAdapter.setData(monthStats.getMonth_list());
                        } else {
                            monthAdapter.addMoreData(monthStats.getMonth_list());
                        }

                    }
                    if (!isRefresh || rv_list.getAdapter() != monthAdapter) {
                        rv_list.setAdapter(monthAdapter);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Both indicators are ended here, so a failed request does not leave the layout
                // stuck refreshing or loading. A failed later page is taken back, so load-more
                // asks for it again.
                if (p > 1) p--;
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
        tv_points_start_time = (TextView) findViewById(R.id.tv_points_start_time);
        tv_points_end_time = (TextView) findViewById(R.id.tv_points_end_time);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If tab 1 is not yet selected, select() fires onTabSelected, which keeps the
                // picked range while isSearch is set and makes the request. Otherwise the
                // request is made here.
                type = "2";
                isSearch = true;
                if (tabLayout.getTabAt(1) != null && !tabLayout.getTabAt(1).isSelected()) {
                    tabLayout.getTabAt(1).select();
                } else {
                    initData(type);
                }
                // Cleared straight after, since the tab listener runs inside select() and needs
                // the flag only while it runs.
                isSearch = false;
            }
        });
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_amount2 = (TextView) findViewById(R.id.tv_amount_1);
        tv_amount2.setVisibility(View.VISIBLE);
        tv_order_num2 = (TextView) findViewById(R.id.tv_order_num_1);
        tv_order_num2.setVisibility(View.VISIBLE);

        tvDate = (TextView) findViewById(R.id.tv_date);
        // The header starts as today to today, matching the first request.
        tvDate.setText(sdf.format(new Date()) + "至" + sdf.format(new Date()));
        tabLayout = (TabLayout) findViewById(R.id.tl_date);
        tabLayout.addTab(tabLayout.newTab().setText("今日"));
        tabLayout.addTab(tabLayout.newTab().setText("本月"));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab change restarts paging at page 1.
                p = 1;
                if (tab.getPosition() == 0) {
                    type = "1";
                    // Unless a month row chose the date, day mode shows today.
                    if (!isList) {
                        startTime = sdf.format(new Date());
                    }
                    isRefresh = false;
                    tvDate.setText(startTime + "至" + startTime);
                    initData(type);
                } else if (tab.getPosition() == 1) {
                    isList = false;
                    isRefresh = false;
                    type = "2";
                    // Without a search, month mode covers the first day of this month through
                    // today; a search keeps the dates the pickers set.
                    if (!isSearch) {
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.DAY_OF_MONTH, 1); // 本月的第一天
                    Date date = c.getTime();
                    startTime = sdf.format(date);
                    endTime = sdf.format(new Date());
                    }
                    tvDate.setText(startTime + "至" + endTime);
                    initData(type);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The picker range runs from a fixed earliest date up to now and opens on now. Picking
        // only stores the date; the search button or a pull-down makes the request.
        tv_points_start_time.setOnClickListener(v -> {
            String beginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            CustomDatePicker mDatePicker = new CustomDatePicker(this,
                    new CustomDatePicker.ResultHandler() {

                        @Override
                        public void handle(String time) {// 回调接口，获得选中的时间
                            p = 1;
                            // The picker returns yyyy-MM-dd HH:mm; the first 10 characters keep
                            // the yyyy-MM-dd part, the same format sdf writes.
                            startTime = time.substring(0, 10);
                            tvDate.setText(startTime + "至" + sdf.format(new Date()));
                            tv_points_start_time.setText(startTime);
                        }
                    }, "2016-01-01 00:00", beginTime);
            mDatePicker.showSpecificTime(false);
            mDatePicker.setIsLoop(false);
            mDatePicker.setTitle("开始时间");
            mDatePicker.show(beginTime);
            isHasStart = true;
        });

        tv_points_end_time.setOnClickListener(v -> {
            String beginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            CustomDatePicker mDatePicker = new CustomDatePicker(this,
                    new CustomDatePicker.ResultHandler() {

                        @Override
                        public void handle(String time) {// 回调接口，获得选中的时间
                            p = 1;
                            endTime = time.substring(0, 10);
                            tvDate.setText(startTime + "至" + endTime);
                            tv_points_end_time.setText(endTime);
                            // Setting type to 2 means a later pull-down or search asks for the
                            // picked range in month mode.
                            type = "2";
                        }
                    }, "2016-01-01 00:00", beginTime);
            mDatePicker.showSpecificTime(false);
            mDatePicker.setIsLoop(false);
            mDatePicker.setTitle("结束时间");
            mDatePicker.show(beginTime);
        });
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        final CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                p = 1;
                isRefresh = true;
                initData(type);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Month rows are not paged, so load-more returns false and the layout does not
                // enter its loading state.
                if (type.equals("2")) {
                    return false;
                }
                p++;
                isRefresh = true;
                initData(type);
                return true;
            }
        });
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        dayAdapter = new ShopRefundListAdapter(rv_list);
        monthAdapter = new MyConfirmMonthAdapter(rv_list);
        dayAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // Only taps on the refund icon react; they open BigTiaoXingActivity with the row's
                // ref_order_no under the key "info".
                if (childView.getId() == R.id.iv_refund_or) {
                    ABAppUtil.moveTo(ShopRefundListActivity.this, BigTiaoXingActivity.class, "info", dayAdapter.getData().get(position).getRef_order_no());
                }

            }
        });
        monthAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                if (childView.getId() == R.id.cl_item) {
                    type = "1";
                    startTime = monthAdapter.getData().get(position).getTime();
                    initData(type);
                    // isList must be set before select() so that onTabSelected keeps this row's
                    // date instead of today. select() fires the listener only when tab 0 is not
                    // already selected.
                    isList = true;
                    if (tabLayout.getTabAt(0) != null){
                        tabLayout.getTabAt(0).select();
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setNoSelected() {
    }
}
