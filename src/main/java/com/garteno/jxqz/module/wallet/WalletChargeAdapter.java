/*
 * Binds each charge option to a list row. The option's selected flag picks the row background, and
 * an is_first value of "1" shows the badge image. The amount goes through Util.intToDouble and
 * gets a 元 suffix. Each of the two bonus lines appears unless its amount string is exactly "0".
 * fillData hands every row to bindChargeOption, and taps on the row container come back as
 * item-child clicks.
 */
package com.garteno.jxqz.module.wallet;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.ChargeBean;
import com.garteno.jxqz.utils.Util;

public class WalletChargeAdapter extends BGARecyclerViewAdapter<ChargeBean.ChargeData.OptionBean> {



    public WalletChargeAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public WalletChargeAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // Registering cl_content here sends a tap anywhere on the row container to the adapter's
        // item-child click listener.
        helper.setItemChildClickListener(R.id.cl_content);
    }

    protected void bindChargeOption(BGAViewHolderHelper helper, int position, ChargeBean.ChargeData.OptionBean model) {
        if (model.isSelect()){
            helper.setBackgroundRes(R.id.cl_content,R.drawable.wallet_charge_selected);
        }else {
            helper.setBackgroundRes(R.id.cl_content,R.drawable.wallet_charge_unselected);
        }
        // TextUtils.equals accepts null, so a missing is_first hides the badge instead of
        // throwing.
        if (TextUtils.equals(model.getIs_first(),"1")){
            helper.setVisibility(R.id.iv_item_charge,View.VISIBLE);
        }else {
            helper.setVisibility(R.id.iv_item_charge,View.GONE);
        }
        helper.setText(R.id.tv_wallet_charge_amount, Util.intToDouble(model.getAmount())+"元");

        // This is a plain string match. Any other value shows the line with that value in its
        // text, including "0.00", an empty string or null, which gives "其它支付赠null元".
        if ("0".equals(model.getQt_give_amount())){
            helper.setVisibility(R.id.tv_other_charge_send_amount,View.GONE);
        }else {
            helper.setVisibility(R.id.tv_other_charge_send_amount,View.VISIBLE);
            helper.setText(R.id.tv_other_charge_send_amount, "其它支付赠"+ model.getQt_give_amount()+"元");
        }

        if ("0".equals(model.getRx_give_amount())){
            helper.setVisibility(R.id.tv_rx_charge_send_amount,View.GONE);
        }else {
            helper.setVisibility(R.id.tv_rx_charge_send_amount,View.VISIBLE);
            helper.setText(R.id.tv_rx_charge_send_amount, "融信支付赠"+ model.getRx_give_amount()+"元");
        }
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ChargeBean.ChargeData.OptionBean model) {
        // All binding lives in bindChargeOption, so subclasses can reuse it or override it.
        bindChargeOption(helper,position,model);
    }

}
