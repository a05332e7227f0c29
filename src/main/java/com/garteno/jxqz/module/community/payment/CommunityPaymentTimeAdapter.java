/*
 * Lists the fixed payment options of one charge item as cells with a name and a price. The
 * selected option gets the highlighted background. Taps on a cell go to the listener that the
 * payment adapter installs, which moves the selected flag and records the option's price as the
 * amount to pay.
 */
package com.garteno.jxqz.module.community.payment;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;

public class CommunityPaymentTimeAdapter extends BGARecyclerViewAdapter<CommunityPaymentBean.PayBean.CostsOptionBean> {
    public CommunityPaymentTimeAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public CommunityPaymentTimeAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // The whole cell is the click target, and its position is passed to the listener.
        helper.setItemChildClickListener(R.id.adapter_content);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CommunityPaymentBean.PayBean.CostsOptionBean costsOptionBean) {
        bindTimeItem(helper, position, costsOptionBean);
    }

    protected void bindTimeItem(BGAViewHolderHelper helper, int position, CommunityPaymentBean.PayBean.CostsOptionBean costsOptionBean) {
        helper.setText(R.id.tv_time,costsOptionBean.getOp_name());
        // The price is shown with a currency unit appended.
        helper.setText(R.id.tv_amount,costsOptionBean.getOp_money()+"元");

        // Both branches set the background because cells are recycled and would otherwise keep an
        // old highlight.
        if(costsOptionBean.isSelected()){
            helper.setBackgroundRes(R.id.adapter_content, R.drawable.bg_community_blue);
        }else{
            helper.setBackgroundRes(R.id.adapter_content, R.drawable.bg_community_black_stoke);
        }
    }

}
