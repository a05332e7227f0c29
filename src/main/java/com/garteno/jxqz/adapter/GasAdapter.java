/*
 * Binds payment-history account entries to BGA-library rows, showing the account number and the
 * address line when the address is non-empty. Taps on the row's R.id.content child go to the
 * item-child click listener that the BGA adapter dispatches to.
 */
package com.garteno.jxqz.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.PaymentHistoryBean;

/**
 * 功能描述：天燃气账号
 */

public class GasAdapter extends BGARecyclerViewAdapter<PaymentHistoryBean.InfoBean> {
    public GasAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public GasAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, PaymentHistoryBean.InfoBean model) {
        bindInfoItem(viewHolderHelper, position, model);
    }


    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // Registering R.id.content makes the BGA adapter forward its clicks to the adapter's
        // item-child click listener.
        helper.setItemChildClickListener(R.id.content);
    }

    protected void bindInfoItem(BGAViewHolderHelper helper, int position, PaymentHistoryBean.InfoBean model) {
        helper.setText(R.id.tv_account_numbers,model.getNo());
        // An empty address makes the name row INVISIBLE, which keeps its space. Both branches set
        // visibility because recycled rows may still hold the previous state.
        if(model.getDsaddress().equals("")){
            helper.setVisibility(R.id.account_name,View.INVISIBLE);
        }else {
            helper.setVisibility(R.id.account_name,View.VISIBLE);
            helper.setText(R.id.tv_account_name,model.getDsaddress());
        }
    }
}
