/*
 * Lists completed order checks from day stats, one row per order. Each row shows the total, the
 * delivery type, a fixed "核单完成" status, the time, the checker's name and the masked username.
 * Below these, a nested RecyclerView lists the order's goods through MyConfirmItemAdapter. Taps on
 * iv_refund_or reach the owning screen through the item child click listener.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.DayStatsBean;
import com.garteno.jxqz.utils.Util;

/**
 * 功能:   核单完毕列表
 */

public class MyConfirmListAdapter extends BGARecyclerViewAdapter<DayStatsBean.DataBean.DayListBean> {
    /**
     * 创建适配器
     *
     * @param recyclerView 适配器需要设置给RecyclerView
     */
    public MyConfirmListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_my_confrim_list);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Only iv_refund_or forwards taps; the row body does not.
        helper.setItemChildClickListener(R.id.iv_refund_or);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, DayStatsBean.DataBean.DayListBean model) {
        bindDayList(helper, position, model);
    }

    protected void bindDayList(BGAViewHolderHelper helper, int position, DayStatsBean.DataBean.DayListBean model) {
        helper.setText(R.id.tv_money, "¥" + model.getTotal_amount());
        // Made visible on every bind; a type code other than "1" to "3" leaves the previous row's
        // text, and a null code throws NullPointerException.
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
        // A phone-number username is masked to characters 0–2 and 7–10, e.g. "13812345678" becomes
        // "138****5678". Any other username shows as is, and null shows empty.
        helper
                .setText(R.id.tv_state, "核单完成")
                .setText(R.id.tv_refund_date, model.getCtime())
                .setText(R.id.tv_confirm_member, model.getTruename())
                .setText(R.id.tv_username, Util.getNickName(model.getUsername()));

        RecyclerView recyclerView = helper.getView(R.id.rv_list);
        // Stops the nested list from taking focus in touch mode.
        recyclerView.setFocusableInTouchMode(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Auto-measure lets the nested list size itself to its goods inside the outer row.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // A new layout manager and goods adapter are created on every bind, so a reused row never
        // shows the goods of its previous order.
        MyConfirmItemAdapter confirmItemAdapter = new MyConfirmItemAdapter(recyclerView);
        recyclerView.setAdapter(confirmItemAdapter);
        confirmItemAdapter.setData(model.getGoods_data());
    }
}
