/*
 * Shows the current user's points records for a date range in a paged list that supports
 * pull-to-refresh and load-more. The range comes from one of three presets (7, 30 or 90 days back
 * from now) or from two date pickers. Each choice updates the shared startDate, endDate and
 * start_posit fields and then calls requestNet, which posts them with the user id. The response
 * either replaces the list for the first page or is appended to it. totalNum from the last
 * response decides whether load-more may fetch another page.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.BgaPointDetailAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.IntegralQueryBean;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomDatePicker;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.TimeUtil;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class IntegralQueryActivity extends BaseActivity {


    private RelativeLayout rlStartToEnd;
    private LinearLayout llStartToEnd;
    private ImageView ivBack;
    private TextView tvIntegralLately;
    private RecyclerView rvIntegral;
    private BgaPointDetailAdapter bgaPointDetailAdapter;
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private ImageView ivIntegralWeek;
    private ImageView ivIntegralMonth;
    private ImageView ivIntegralThreeMonth;
    private String startDate;
    private String endDate;
    private long startMills;
    private BGARefreshLayout bgaRefreshLayout;
    /**
     * One-based position of the first record requested. It is reset to 1 for every new range or
     * refresh, raised by 10 for each load-more page, and lowered by 10 again when a later page
     * fails.
     */
    private int start_posit = 1;
    private ImageView ivCalendar;
    /**
     * Produces yyyyMMdd, the same shape the pickers give after their dashes are stripped, so
     * presets and pickers send dates in one form.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    /**
     * Stays -1 until a response carries a total, so a load-more before any data checks 11 >= -1,
     * which fails, and requests nothing.
     */
    private int totalNum = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_query);
        setTitle("积分查询");
        initView();
        setData();
    }

    /**
     * Sends the current range and page start, so callers must set startDate, endDate and
     * start_posit before calling. The same method serves the initial load, range changes, refresh
     * and load-more.
     */
    private void requestNet() {

        HashMap<String, String> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("app", "RxCard");
        objectObjectHashMap.put("class", "Integral_InfoChaXun");
        objectObjectHashMap.put("userid", User.getInstance().getUserid());
        objectObjectHashMap.put("Start_date", startDate);
        objectObjectHashMap.put("End_date", endDate);
        objectObjectHashMap.put("Start_posit", start_posit+"");

        mDataManager.loadPostJsonResponse("https://www.points-service.example/apiSafe2/", objectObjectHashMap)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Both animations are ended because either the pull-down refresh or the
                        // load-more gesture may have started this request.
                        bgaRefreshLayout.endLoadingMore();
                        bgaRefreshLayout.endRefreshing();
                        cancelLoadingDialog();
                    }

                    @Override
                    public void onNext(String s) {
                        IntegralQueryBean integralQueryBean = JsonUtil.getModel(s, IntegralQueryBean.class);
                        // A nonzero status or missing data shows the server's msg instead of
                        // touching the list.
                        if (integralQueryBean.getStatus() == 0 && integralQueryBean.getData() != null) {
                            // An empty total_number is treated as having no records. Otherwise
                            // parseInt needs a numeric string and would throw
                            // NumberFormatException on anything else.
                            if (integralQueryBean.getData() != null && !integralQueryBean.getData().getTotal_number().equals("")) {

                                totalNum = Integer.parseInt(integralQueryBean.getData().getTotal_number());

                                // Page one replaces the adapter's rows, so a new range or refresh
                                // drops old results. Later pages append.
                                if (start_posit == 1) {
                                    bgaPointDetailAdapter.setData(integralQueryBean.getData().getTotal_data());
                                } else {
                                    bgaPointDetailAdapter.addMoreData(integralQueryBean.getData().getTotal_data());
                                }
                            } else {
                                ToastUtils.showToast("您还没有积分记录");
                            }
                        } else {
                            ToastUtils.showToast(integralQueryBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        cancelLoadingDialog();
                        bgaRefreshLayout.endLoadingMore();
                        bgaRefreshLayout.endRefreshing();
                        // Undoes the +10 that load-more applied, so the next pull-up retries the
                        // same page instead of skipping it.
                        if (start_posit > 1) {
                            start_posit = start_posit - 10;
                        }
                    }

                });
    }








    private void initView() {
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bga_point_refresh_layout);
        ivBack = (ImageView) findViewById(R.id.iv_point_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the default row by hiding the custom range layout along with this
                // back button.
                llStartToEnd.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                rlStartToEnd.setVisibility(View.GONE);
            }
        });
        rlStartToEnd = (RelativeLayout) findViewById(R.id.rl_start_to_end);
        llStartToEnd = (LinearLayout) findViewById(R.id.ll_start_to_end);
        tvIntegralLately = (TextView) findViewById(R.id.tv_integral_lately);
        ivCalendar = (ImageView) findViewById(R.id.iv_calendar);
        ivCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles between the two layouts, showing the back button only while the custom
                // range layout is visible.
                if (rlStartToEnd.getVisibility() == View.VISIBLE) {
                    llStartToEnd.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.GONE);
                    rlStartToEnd.setVisibility(View.GONE);
                } else {
                    llStartToEnd.setVisibility(View.GONE);
                    rlStartToEnd.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.VISIBLE);
                }

            }
        });

        tvTimeStart = (TextView) findViewById(R.id.tv_points_start_time);
        tvTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // now is both the picker's latest selectable value and its initial selection, so
                // future dates cannot be picked.
                SimpleDateFormat startSimpl = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = startSimpl.format(new Date());

                CustomDatePicker customDatePicker = new CustomDatePicker(IntegralQueryActivity.this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // The picker returns yyyy-MM-dd HH:mm. The first 10 characters give
                        // yyyy-MM-dd for display, and removing the dashes gives yyyyMMdd for the
                        // request.
                        tvTimeStart.setText(time.substring(0, 10));
                        startDate = time.substring(0, 10).replace("-", "");
                    }
                }, "2010-01-01 00:00", now);
                customDatePicker.showSpecificTime(false); // 不显示时和分
                customDatePicker.setIsLoop(false); // 不允许循环滚动
                customDatePicker.setTitle("开始时间");
                customDatePicker.show(now);


            }
        });

        tvTimeEnd = (TextView) findViewById(R.id.tv_points_end_time);
        tvTimeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SimpleDateFormat startSimpl = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = startSimpl.format(new Date());
                CustomDatePicker customDatePicker = new CustomDatePicker(IntegralQueryActivity.this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {

                        tvTimeEnd.setText(time.substring(0, 10));
                        endDate = time.substring(0, 10).replace("-", "");

                        // Only choosing an end date starts a query. Choosing a start date just
                        // stores it, so the start should be picked first.
                        start_posit = 1;
                        requestNet();

                    }
                }, "2010-01-01 00:00", now);
                customDatePicker.showSpecificTime(false); // 不显示时和分
                customDatePicker.setIsLoop(false); // 不允许循环滚动
                customDatePicker.setTitle("结束时间");
                customDatePicker.show(now);

            }
        });
        ivIntegralWeek = (ImageView) findViewById(R.id.iv_integral_week);
        ivIntegralMonth = (ImageView) findViewById(R.id.iv_integral_month);
        ivIntegralThreeMonth = (ImageView) findViewById(R.id.iv_integral_three_month);

        // The week icon starts selected to match the default 7-day range set before the first
        // request.
        ivIntegralWeek.setImageResource(R.drawable.integrl_one_week_yes);
        ivIntegralWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every icon is reset to its unselected image before the tapped one is
                // highlighted, so only one appears selected.
                setNoSelected();
                ivIntegralWeek.setImageResource(R.drawable.integrl_one_week_yes);
                // The L suffix keeps the millisecond arithmetic in long. 30 days is 2,592,000,000
                // ms and 90 days is 7,776,000,000 ms, both beyond the int maximum of
                // 2,147,483,647.
                startDate = TimeUtil.getTime(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L, format);
                endDate = TimeUtil.getTime(System.currentTimeMillis(), format);
                start_posit = 1;
                requestNet();
            }
        });

        ivIntegralMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNoSelected();
                ivIntegralMonth.setImageResource(R.drawable.integrl_one_yes);
                startDate = TimeUtil.getTime(System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000L, format);
                endDate = TimeUtil.getTime(System.currentTimeMillis(), format);
                start_posit = 1;
                requestNet();
            }
        });

        ivIntegralThreeMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNoSelected();

                startDate = TimeUtil.getTime(System.currentTimeMillis() - 90 * 24 * 60 * 60 * 1000L, format);
                ivIntegralThreeMonth.setImageResource(R.drawable.integrl_three_yes);
                endDate = TimeUtil.getTime(System.currentTimeMillis(), format);
                start_posit = 1;
                requestNet();
            }
        });
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(IntegralQueryActivity.this, true);
        bgaRefreshLayout.setRefreshViewHolder(customHeaderViewHolder);

        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // A pull-down refresh reloads the current range from the first record.
                start_posit = 1;
                requestNet();


            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // With totalNum 25, successive pull-ups move start_posit to 11 and 21, and each
                // requests a page. The next move, to 31, exceeds 25, so nothing is requested.
                start_posit = start_posit + 10;

                // Returning true starts the load-more animation, which onCompleted or onError
                // ends. Returning false makes no request.
                if (totalNum >= start_posit) {
                    requestNet();

                    return true;
                } else {
                    return false;
                }
            }
        });

        rvIntegral = (RecyclerView) findViewById(R.id.rv_integral);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvIntegral.setLayoutManager(linearLayoutManager);
        // The adapter is attached before the first request so that onNext has a target for
        // setData.
        bgaPointDetailAdapter = new BgaPointDetailAdapter(rvIntegral, R.layout.bga_point_detail_item);
        rvIntegral.setAdapter(bgaPointDetailAdapter);
        // 7 days is 604,800,000 ms, which still fits in an int, so this product does not overflow
        // without the L suffix.
        startDate = TimeUtil.getTime(Long.valueOf(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000), format);
        endDate = TimeUtil.getTime(System.currentTimeMillis(), format);
        requestNet();
    }

    /**
     * Only the icons change here. Callers set the range and request the data.
     */
    private void setNoSelected() {
        ivIntegralWeek.setImageResource(R.drawable.integrl_one_week_no);
        ivIntegralMonth.setImageResource(R.drawable.integrl_one_no);
        ivIntegralThreeMonth.setImageResource(R.drawable.integrl_three_no);
    }

    private void setData() {

    }
}
