/*
 * Shows the user's saved receiving addresses in a RecyclerView, built on the BGA adapter base.
 * fillData hands each model to fillAddressView, which greys out entries whose is_able value is 2,
 * prints area plus street and name plus phone, and wires an edit icon. The icon opens
 * EditAddressActivity prefilled with that address. Taps on a row's content view go to whatever
 * item-child click listener the caller registers.
 */
package com.garteno.jxqz.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.EditAddressActivity;
import com.garteno.jxqz.http.bean.SCAddressListBean;

public class SureOrderAddressPopAdapter extends BGARecyclerViewAdapter<SCAddressListBean.RecvListBean> {

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, SCAddressListBean.RecvListBean model) {
        fillAddressView(viewHolderHelper, position, model);
    }

    public SureOrderAddressPopAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public SureOrderAddressPopAdapter(RecyclerView recyclerView, int layoutResId) {
        super(recyclerView, layoutResId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // Registers the content view as a child-click target, so taps on it reach the listener
        // passed to setOnItemChildClickListener.
        helper.setItemChildClickListener(R.id.content);
    }

    @Override
    public void setOnItemChildClickListener(BGAOnItemChildClickListener onItemChildClickListener) {
        super.setOnItemChildClickListener(onItemChildClickListener);
    }

    protected void fillAddressView(BGAViewHolderHelper helper, final int position, final SCAddressListBean.RecvListBean addressBean) {
        TextView addressBeanTextView = helper.getTextView(R.id.tv_pop_address);
        // An is_able value of 2 gets gray text; every other value gets the dark color.
        if (addressBean.getIs_able() == 2) {
            addressBeanTextView.setTextColor(mContext.getResources().getColor(R.color.font_gray));
        } else {
            addressBeanTextView.setTextColor(mContext.getResources().getColor(R.color.gas_black));
        }
        // The parts are joined with no separator, so any spacing has to come from the stored
        // values.
        helper.setText(R.id.tv_pop_address, addressBean.getRecv_area() + addressBean.getRecv_addr());
        helper.setText(R.id.tv_pop_info, addressBean.getRecv_name() + addressBean.getRecv_phone());
        helper.getView(R.id.iv_edit_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes every field the edit screen needs, plus type "1". It uses startActivity,
                // so no result comes back to this adapter, and the list changes only when its data
                // is reloaded.
                Intent intent = new Intent(mContext, EditAddressActivity.class);
                intent.putExtra("recv_id", addressBean.getRecv_id());
                intent.putExtra("type", "1");
                intent.putExtra("area_name", addressBean.getRecv_area());
                intent.putExtra("default_or", addressBean.getDefault_or());
                intent.putExtra("recv_name", addressBean.getRecv_name());
                intent.putExtra("recv_phone", addressBean.getRecv_phone());
                intent.putExtra("recv_addr", addressBean.getRecv_addr());
                intent.putExtra("lng", addressBean.getLng());
                intent.putExtra("lat", addressBean.getLat());
                mContext.startActivity(intent);
            }
        });

    }
}
