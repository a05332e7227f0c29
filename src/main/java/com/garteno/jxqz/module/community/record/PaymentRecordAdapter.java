/*
 * Binds each CommunityRecordBean to one row of the payment record list: type, amount, store name,
 * house number, payment channel and time go straight into their TextViews. The owner's name is
 * masked before display. fillData, called by the base adapter for each row, forwards to
 * bindRecord.
 */
package com.garteno.jxqz.module.community.record;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;

public class PaymentRecordAdapter extends BGARecyclerViewAdapter<CommunityRecordBean>{
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CommunityRecordBean model) {
        // Binding lives in bindRecord, which fillData forwards to for each row.
        bindRecord(helper,position, model);
    }

    public PaymentRecordAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public PaymentRecordAdapter(RecyclerView recyclerView, int modelLayoutId) {
        super(recyclerView, modelLayoutId);
    }

    protected void bindRecord(BGAViewHolderHelper helper, int position, CommunityRecordBean model) {
        helper.setText(R.id.tv_record_type,model.getCosts_name());
        helper.setText(R.id.tv_record_amount,model.getPay_money());
        // Mask all but the last character of the owner's name
        StringBuilder owner_name = new StringBuilder();
        // For example, a three-character name shows as two asterisks followed by its last
        // character. A null or empty name leaves tv_account_name empty.
        if(model.getOwner_name()!=null&&!model.getOwner_name().equals("")&&model.getOwner_name().length()>0){
            // The guard above ensures at least one character, so the substring index is never
            // negative and yields only the last character.
            String s = model.getOwner_name().substring(model.getOwner_name().length() - 1);
            // Runs length minus one times, giving one asterisk per hidden character.
            for(int i=0;i<model.getOwner_name().length()-1;i++){
                owner_name.append("*");
            }
            owner_name.append(s);
        }
        // Set on every bind, so a recycled row never keeps a name from an earlier record.
        helper.setText(R.id.tv_account_name,owner_name.toString());
        helper.setText(R.id.tv_community_name,model.getStore_name());
        helper.setText(R.id.tv_community_address,model.getHouse_number());
        helper.setText(R.id.tv_payment_channel,model.getPay_type());
        helper.setText(R.id.tv_payment_time,model.getCtime());
    }
}
