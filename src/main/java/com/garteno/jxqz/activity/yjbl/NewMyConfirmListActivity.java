/*
 * Shows a store's audit list in two views, a paged day list (type "1") and a month summary list
 * (type "2"), with the sum and order count above the list. The tabs, the search icon, the two date
 * pickers, pull-to-refresh, load-more and taps on month rows all work by setting the shared fields
 * p, type, startTime and endTime and then calling initData. initData posts those values with a
 * sign and, in its callback, fills the adapter that matches the requested type. Data replaces the
 * list when p is 1 and is appended otherwise. The flags isRefrsh, isList and isSearch carry intent
 * between one listener and the tab listener it triggers.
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
import com.garteno.jxqz.activity.yjbl.adapter.MyConfirmListAdapter;
import com.garteno.jxqz.activity.yjbl.adapter.MyConfirmMonthAdapter;
import com.garteno.jxqz.activity.yjbl.bean.DayStatsBean;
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

public class NewMyConfirmListActivity extends BaseActivity {
    private RecyclerView rv_list;
    private BGARefreshLayout refreshLayout;
    private MyConfirmListAdapter dayAdapter;
    private MyConfirmMonthAdapter monthAdapter;
    /**
     * Page number sent as "page" with 10 rows per page ("perpag"); every path that starts a new
     * query sets it back to 1 before fetching.
     */
    private int p = 1;
    /**
     * Only the first request shows the blocking loading dialog; later ones rely on the refresh
     * layout's own indicators.
     */
    private boolean isfirst = true;
    private TabLayout tabLayout;
    /**
     * True for pull-to-refresh and load-more, false after a tab switch; onNext reads it to decide
     * whether to reattach the adapter.
     */
    private boolean isRefrsh;
    private ImageView right_icon ;
    private String startTime ="";
    private String endTime = "";
    private TextView tv_points_start_time;
    private TextView tv_points_end_time;
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    private TextView tvDate;
    /**
     * "1" selects the day list and "2" the month list; it is sent as the request's "type" and also
     * picks the branch in onNext.
     */
    private String type = "1";
    private DayStatsBean.DataBean dayStatsBean;
    private TextView tv_amount;
    private TextView tv_order_num;
    private MonthStatsBean.DataBean monthStats;
    private boolean isHasStart = false;
    private ImageView iv_search;
    /**
     * Set after a month row opens the day tab, so the day tab keeps that row's date instead of
     * resetting startTime to today.
     */
    private boolean isList;
    /**
     * True only while the search icon selects the month tab, so the picked range is not replaced
     * by the current month.
     */
    private boolean isSearch;
    /**
     * Formats every date sent as s_time and e_time, and every date shown in tvDate, as
     * "yyyy-MM-dd".
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_confirm_list);
        setTitle("店铺核单列表");
        initView();
        // The first load is the day list for today; endTime is still empty here.
        startTime = sdf.format(new Date());
        initData(type);
    }

    private void initData(final String type) {
        if (isfirst) {
            isfirst = false;
            showLoadingDialog();
        }
        // treeMap is a shared map reused by every request, so it is emptied before the parameters
        // are put again.
        treeMap.clear();
        treeMap.put("v", "CV1");
        treeMap.put("m", "Home");
        treeMap.put("c", "AuditList3");
        treeMap.put("page", p + "");
        treeMap.put("s_time", startTime);
        treeMap.put("e_time", endTime);
        treeMap.put("perpag", "10");
        treeMap.put("store_id", JxqzApplication.shopId);
        treeMap.put("type", type);
        // The sign is computed from the map as it stands, so it must be put after all other
        // parameters; a parameter added later would not be part of it.
        treeMap.put("sign", MapUtils.getSign(treeMap));
        // Only types "1" and "2" are handled in onNext; any other value ends the dialog and
        // changes nothing else.
        getmDataManager().loadPostJsonInfo("https://shop-api.example:1343/apicontrol/CvsSafe2/", treeMap).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                if ("1".equals(type)) {
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    dayStatsBean = JsonUtil.getModel(s, DayStatsBean.DataBean.class);
                    if (dayStatsBean != null) {
                        dayStatsBean.setType("1");
                        // A missing sum shows as ￥0; the count is shown as received.
                        if (dayStatsBean.getDay_stat().getSum() != null) {
                            tv_amount.setText("金额汇总：￥" + dayStatsBean.getDay_stat().getSum());
                        } else {
                            tv_amount.setText("金额汇总：￥0");
                        }
                        tv_order_num.setText("单数：" + dayStatsBean.getDay_stat().getCount());
                        // Page 1 replaces the day rows, and a later page, e.g. p = 2 after one
                        // load-more, appends its ten rows.
                        if (p == 1) {
                            dayAdapter.setData(dayStatsBean.getDay_list());
                        } else {
                            dayAdapter.addMoreData(dayStatsBean.getDay_list());
                        }
                    }
                    // isRefrsh is false after a tab switch, so the adapter for the current type is
                    // attached. Refresh and load-more keep the attached adapter and only change
                    // its data, unless the other type's adapter is attached (e.g. after the end
                    // date switched the type).
                    if (!isRefrsh || rv_list.getAdapter() != dayAdapter) {
                        rv_list.setAdapter(dayAdapter);
                    }
                }else if ("2".equals(type)){
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    monthStats = JsonUtil.getModel(s, MonthStatsBean.DataBean.class);
                    if (monthStats != null) {
                        if (monthStats.getMonth_stat().getSum() != null) {
                            tv_amount.setText("金额汇总：￥" + monthStats.getMonth_stat().getSum());
                        } else {
                            tv_amount.setText("金额汇总：￥0");
                        }
                        tv_order_num.setText("单数：" + monthStats.getMonth_stat().getCount());
                        // The month list is requested only with p = 1, because load-more is
                        // refused for type "2", so this branch normally replaces the data.
                        if (p == 1) {
                            monthAdapter.setData(monthStats.getMonth_list());
                        } else {
                            monthAdapter.addMoreData(monthStats.getMonth_list());
                        }
                    }
                    if (!isRefrsh || rv_list.getAdapter() != monthAdapter) {
                        rv_list.setAdapter(monthAdapter);
                    }
                }


            }

            @Override
            public void onError(Throwable e) {
                // Both indicators are ended because either one may have started this request. A
                // failed later page is taken back, so load-more asks for it again.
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
        right_icon.setOnClickListener(new HeadMoreClickListener(NewMyConfirmListActivity.this, "PING_JIA", "", "", ""));
        tv_points_start_time = (TextView) findViewById(R.id.tv_points_start_time);
        tv_points_end_time = (TextView) findViewById(R.id.tv_points_end_time);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches the picked start and end range as month data. Selecting tab 1 then
                // fires onTabSelected, which issues a second request while isSearch keeps the
                // range. If tab 1 is already selected, TabLayout reports a reselect, which does
                // nothing, so only the first request runs.
                type = "2";
                initData(type);
                // isSearch keeps the picked range when 本月 is selected below
                isSearch = true;
                if (tabLayout.getTabAt(1)!=null){
                    tabLayout.getTabAt(1).select();
                }
                isSearch = false;
            }
        });
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvDate.setText(sdf.format(new Date()) + "至" + sdf.format(new Date()));

        tabLayout = (TabLayout) findViewById(R.id.tl_date);
        tabLayout.addTab(tabLayout.newTab().setText("今日"));
        tabLayout.addTab(tabLayout.newTab().setText("本月"));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                p = 1;
                if (tab.getPosition() == 0) {
                    type = "1";
                    // After a month-row tap, isList is true and startTime already holds that row's
                    // date, so it is kept; otherwise the day view shows today.
                    if (!isList){
                        startTime = sdf.format(new Date());
                    }
                    isRefrsh = false;
                    tvDate.setText(startTime + "至" + startTime);
                    initData(type);
                } else if (tab.getPosition() == 1) {
                    // Leaving the day view cleared of the month-row date, so a later switch back
                    // to 今日 shows today again.
                    isList = false;
                    isRefrsh = false;
                    type = "2";
                    if (!isSearch) {
                        // Setting DATE to 1 moves the calendar to the first of the current month,
                        // so the range runs from the 1st up to today.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.DATE, 1);
                        Date m = calendar.getTime();
                        startTime = sdf.format(m);
                        endTime = sdf.format(new Date());
                        tvDate.setText(startTime + "至" + endTime);
                    }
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
        // The start picker only stores the date and resets the page; no request is sent until
        // something else calls initData, such as the search icon.
        tv_points_start_time.setOnClickListener((view) -> {
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            String now = timeFormat.format(new Date());
            CustomDatePicker mTimerPicker = new CustomDatePicker(NewMyConfirmListActivity.this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    p = 1;
                    // The picker returns "yyyy-MM-dd HH:mm"; its first 10 characters are the date
                    // part that the request uses.
                    startTime = time.substring(0, 10);
                    // The label shows today as the end, whatever endTime currently holds.
                    tvDate.setText(startTime + "至" + sdf.format(new Date()));
                    tv_points_start_time.setText(startTime);

                }
            }, "2016-01-01 00:00", now);
            mTimerPicker.showSpecificTime(false); // 不显示时和分
            mTimerPicker.setIsLoop(false); // 不允许循环滚动
            mTimerPicker.setTitle("开始时间");
            mTimerPicker.show(now);
            isHasStart = true;
        });
        tv_points_end_time.setOnClickListener((view) -> {
            // This local formatter includes hours and minutes and hides the field sdf inside this
            // lambda.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            String now = sdf.format(new Date());
            CustomDatePicker mTimerPicker = new CustomDatePicker(NewMyConfirmListActivity.this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    p = 1;
                    endTime = time.substring(0, 10);
                    tvDate.setText(startTime + "至" + endTime);
                    tv_points_end_time.setText(endTime);
                    // Only switches the type to month without fetching. The next refresh then
                    // requests month data, and onNext attaches monthAdapter because dayAdapter is
                    // still attached.
                    type = "2";
                }
            }, "2016-01-01 00:00", now);
            mTimerPicker.showSpecificTime(false); // 不显示时和分
            mTimerPicker.setIsLoop(false); // 不允许循环滚动
            mTimerPicker.setTitle("结束时间");
            mTimerPicker.show(now);
        });

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // isRefrsh keeps the adapter that is already attached, and only its data is
                // replaced.
                p = 1;
                isRefrsh = true;
                initData(type);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Month data has no paging; returning false tells BGARefreshLayout that no
                // load-more was started.
                if (type .equals("2")){
                    return false;
                }
                // Moves to the next page, e.g. from 1 to 2; onError takes p back to 1 if that page
                // fails.
                p++;
                isRefrsh = true;
                initData(type);
                return true;
            }
        });


        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters are bound to the same RecyclerView, and onNext decides which one is
        // attached.
        dayAdapter = new MyConfirmListAdapter(rv_list);
        monthAdapter = new MyConfirmMonthAdapter(rv_list);
        dayAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                if (childView.getId() == R.id.iv_refund_or) {
                    // Only the iv_refund_or child reacts; it passes the row's order number under
                    // the key "info".
                    ABAppUtil.moveTo(NewMyConfirmListActivity.this, BigTiaoXingActivity.class, "info", dayAdapter.getData().get(position).getOrder_no());
                }
            }
        });
        monthAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                if (childView.getId() == R.id.cl_item) {
                    // A month row opens that row's date in the day view. The first request runs
                    // here. Selecting tab 0 then fires onTabSelected, which, with isList set,
                    // keeps startTime and requests again with p reset to 1. If tab 0 is already
                    // selected, only the first request runs.
                    type = "1";
                    startTime = monthAdapter.getData().get(position).getTime();
                    initData(type);
                    isList = true;
                    if (tabLayout.getTabAt(0) != null) {
                        tabLayout.getTabAt(0).select();
                    }

                }
            }
        });


    }


    private void setNoSelected() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
