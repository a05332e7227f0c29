/*
 * Shows one selectable card per house account, with its owner, its address parts, its size and
 * type, and an owe marker. The selected card gets the highlighted background. The hosting screen
 * receives taps on each card's content view and moves the selected flag.
 */
package com.garteno.jxqz.module.community.payment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;

public class CommunityAccountAdapter extends BGARecyclerViewAdapter<CommunityPaymentBean> {
    public CommunityAccountAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public CommunityAccountAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // The whole card becomes the click target, so the screen's listener gets the tapped item's
        // position.
        helper.setItemChildClickListener(R.id.content);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CommunityPaymentBean model) {
        bindAccountItem(helper, position, model);
    }

    /**
     * The highlight comes only from the bean's selected flag, so a tap must update the flags and
     * refresh the adapter before the highlight moves.
     */
    protected void bindAccountItem(BGAViewHolderHelper helper, int position, CommunityPaymentBean payBean1) {
        if (payBean1.isSelected()) {
            helper.setBackgroundRes(R.id.content, R.drawable.bg_community_blue);
        } else {
            helper.setBackgroundRes(R.id.content, R.drawable.bg_community_black_stoke);
        }

        helper.setText(R.id.tv_name,payBean1.getOwner_name());
        // The floor, unit and house values are joined with no separator between them.
        helper.setText(R.id.tv_address,payBean1.getFloor_number()+payBean1.getUnit_number()+payBean1.getHouse_number());
        helper.setText(R.id.tv_address_info,payBean1.getHouse_size()+payBean1.getType_name());
        // Only an is_owe of 0 hides the marker; any other value shows it. Both branches set
        // visibility because a recycled holder keeps its last state.
        if(payBean1.getIs_owe()==0){
            helper.setVisibility(R.id.tv_owe,View.GONE);
        }else{
            helper.setVisibility(R.id.tv_owe,View.VISIBLE);
        }

    }

}
