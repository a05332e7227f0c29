/*
 * Shows the shop's audit list for the current user as a paged RecyclerView, loaded ten rows at a
 * time by a signed POST request. initData builds that request from the shared fields p, startTime
 * and endTime. Each trigger sets those fields first and then calls initData: pull-to-refresh,
 * load-more, the three preset range buttons and the two date pickers. Page 1 replaces the
 * adapter's rows and later pages append to them, so each range change resets p to 1 before
 * reloading. A calendar icon and a back icon swap the preset buttons for the start/end date row
 * and back again.
 */
package com.garteno.jxqz.activity.yjbl;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.BigTiaoXingActivity;
import com.garteno.jxqz.activity.yjbl.adapter.MyConfirmListAdapter;
import com.garteno.jxqz.activity.yjbl.bean.DayStatsBean;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomDatePicker;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MyConfirmListActivity extends BaseActivity {


    private BGARefreshLayout refreshLayout;
    /**
     * Page number sent as "page": 1 replaces the list and anything higher appends to it. Load-more
     * increments it before the request, and onError steps it back on failure.
     */
    private int p = 1;
    /**
     * Set to false on the first load and never set back to true here, so only that first load
     * shows the blocking dialog. Later loads rely on the refresh layout's own indicators.
     */
    private boolean isfirst = true;
    private RecyclerView rv_list;
    private MyConfirmListAdapter adapter;
    private List<DayStatsBean.DataBean.DayListBean> list;
    private ImageView right_icon, ivCalendar;
    private RelativeLayout rlStartToEnd;
    private LinearLayout llStartToEnd;
    private TextView tvTimeStart,tvTimeEnd;
    /**
     * Range bounds sent as s_time and e_time. Both start empty, so the first request carries no
     * range. The preset buttons write them as yyyyMMdd, and the pickers write the first ten
     * characters of the picked time.
     */
    private String startTime = "";
    private String endTime = "";
    private ImageView ivIntegralWeek;  // 近一周
    private ImageView ivIntegralMonth;  // 近一月
    private ImageView ivIntegralThreeMonth;  // 近三个月
    private ImageView ivBack;  // 返回
    /**
     * Formatter the preset buttons pass to TimeUtil.getTime, so their bounds come out as digits
     * with no separators.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");  // 转换格式
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yjbl_confirm_list);
        setTitle("店铺核单列表");
        initView();
        initData();
    }

    /**
     * Sends one page request for the current p, startTime and endTime and feeds the response into
     * the adapter, so callers must set those fields first.
     */
    private void initData() {
//        获取数据
        if (isfirst) {
            isfirst = false;
            showLoadingDialog();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("v", "CV1");
        map.put("m", "Home");
        map.put("c", "AuditList2");
        map.put("page", p +"");
        map.put("s_time", startTime);
        map.put("e_time", endTime);
        map.put("perpag", "10");
        map.put("store_id", JxqzApplication.shopId);
        map.put("audit_userid", User.getInstance().getUserid());

        // Keys handed together with the map to StringUtil.getSginString. sign is put in only after
        // all the other values are already in the map.
        String[] str={"v", "m", "c", "audit_userid", "store_id", "page", "perpag", "s_time","e_time"};
        map.put("sign", StringUtil.getSginString(str, map));
        getmDataManager().loadPostJsonInfo(
                "https://www.shop-api.example:1343/apicontrol/CvsSafe2/",
                map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String str) {
                cancelLoadingDialog();
                // Both the refresh indicator and the load-more indicator are ended, because the
                // callback does not know which of the two started this request.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // The response is parsed as an array of day rows. With p == 1 it replaces the
                // adapter data, so a refresh or a range change drops the old rows. Otherwise it is
                // appended below them.
                list = JsonUtil.getListModel(str, DayStatsBean.DataBean.DayListBean[].class);
                if (p == 1) adapter.setData(list); else adapter.addMoreData(list);
            }


            @Override
            public void onError(Throwable e) {
                // Both indicators and the dialog are cleared on failure too, otherwise the spinner
                // would stay. A failed later page is taken back, so load-more asks for it again.
                if (p > 1) p--;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                cancelLoadingDialog();
                super.onError(e);
            }
        });


    }

    /**
     * Binds the views and wires every trigger that reloads the list. It has to run before
     * initData, because onNext and onError use refreshLayout and adapter.
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_point_back);
        // The back icon hides the date row and brings back the preset buttons, the same as the
        // hide branch of the calendar toggle. rlStartToEnd and llStartToEnd are assigned just
        // below, and they are only read when a click arrives.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llStartToEnd.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                rlStartToEnd.setVisibility(rlStartToEnd.GONE);
            }
        });
        rlStartToEnd =  findViewById(R.id.rl_start_to_end);
        llStartToEnd =  findViewById(R.id.ll_start_to_end);


        ivCalendar = findViewById(R.id.iv_calendar);
        ivCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles between the date row, shown with the back icon, and the preset buttons.
                // After each click only one of the two is visible.
                if (rlStartToEnd.getVisibility() == rlStartToEnd.VISIBLE) {
                    llStartToEnd.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.GONE);
                    rlStartToEnd.setVisibility(rlStartToEnd.GONE);
                } else {
                    llStartToEnd.setVisibility(View.GONE);
                    rlStartToEnd.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.VISIBLE);
                }

            }
        });

        // 开始时间
        tvTimeStart = findViewById(R.id.tv_points_start_time);
        tvTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker takes its bounds and initial value as yyyy-MM-dd HH:mm strings, from
                // a fixed lower bound up to the current minute, so no future date can be chosen.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                CustomDatePicker datePickerStart = new CustomDatePicker(MyConfirmListActivity.this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // Picking a start date restarts at page 1 and reloads at once. endTime is
                        // left as it was, so it may still hold a preset's yyyyMMdd value or be
                        // empty.
                        p = 1;
                        // 回调接口，获得选中的时间
                        startTime = time.substring(0,10);
                        tvTimeStart.setText(startTime);
                        initData();
                    }
                }, "2010-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行

                datePickerStart.showSpecificTime(false); // 不显示时和分
                datePickerStart.setIsLoop(false); // 不允许循环滚动

                datePickerStart.setTitle("开始时间");

                datePickerStart.show(now); // 确保日期在有效范围之内
            }


        });

        // 结束时间
        tvTimeEnd = findViewById(R.id.tv_points_end_time);
        tvTimeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                CustomDatePicker datePickerEnd = new CustomDatePicker(MyConfirmListActivity.this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // Same flow as the start picker, except that only endTime and its label
                        // change.
                        p = 1;
                        // 回调接口，获得选中的时间
                        endTime = time.substring(0,10);
                        tvTimeEnd.setText(endTime);
                        initData();
                    }
                }, "2010-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行

                datePickerEnd.showSpecificTime(false); // 不显示时和分
                datePickerEnd.setIsLoop(false); // 不允许循环滚动

                datePickerEnd.setTitle("结束时间");

                datePickerEnd.show(now); // 确保日期时间是有效的

            }
        });
        ivIntegralWeek = findViewById(R.id.iv_integral_week);
        ivIntegralMonth = findViewById(R.id.iv_integral_month);
        ivIntegralThreeMonth = findViewById(R.id.iv_integral_three_month);

        // The one-week button is drawn as selected when the screen opens, while startTime and
        // endTime stay empty until a button or a picker sets them.
        ivIntegralWeek.setImageResource(R.drawable.integrl_one_week_yes);
        ivIntegralWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets all three images first, so that only the tapped button shows its selected
                // drawable.
                setNoSelected();
                p = 1;
                ivIntegralWeek.setImageResource(R.drawable.integrl_one_week_yes);
                // 604800000 ms is 7 × 86,400,000, so the start date is exactly seven days before
                // now.
                startTime = TimeUtil.getTime(System.currentTimeMillis() - 604800000,format); // 和当前时间相差一周的日期
                endTime = TimeUtil.getTime(System.currentTimeMillis(),format);
                initData();
            }
        });
        ivIntegralMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNoSelected();
                p = 1;
                ivIntegralMonth.setImageResource(R.drawable.integrl_one_yes);
                Log.i(TAG, this.getClass() + "\n" + "onClick: 当前时间" + System.currentTimeMillis());
                // 2592000000 ms is 30 × 86,400,000, i.e. thirty days back. The literal needs the L
                // suffix because it exceeds Integer.MAX_VALUE.
                Long lm = 2592000000L;
                startTime = TimeUtil.getTime(System.currentTimeMillis() - lm,format); // 和当前时间相差30天的日期
                endTime = TimeUtil.getTime(System.currentTimeMillis(),format);
                initData();
            }
        });
        ivIntegralThreeMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p = 1;
                setNoSelected();
                // 7776000000 ms is 90 × 86,400,000, i.e. ninety days back. This literal is also
                // beyond the int range.
                Long lm = 7776000000L;
                startTime = TimeUtil.getTime(System.currentTimeMillis() - lm,format); // 和当前时间相差90天的日期
                endTime = TimeUtil.getTime(System.currentTimeMillis(),format);
                ivIntegralThreeMonth.setImageResource(R.drawable.integrl_three_yes);
                initData();
            }
        });


        right_icon = findViewById(R.id.right_icon);
        right_icon.setOnClickListener(new HeadMoreClickListener(this, "PING_JIA","","",""));

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(customHeaderViewHolder);

        // Pull-to-refresh restarts at page 1. Load-more advances p before requesting and returns
        // true, so the footer keeps loading until onNext or onError ends it.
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

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyConfirmListAdapter(rv_list);
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                if (childView.getId()==R.id.iv_refund_or){
                    // Tapping iv_refund_or in a row opens BigTiaoXingActivity and passes that
                    // row's order number under the "info" extra.
                    ABAppUtil.moveTo(MyConfirmListActivity.this, BigTiaoXingActivity.class,"info",adapter.getData().get(position).getOrder_no());
                }
            }
        });
        rv_list.setAdapter(adapter);

    }
    /**
     * Puts all three preset buttons back to their unselected drawables. Each preset click calls
     * this before marking itself as selected.
     */
    private void setNoSelected() {
        ivIntegralWeek.setImageResource(R.drawable.integrl_one_week_no);
        ivIntegralMonth.setImageResource(R.drawable.integrl_one_no);
        ivIntegralThreeMonth.setImageResource(R.drawable.integrl_three_no);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
