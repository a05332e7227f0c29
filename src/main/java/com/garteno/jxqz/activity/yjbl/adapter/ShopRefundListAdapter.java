/*
 * Binds one refund record per row: the receiving type label, application time, amount, refund
 * status and a nested list of the refunded goods. Each bind creates a fresh layout manager and a
 * ShopRefundItemAdapter for the row's inner RecyclerView and fills it from the record's rela_data.
 * Taps on iv_refund_or go through the base adapter's item child click mechanism to whatever
 * listener the host registers.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.DayRefundsBean;

/**
 * 申请退款订单列表
 */


public class ShopRefundListAdapter extends BGARecyclerViewAdapter<DayRefundsBean.DataBean.DayListBean> {

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, DayRefundsBean.DataBean.DayListBean model) {
        bindRefundData(helper, position, model);
    }

    public ShopRefundListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_refund_list);

    }

    /**
     * Registering iv_refund_or here makes taps on it reach the item child click listener set on
     * this adapter, along with the row position.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.iv_refund_or);
    }

    protected void bindRefundData(BGAViewHolderHelper helper, int position, DayRefundsBean.DataBean.DayListBean model) {
        // Made visible on every bind. A rec_type other than "1", "2" or "3" leaves whatever text
        // the recycled view already held.
        helper.setVisibility(R.id.tv_rec_type, View.VISIBLE);
        switch (model.getRec_type()) {
            case "1":
                helper.setText(R.id.tv_rec_type, "自提");
                break;
            case "2":
                helper.setText(R.id.tv_rec_type, "配送");
                break;
            case "3":
                helper.setText(R.id.tv_rec_type, "自助");
                break;
        }
        helper.setText(R.id.tv_apply_date, model.getCtime())
                .setText(R.id.tv_money, "¥" + model.getRef_amount());
        // "0" means the refund is still in progress and the refund date is blanked; "1" means it
        // has been refunded and ref_time is shown.
        switch (model.getRef_status()) {
            case "0"://0申请中，1已退款
                helper.setText(R.id.tv_state, "退款中")
                        .setText(R.id.tv_refund_date, "");

                break;
            case "1":
                helper.setText(R.id.tv_state, "退款成功")
                        .setText(R.id.tv_refund_date, model.getRef_time());
                break;
        }
        RecyclerView rv_list = helper.getView(R.id.rv_list);
        // Turning off focus in touch mode on the inner list keeps it from taking focus when a row
        // is touched.
        rv_list.setFocusableInTouchMode(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        // Auto-measure lets the inner list size itself to its content inside the outer row.
        mLayoutManager.setAutoMeasureEnabled(true);
        rv_list.setLayoutManager(mLayoutManager);
        // A new inner adapter is built on every bind and given this record's goods, so a recycled
        // row shows only the current record's items.
        ShopRefundItemAdapter refundItemAdapter = new ShopRefundItemAdapter(rv_list);
        rv_list.setAdapter(refundItemAdapter);
        refundItemAdapter.setData(model.getRela_data());

    }
}
