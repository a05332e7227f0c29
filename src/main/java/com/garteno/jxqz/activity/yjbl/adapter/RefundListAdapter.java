/*
 * Shows a list of refunds, each row holding its own nested RecyclerView of refunded goods.
 * fillRefundList writes the apply date, the "¥" amount and a status label picked by ref_status. It
 * then builds a fresh RefundItemAdapter for the row, wires item taps to open GoodsDetailActivity,
 * and loads the refund's rela_data into it. The refund-or icon reports taps through the item-child
 * click listener.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.GoodsDetailActivity;
import com.garteno.jxqz.activity.yjbl.bean.RefundListBean;
import com.garteno.jxqz.utils.ABAppUtil;

public class RefundListAdapter extends BGARecyclerViewAdapter<RefundListBean> {

    public RefundListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_refund_list);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RefundListBean model) {
        fillRefundList(helper, position, model);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Taps on the refund-or icon are handed to the adapter's item-child click listener; this
        // class does nothing else with them.
        helper.setItemChildClickListener(R.id.iv_refund_or);
    }

    protected void fillRefundList(BGAViewHolderHelper helper, int position, final RefundListBean model) {
        helper.setText(R.id.tv_apply_date, model.getCtime())
                .setText(R.id.tv_money, "¥" + model.getRef_amount());
        //退款审核状态
        switch (model.getRef_status()) {
            case "0":
                helper.setText(R.id.tv_state, "退款中")
                        .setText(R.id.tv_refund_date, model.getCtime());
                break;
            case "1":
                helper.setText(R.id.tv_state, "退款成功")
                        .setText(R.id.tv_refund_date, model.getRef_time());
                break;
        }
        //嵌套列表
        RecyclerView rv_list = helper.getView(R.id.rv_list);
        // Turning off focus-in-touch-mode on the nested list means a tap on it is not spent on
        // gaining focus first.
        rv_list.setFocusableInTouchMode(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Auto-measure lets the nested list measure every one of its rows, so the outer row grows
        // to fit all the goods.
        layoutManager.setAutoMeasureEnabled(true);
        rv_list.setLayoutManager(layoutManager);
        // A new layout manager and item adapter are built on every bind, so a reused row never
        // keeps the goods list of the refund it showed before.
        final RefundItemAdapter itemAdapter = new RefundItemAdapter(rv_list);
        itemAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View view, int position) {
                // The goods id comes from the tapped nested item, and the shop id from the
                // enclosing refund, which is captured through the final model parameter. Both are
                // passed to ABAppUtil.moveTo as "goodsId" and "shopId" pairs together with
                // GoodsDetailActivity.
                ABAppUtil.moveTo(mContext, GoodsDetailActivity.class,
                        "goodsId", itemAdapter.getData().get(position).getGoods_id(),
                        "shopId", model.getStore_id());
            }
        });
        rv_list.setAdapter(itemAdapter);

        // The data is set after the adapter is attached to rv_list, so the nested list draws the
        // refund's goods straight away.
        itemAdapter.setData(model.getRela_data());

    }
}
