/*
 * Shows the user's fuel purchase history as a pull-to-refresh list that loads pages of 10 by page
 * number. Page 1 replaces the adapter's data, later pages are appended, and a failed later page
 * steps the counter back. A tap on a paid record's invoice button does one of three things: it
 * tells the user to ask at the station, opens the invoice form with the record, or offers to
 * resend an issued invoice.
 */
package com.garteno.jxqz.module.oil.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.oil.invoice.OilInvoiceActivity;
import com.garteno.jxqz.module.oil.invoice.ReSendInvoiceActivity;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.io.Serializable;
import java.util.List;

public class OilRecordActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    private RecyclerView rv_oil_record;
    private BGARefreshLayout bgaRefreshLayout;
    private OilRecordAdapter oilRecordAdapter;
    /**
     * This is the 1-based page sent with each request. Refresh resets it to 1, and load-more
     * raises it before requesting.
     */
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_record);
        rv_oil_record = findViewById(R.id.rv_oil_record);
        rv_oil_record.setLayoutManager(new LinearLayoutManager(this));
        oilRecordAdapter = new OilRecordAdapter(rv_oil_record, R.layout.adapter_oil_record);
        rv_oil_record.setAdapter(oilRecordAdapter);
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(this, true);
        bgaRefreshLayout = findViewById(R.id.bga_refresh);
        bgaRefreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        bgaRefreshLayout.setDelegate(this);
        // Each record is looked up by position at click time, and only taps on the invoice button
        // are acted on.
        oilRecordAdapter.setOnItemChildClickListener((parent, view, position) -> {
            if (view.getId()==R.id.tv_oil_record_invoice){
                // Records whose status is anything but 成功支付 get no action; the adapter shows that
                // status as the button text instead.
                if (!"成功支付".equals(oilRecordAdapter.getItem(position).getStatus())){//或许不是已支付
                    return;
                }
                // is_invoice 0 only shows a notice dialog. When it is 1, the action depends on
                // invoice_status: 0 opens the invoice form and 1 offers a resend. Any other value
                // does nothing.
                if (oilRecordAdapter.getItem(position).getIs_invoice()==0){//是否开发票
                   new AlertDialog.Builder(this)
                            .setTitle("开发票")
                            .setMessage("请您到加油站申请发票")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create().show();
                }else if (oilRecordAdapter.getItem(position).getIs_invoice()==1){
                   if (oilRecordAdapter.getItem(position).getInvoice_status()==0){
                       Intent intent = new Intent(this, OilInvoiceActivity.class);
                       // The whole record travels as a Serializable extra under "data", which is
                       // why OilRecordBean implements Serializable.
                       intent.putExtra("data", (Serializable) oilRecordAdapter.getItem(position));
                       startActivity(intent);
                   }else if (oilRecordAdapter.getItem(position).getInvoice_status()==1){
                       AlertDialog alertDialog =new AlertDialog.Builder(this)
                                .setTitle("您已开票")
                                .setMessage("您是否需要重新发送发票信息")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(OilRecordActivity.this, ReSendInvoiceActivity.class);
                                        // The resend screen gets only the record id.
                                        intent.putExtra("id",oilRecordAdapter.getItem(position).getId());
                                        startActivity(intent);
                                    }
                                })
                               .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {}})
                               .create();
                        alertDialog.show();

                   }
                }
            }
        });
        findViewById(R.id.head_back).setOnClickListener(v -> finish());
        // Loads page 1 when the screen opens, without waiting for a pull.
        requestData();

    }

    private void requestData() {
        // The map is cleared first so no key from an earlier request is sent again.
        map.clear();
        map.put("app","GroupOil");
        map.put("class","GetHistoryLists");
        map.put("page",page+"");
        map.put("pSize","10");
        mDataManager.loadPostJsonInfo("https://www.fuelservice.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
               // Both indicators are stopped on every response, because this request serves both
               // refresh and load-more.
               bgaRefreshLayout.endRefreshing();
               bgaRefreshLayout.endLoadingMore();
                List<OilRecordBean> bean = JsonUtil.getListModel(s, OilRecordBean[].class);
                // An empty page leaves the list as it was.
                if (bean.size()>0){
                    // Page 1 replaces the rows so a refresh drops stale records, and later pages
                    // append.
                    if (page == 1) {
                        oilRecordAdapter.setData(bean);
                    } else {
                        oilRecordAdapter.addMoreData(bean);
                    }
                }

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Stepping back makes the next load-more retry the failed page. For example, if
                // page 3 fails, the counter returns to 2, and the next load-more requests 3 again.
                if (page > 1) {
                    page--;
                }
              bgaRefreshLayout.endRefreshing();
              bgaRefreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to 1 makes the response replace the list rather than extend it.
        page=1;
        requestData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        page++;
        requestData();
        return false;
    }
}
