/*
 * Lists refund records, one row per RefListBean. bindRefundItem writes the apply date, the amount,
 * the status text and a shortened store name, then builds a new MyRefundItemAdapter on the row's
 * nested RecyclerView to list the refunded goods. Tapping a goods line opens GoodsDetailActivity
 * with that goods id and this adapter's shopId. The refund icon is registered as an item-child
 * click, so its handling lives in the listener set on this adapter.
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
import com.garteno.jxqz.activity.yjbl.bean.MyRefundListBean;
import com.garteno.jxqz.utils.ABAppUtil;

public class MyRefundListAdapter extends BGARecyclerViewAdapter<MyRefundListBean.RefListBean> {
    /**
     * Read when a goods line is tapped, not when the row is bound, so a later setShopId call
     * changes what rows already on screen pass on.
     */
    public String shopId;

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MyRefundListBean.RefListBean model) {
        bindRefundItem(helper, position, model);
    }

    public MyRefundListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_refund_list);
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Only iv_refund_or is registered; which row was tapped comes from the position the
        // item-child listener receives.
        helper.setItemChildClickListener(R.id.iv_refund_or);
    }

    protected void bindRefundItem(BGAViewHolderHelper helper, int position, MyRefundListBean.RefListBean order) {
        helper.setText(R.id.tv_apply_date, order.getCtime()).setText(R.id.tv_money, "¥" +order.getRef_amount());
        // Statuses other than "0" and "1" clear both fields, so a recycled row does not keep the
        // texts of the order it showed before.
        switch (order.getRef_status()) {
            case "0":
                helper.setText(R.id.tv_state, "退款中").setText(R.id.tv_refund_date, "");
                break;
            case "1":
                helper.setText(R.id.tv_state, "退款成功").setText(R.id.tv_refund_date, order.getRef_time());
                break;
            default:
                helper.setText(R.id.tv_state, "").setText(R.id.tv_refund_date, "");
                break;
        }
        // Set visible on each bind, because the store name is always written below.
        helper.setVisibility(R.id.tv_store,View.VISIBLE);
        // Keeps the text between the full-width "（" and the last character, e.g. "Shop（Branch）"
        // gives "Branch". A name without "（" is shown whole, and a null name throws and falls back
        // to the full name.
        try {
            int start = order.getStore_name().indexOf("（");
            helper.setText(R.id.tv_store, start < 0 ? order.getStore_name() : order.getStore_name().substring(start + 1, order.getStore_name().length() - 1));
        } catch (Exception e) {
            helper.setText(R.id.tv_store, order.getStore_name());
        }
        // Each bind makes a new layout manager and item adapter, so a recycled row lists only the
        // goods of the order it now shows. Auto-measure lets the nested list take its content's
        // height.
        RecyclerView rvList = helper.getView(R.id.rv_list);
        rvList.setFocusableInTouchMode(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setAutoMeasureEnabled(true);
        rvList.setLayoutManager(layoutManager);
        final MyRefundItemAdapter itemAdapter = new MyRefundItemAdapter(rvList);
        itemAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // The position indexes the nested adapter's data, which is order.getRela_data(),
                // so the goods id is that of the tapped line.
                ABAppUtil.moveTo(mContext, GoodsDetailActivity.class, "goodsId", itemAdapter.getData().get(position).getGoods_id(), "shopId", shopId);
            }
        });
        rvList.setAdapter(itemAdapter);
        itemAdapter.setData(order.getRela_data());
    }
}
