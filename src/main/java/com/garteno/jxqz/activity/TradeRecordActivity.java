/*
 * Lists the user's wallet trades page by page, ten per request, with pull-to-refresh, load-more
 * and an optional month filter. initData builds a signed request from currentPage and the month
 * string str. For page 1 the adapter's data is replaced and the empty-state text is toggled, while
 * later pages are appended. Pull-down resets to page 1 with no month filter, load-more moves to
 * the next page, and picking a month from the calendar icon restarts at page 1 for that month.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.TradeRecordAdapter;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.TradeBean;
import com.garteno.jxqz.pickerview.TextUtil;
import com.garteno.jxqz.pickerview.TimeSelector;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;
import core.util.NetworkUtil;
import core.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class TradeRecordActivity extends BaseActivity implements View.OnClickListener {
    private TradeRecordAdapter adapter;
    /**
     * Page number starting at 1; each request fetches 10 rows.
     */
    int currentPage = 1;
    private BGARefreshLayout bgaRefreshLayout;
    private RecyclerView recyclerView;
    private TimeSelector timeSelector;
    private SimpleDateFormat formatter; //时间
    /**
     * Taken once at creation; its formatted month is the upper bound of the month picker.
     */
    private Date curDate; //时间
    private TextView tvNoData;
    private TradeBean model; //交易记录的内容
    /**
     * Month filter in "yyyy-MM" form, or empty for all months.
     */
    private String str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_trade_record);
        setTitle("交易记录");
        // This pattern matches the picker's bounds and the month strings it returns.
        formatter = new SimpleDateFormat("yyyy-MM");
        curDate = new Date(System.currentTimeMillis());

        initView();
        initData();

    }

    private void initData() {
        showLoadingDialog();

        Calendar.getInstance().getTime();

        HashMap<String, String> params = new HashMap<>();
        params.put("v", "CV1");
        params.put("m", "Wallet");
        params.put("c", "Trades");
        params.put("userid", User.getInstance().getUserid());
        params.put("search_date", str);
        params.put("page", currentPage+"");
        params.put("pageSize","10");
        // sign is produced by StringUtil.getSginString from this key list and the params, and is
        // added only after every other param has been put.
        String[] keys = new String[]{"v", "m", "c", "qazxsw","search_date","page","pageSize"};
        String sginString = StringUtil.getSginString(keys, params);
        params.put("sign", sginString);

        mDataManager.loadPostJsonInfo("https://api.shop.example:1343/apicontrol/CvsSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                cancelLoadingDialog();
                // An empty body leaves the list unchanged, but the refresh and load-more
                // indicators are still ended below.
                if (!TextUtil.isEmpty(json)) {
                    model = JsonUtil.getModel(json, TradeBean.class);// 交易记录的内容
                    // Page 1 replaces the data: an empty or null trade list shows the no-data text
                    // and disables pull-down refresh, and a non-empty list does the reverse.
                    if(currentPage == 1) {
                        adapter.setData(model.getTrades());
                        if(model.getTrades() == null || model.getTrades().size() == 0) {
                            tvNoData.setVisibility(View.VISIBLE);
                            bgaRefreshLayout.setPullDownRefreshEnable(false);
                        } else {
                            bgaRefreshLayout.setPullDownRefreshEnable(true);
                            tvNoData.setVisibility(View.GONE);
                        }
                    } else {
                        adapter.addMoreData(model.getTrades());
                    }
                }
                // Both are ended because this response may answer either a pull-down refresh or a
                // load-more.
                bgaRefreshLayout.endLoadingMore();
                bgaRefreshLayout.endRefreshing();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // On failure the dialog and both indicators are cleared as well, so the list does
                // not stay in a loading state.
                cancelLoadingDialog();
                bgaRefreshLayout.endLoadingMore();
                bgaRefreshLayout.endRefreshing();
            }
        });
    }

    private void initView() {
        ImageView calendarView = (ImageView) findViewById(R.id.activity_invitation_detail_share);
        tvNoData = (TextView) findViewById(R.id.tv_nodata);
        calendarView.setVisibility(View.VISIBLE);
        // The header's share icon is repurposed as the calendar button that opens the month
        // picker.
        calendarView.setImageDrawable(getResources().getDrawable(R.drawable.calendar));
        calendarView.setOnClickListener(this);

        bgaRefreshLayout = (BGARefreshLayout)findViewById(R.id.refreshLayout);
        CustomHeaderViewHolder refreshViewHolder = new CustomHeaderViewHolder(this, true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // A pull-down refresh clears the month filter as well as resetting to page 1.
                currentPage = 1;
                str = "";
                initData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // When offline it shows a toast and returns false, so no load-more starts and
                // currentPage stays unchanged; when online it returns true once the next page has
                // been requested.
                if(!NetworkUtil.checkConnection(TradeRecordActivity.this)){
                    ToastUtil.showMsg("当前网络不可用，请检查网络");
                }else{
                    currentPage++;
                    initData();
                    return true;
                }
                return false;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_information);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TradeRecordAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_invitation_detail_share:
                // The picker is created once and reused, with its range fixed at creation to run
                // up to the month of curDate.
                if(timeSelector == null) {
                    timeSelector = new TimeSelector(TradeRecordActivity.this, new TimeSelector.ResultHandler() {
                        @Override
                        public void handle(String time) {
                            // A chosen month becomes the filter, and the list restarts from page
                            // 1.
                            str = time;
                            currentPage = 1;
                            initData();
                        }
                    }, "2017-01", formatter.format(curDate));
                }
                timeSelector.show();
                break;
        }
    }



}
