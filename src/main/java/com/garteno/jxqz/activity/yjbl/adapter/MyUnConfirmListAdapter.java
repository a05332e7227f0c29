/*
 * Lists orders awaiting confirmation, one row per ListBean. bindUnConfirmItem writes the original
 * amount, the remarks, the order time and a nickname built from the phone number by
 * Util.getNickName. It then fills the row's nested RecyclerView with a new MyUnConfirmItemAdapter
 * over the order's items. The refund icon is registered as an item-child click for the listener
 * set on this adapter.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.MyUnConfirmListBean;
import com.garteno.jxqz.utils.Util;

public class MyUnConfirmListAdapter extends BGARecyclerViewAdapter<MyUnConfirmListBean.ListBean> {
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MyUnConfirmListBean.ListBean model) {
        bindUnConfirmItem(helper, position, model);
    }

    public MyUnConfirmListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_my_un_confrim_list);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.iv_refund_or);
    }

    protected void bindUnConfirmItem(BGAViewHolderHelper helper, int position, MyUnConfirmListBean.ListBean order) {
        helper.setText(R.id.tv_money, "¥" + order.getOri_amount());
        // Three leading spaces pad the remark. A null remark shows as "   null" through string
        // concatenation.
        helper.setText(R.id.tv_remark, "   " +order.getRemarks());
            // Here tv_state holds the fixed label "订单时间", and tv_refund_date holds the creation
            // time.
            helper.setText(R.id.tv_state, "订单时间").setText(R.id.tv_refund_date, order.getCtime()).setText(R.id.tv_username, Util.getNickName(order.getPhone()));
        RecyclerView rvList = helper.getView(R.id.rv_list);
        rvList.setFocusableInTouchMode(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setAutoMeasureEnabled(true);
        rvList.setLayoutManager(layoutManager);
        // No item-click listener is attached to the nested adapter, so taps on goods lines are not
        // handled here.
        MyUnConfirmItemAdapter itemAdapter = new MyUnConfirmItemAdapter(rvList);
        rvList.setAdapter(itemAdapter);
        itemAdapter.setData(order.getItems());
    }
}
