/*
 * Shows the payment records of one store, whose id arrives in the launching intent's store_id
 * extra. onCreate sets the layout and title, then initView attaches a PaymentRecordAdapter to the
 * RecyclerView and sends a single POST request. The JSON reply is parsed into CommunityRecordBean
 * items and handed to the adapter. The refresh-layout delegate callbacks only change the page
 * counter.
 */
package com.garteno.jxqz.module.community.record;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.List;

public class CommunityPaymentRecordActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Built in initView before requestRecord runs, so the response callback can always reach it.
     */
    private PaymentRecordAdapter paymentRecordAdapter;
    private int page;
    private String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_record);
        // Stays null if the extra is absent, and is then put into the request map as is.
        storeId = getIntent().getStringExtra("store_id");
        setTitle("缴费记录");
        initView();
    }

    private void initView() {
        RecyclerView rv_payment_record = (RecyclerView) findViewById(R.id.rv_payment_record);
        rv_payment_record.setLayoutManager(new LinearLayoutManager(this));
        paymentRecordAdapter = new PaymentRecordAdapter(rv_payment_record,R.layout.adapter_payment_record);
        rv_payment_record.setAdapter(paymentRecordAdapter);
        requestRecord();
    }

    private void requestRecord() {
        showLoadingDialog();
        // map is inherited and shared by every request of the screen, so it is cleared first to
        // drop keys from any earlier call.
        map.clear();
        map.put("app", "Community");
        map.put("class", "getTradeLog");
        map.put("store_id", storeId);
        mDataManager.loadPostJsonInfo("https://www.api-host.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        cancelLoadingDialog();
                        // The reply is parsed as a CommunityRecordBean array and returned as a raw
                        // List; a null or empty result leaves the adapter's current rows in place.
                        List records = JsonUtil.getListModel(o, CommunityRecordBean[].class);
                        if(records!=null&&records.size()>0){
                            paymentRecordAdapter.setData(records);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base error handling runs first, then the dialog opened at the start of
                        // requestRecord is closed.
                        super.onError(e);
                        cancelLoadingDialog();
                    }
                });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 0;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        page++;
        // Returning false tells the refresh layout not to enter its loading-more state.
        return false;
    }
}
