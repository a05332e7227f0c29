/*
 * Binds each charge item of the selected account and picks one of three input modes from
 * costs_type. Mode "1" shows a nested three-column grid of fixed options, "2" shows an editable
 * amount field, and "3" shows a read-only field filled with the price. Each mode writes the amount
 * to pay into the item's real_amount, which the hosting screen reads when tv_pay is tapped.
 * Because rows are recycled, each bind resets the visibilities it uses and removes the text
 * watcher left in the field's tag before a new one can be added.
 */
package com.garteno.jxqz.module.community.payment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;

public class CommunityPaymentAdapter extends BGARecyclerViewAdapter<CommunityPaymentBean.PayBean> {
    public CommunityPaymentAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public CommunityPaymentAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.content);
        // A tap on the pay button reaches the hosting screen with this row's position, and the
        // screen reads that item's real_amount.
        helper.setItemChildClickListener(R.id.tv_pay);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CommunityPaymentBean.PayBean communityPaymentBean) {
        bindPaymentItem(helper, position, communityPaymentBean);
    }

    protected void bindPaymentItem(BGAViewHolderHelper helper, int position, CommunityPaymentBean.PayBean paybean) {
        helper.setText(R.id.tv_property_management_fees, paybean.getCosts_name());

        helper.setVisibility(R.id.tv_payment_factor,View.VISIBLE);
        helper.setText(R.id.tv_payment_factor,"缴费系数:"+paybean.getModulus());
        // An empty start date hides the time line. A start date alone shows only the start. A
        // start and an expiry date are shown together on one line.
        if(TextUtils.isEmpty(paybean.getPayment_start())){
            helper.setVisibility(R.id.tv_price,View.GONE);
        }else{
            helper.setVisibility(R.id.tv_price,View.VISIBLE);
            if(TextUtils.isEmpty(paybean.getPayment_expire())){
                helper.setText(R.id.tv_price,"缴费时间:"+paybean.getPayment_start());
            }else{
                helper.setText(R.id.tv_price,"缴费时间:"+paybean.getPayment_start()+"，到期时间:"+paybean.getPayment_expire());
            }

        }

        if(paybean.getIs_owe()==0){
            helper.setVisibility(R.id.tv_owe,View.GONE);
        }else{
            helper.setVisibility(R.id.tv_owe,View.VISIBLE);
        }

        // Only an exact empty string hides the remark and its divider line.
        if("".equals(paybean.getRemark())){
            helper.setText(R.id.tv_remark, paybean.getRemark());
            helper.setVisibility(R.id.line1,View.GONE);
            helper.setVisibility(R.id.tv_remark,View.GONE);
        }else{
            helper.setText(R.id.tv_remark, paybean.getRemark());
            helper.setVisibility(R.id.tv_remark,View.VISIBLE);
            helper.setVisibility(R.id.line1,View.VISIBLE);
        }
        RecyclerView rvTime = helper.getView(R.id.rv_time);
        EditText etAmount = helper.getView(R.id.et_amount);
        // In mode "2" the watcher is stored in the field's tag under the et_amount id. Removing it
        // here stops a recycled field from writing typed text into the bean of the row it showed
        // before.
        Object oldWatcher = etAmount.getTag(R.id.et_amount);
        if(oldWatcher instanceof TextWatcher){
            etAmount.removeTextChangedListener((TextWatcher) oldWatcher);
            etAmount.setTag(R.id.et_amount, null);
        }
        TextView tvPay= helper.getTextView(R.id.tv_pay);
        // Each bind in this mode builds a new options adapter and grid layout for the nested list.
        if("1".equals(paybean.getCosts_type())){
            rvTime.setVisibility(View.VISIBLE);
            rvTime.setLayoutManager(new GridLayoutManager(rvTime.getContext(),3));
            helper.setVisibility(R.id.amount,View.GONE);
            etAmount.setVisibility(View.GONE);
            CommunityPaymentTimeAdapter communityPaymentTimeAdapter=new CommunityPaymentTimeAdapter(rvTime ,R.layout.adapter_community_payment_time);
            rvTime.setAdapter(communityPaymentTimeAdapter);
            communityPaymentTimeAdapter.setData(paybean.getCosts_option());
            tvPay.setText("去支付");
            // The button shows the price of a selected option. If several options are flagged, the
            // last one wins. If none is flagged, the plain label set just above stays.
            for(int i=0;i<communityPaymentTimeAdapter.getData().size();i++){
                if(communityPaymentTimeAdapter.getData().get(i).isSelected()){
                    tvPay.setText("￥"+communityPaymentTimeAdapter.getData().get(i).getOp_money()+"去支付");
                }
            }
            communityPaymentTimeAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
                @Override
                public void onItemChildClick(ViewGroup parent, View childView, int position) {
                    if(childView.getId() == R.id.adapter_content){
                        for(int i=0;i<communityPaymentTimeAdapter.getData().size();i++){
                            if(position==i){
                                // Only the tapped option's price is copied into real_amount,
                                // replacing any earlier choice.
                                paybean.setReal_amount(""+communityPaymentTimeAdapter.getData().get(i).getOp_money());
                                communityPaymentTimeAdapter.getData().get(i).setSelected(true);
                            }else{
                                communityPaymentTimeAdapter.getData().get(i).setSelected(false);
                            }
                        }
                        // The inner refresh moves the option highlight. The outer refresh rebinds
                        // this row, so the button label picks up the newly selected price.
                        communityPaymentTimeAdapter.notifyDataSetChanged();
                        notifyDataSetChanged();
                    }
                }
            });
        }else if("2".equals(paybean.getCosts_type())){
            rvTime.setVisibility(View.GONE);
            helper.setVisibility(R.id.amount,View.VISIBLE);
            etAmount.setVisibility(View.VISIBLE);
            // This makes the field editable again in case a recycled view was made non-focusable
            // by mode "3".
            etAmount.setFocusableInTouchMode(true);
            TextWatcher amountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is ignored, so clearing the field keeps the last non-empty amount
                    // in real_amount.
                    if(!TextUtils.isEmpty(s)){
                        String amount=s.toString();
                        paybean.setReal_amount(amount);
                    }
                }
            };
            etAmount.addTextChangedListener(amountWatcher);
            etAmount.setTag(R.id.et_amount, amountWatcher);
            tvPay.setText("去支付");
        }else if("3".equals(paybean.getCosts_type())){
            rvTime.setVisibility(View.GONE);
            helper.setVisibility(R.id.amount,View.VISIBLE);
            etAmount.setVisibility(View.VISIBLE);
            // No watcher is attached at this point, because any old one was removed above, so
            // setting the text changes no bean.
            etAmount.setText(paybean.getCosts_price());
            etAmount.setFocusable(false);
            // The fixed price becomes the amount to pay as soon as the row binds, so a tap on pay
            // needs no input.
            paybean.setReal_amount(paybean.getCosts_price());
            tvPay.setText("去支付");
        }

    }

    private void payment(String price){


    }

}
