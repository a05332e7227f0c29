/*
 * Lists the user's verification records for a date range that defaults to the three days up to
 * today. initView wires up the refresh layout, the search button, two date pickers and the
 * RecyclerView adapter, then fills start_time and end_time with the default range. requestTestData
 * posts that range to the server, parses the JSON reply and hands its data to the adapter. Picking
 * a date only stores it. A request is sent by onCreate, by the search button, or by a
 * pull-to-refresh, which first resets the range to the default. Page start and end are reported to
 * Umeng analytics in onResume and onPause.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.BgaTestAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.StoreTestBean;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomDatePicker;
import com.garteno.jxqz.view.CustomHeaderViewHolder;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.TimeUtil;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import zxing.MipcaActivityCapture;

public class MyTestActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private BGARefreshLayout refreshLayout;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private ImageView ivSearch;
    private RecyclerView recyclerView;
    private BgaTestAdapter bgaTestAdapter;
    /**
     * yyyy-MM-dd strings sent as the range bounds. They start empty, but initView fills them
     * before the first request.
     */
    private String start_time="";
    private String end_time="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_test);
        setTitle("我的验证");
        finishActivity(MipcaActivityCapture.class);
        // initView must run first because it sets the dates that requestTestData sends.
        initView();
        requestTestData();
    }

    private void initView() {
        refreshLayout=(BGARefreshLayout)findViewById(R.id.bga_test);
        CustomHeaderViewHolder headerViewHolder = new CustomHeaderViewHolder(this, false);
        refreshLayout.setRefreshViewHolder(headerViewHolder);
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // A pull-to-refresh drops any picked dates and goes back to the default range
                // before requesting.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, which is three days. It still fits in
                // an int before it is subtracted from the long current time.
                long time = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000;
                start_time=TimeUtil.getTime(time, sdf);
                end_time=sdf.format(new Date());
                tvStartTime.setText(start_time);
                tvEndTime.setText(end_time);
                requestTestData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning false turns load-more off, so the list only ever shows the data from
                // one reply.
                return false;
            }
        });
        ivSearch = (ImageView)findViewById(R.id.iv_test_search);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever dates the pickers last stored, or the default range if none were
                // picked.
                requestTestData();
            }
        });
        tvStartTime = (TextView)findViewById(R.id.tv_test_start_time);
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                CustomDatePicker mTimerPicker=new CustomDatePicker(MyTestActivity.this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) { // 回调接口，获得选中的时间
                        // The picker returns "yyyy-MM-dd HH:mm". The first 10 characters keep only
                        // the date part, in the same format the request uses. Picking a date does
                        // not trigger a request.
                        tvStartTime.setText(time.substring(0,10));
                        start_time = time.substring(0,10);
                    }
                }, "2016-06-01 00:00", now);
                mTimerPicker.showSpecificTime(false);
                mTimerPicker.setIsLoop(false);
                mTimerPicker.setTitle("开始时间");
                mTimerPicker.show(now);
            }
        });
        tvEndTime = (TextView)findViewById(R.id.tv_test_end_time);
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                CustomDatePicker mTimerPicker=new CustomDatePicker(MyTestActivity.this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) { // 回调接口，获得选中的时间
                        // Same cut as for the start date. No check keeps the end date after the
                        // start date.
                        tvEndTime.setText(time.substring(0,10));
                        end_time = time.substring(0,10);
                    }
                }, "2016-06-01 00:00", now);
                mTimerPicker.showSpecificTime(false);
                mTimerPicker.setIsLoop(false);
                mTimerPicker.setTitle("结束时间");
                mTimerPicker.show(now);
            }
        });
        recyclerView = (RecyclerView)findViewById(R.id.rv_test);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bgaTestAdapter=new BgaTestAdapter(recyclerView,R.layout.item_test_time);
        recyclerView.setAdapter(bgaTestAdapter);

        // Must run after tvStartTime and tvEndTime are looked up, because it writes the default
        // range into them.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long time = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000;
        start_time=TimeUtil.getTime(time, sdf);
        end_time = sdf.format(new Date());
        tvStartTime.setText(start_time);
        tvEndTime.setText(end_time);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired by name: onPageStart here and onPageEnd in onPause use the same
        // page string.
        MobclickAgent.onPageStart("我的验证");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的验证");
        MobclickAgent.onPause(this);
    }

    private void requestTestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app","Bts");
        params.put("class","ShowVerifyInfo");
        params.put("userid",User.getUser().getUserid());
        params.put("start_time",start_time);
        params.put("end_time",end_time);
        // The loading dialog opens on subscription, and onCompleted closes both the dialog and the
        // refresh header.
        mDataManager.loadPostJsonResponse("https://www.api.example/apiSafe2/",params)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        refreshLayout.endRefreshing();
                        cancelLoadingDialog();
                    }

                    @Override
                    public void onNext(String s) {
                        // The parsed data list replaces the adapter's contents instead of being
                        // appended to them.
                        StoreTestBean storeTestBean= JsonUtil.getModel(s,StoreTestBean.class);
                        bgaTestAdapter.setData(storeTestBean.getData());
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
