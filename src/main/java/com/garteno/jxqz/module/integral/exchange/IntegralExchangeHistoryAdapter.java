/*
 * Binds exchange-history records to RecyclerView rows through the BGA adapter base, with fillData
 * passing each record to fillExchangeHistory. For each row it sets the goods name and the exchange
 * time. Delivery status and recipient address appear only when the record carries receiving info.
 * The price is shown as points alone, or as points plus money. The child view with id content is
 * registered as a click target, so the host's item-child listener gets taps on it.
 */
package com.garteno.jxqz.module.integral.exchange;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;

public class IntegralExchangeHistoryAdapter extends BGARecyclerViewAdapter<ExchangeHistoryBean> {

    public IntegralExchangeHistoryAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public IntegralExchangeHistoryAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
        super.setItemChildListener(viewHolderHelper, viewType);
        // Without this registration, taps on the content view never reach the listener set through
        // setOnItemChildClickListener.
        viewHolderHelper.setItemChildClickListener(R.id.content);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ExchangeHistoryBean model) {
        fillExchangeHistory(helper, position, model);
    }

    /**
     * Views are recycled across records, so both receiving-info checks set visibility in each
     * branch rather than relying on the row's previous state.
     */
    protected void fillExchangeHistory(BGAViewHolderHelper helper, int position, ExchangeHistoryBean o) {
        //内容
        helper.setText(R.id.tv_integral_good_name, o.getGoods_name());
        // With no receiving info, the status view becomes INVISIBLE and keeps its layout space,
        // while the address view below becomes GONE and collapses.
        if (o.getRecv_info() != null) {
            helper.setVisibility(R.id.tv_rec_status, View.VISIBLE);
            if (o.getRecv_info().getPs_status() != null) {
                // Status codes "0", "1" and "2" map to awaiting shipment, shipped and delivered;
                // any other code sets no text here.
                switch (o.getRecv_info().getPs_status()) {
                    case "0":
                        helper.setText(R.id.tv_rec_status, "待发货");
                        break;
                    case "1":
                        helper.setText(R.id.tv_rec_status, "已发货");
                        break;
                    case "2":
                        helper.setText(R.id.tv_rec_status, "已送达");
                        break;
                }
            }
        } else {
            helper.setVisibility(R.id.tv_rec_status, View.INVISIBLE);
        }

        if (o.getRecv_info() != null) {
            helper.setVisibility(R.id.tv_integral_address, View.VISIBLE);
            // Area and street address are joined with no separator, and the recipient name goes on
            // a second line.
            helper.setText(R.id.tv_integral_address, "收货地址：" + o.getRecv_info().getRecv_area() + o.getRecv_info().getRecv_addr()
                                          + "\n收货人：" + o.getRecv_info().getRecv_name());
        } else {
            helper.setVisibility(R.id.tv_integral_address, View.GONE);
        }
        helper.setText(R.id.tv_exchange_time, o.getPay_time());

        // This is a string comparison, so only the exact text "0" counts as free of money; e.g.
        // points 100 and money "0" give "100积分", money "5" gives "100积分+5元", and "0.00" takes the
        // second branch.
        if ("0".equals(o.getMoney_price())) {
            helper.setText(R.id.tv_integral_amount, o.getPoint_price() + "积分");
        } else {
            helper.setText(R.id.tv_integral_amount, o.getPoint_price() + "积分+" + o.getMoney_price() + "元");
        }

    }
}
