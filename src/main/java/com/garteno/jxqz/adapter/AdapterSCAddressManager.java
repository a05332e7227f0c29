/*
 * Binds delivery-address entries into rows through the BGA adapter base class: fillData hands each
 * model to fillAddressItem, which writes name, phone, default marker and full address. Taps on the
 * set-default, edit and delete views are registered as item-child clicks, so they reach whatever
 * item-child listener is set on the adapter rather than being handled here.
 */
package com.garteno.jxqz.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.SCAddressListBean;

public class AdapterSCAddressManager extends BGARecyclerViewAdapter<SCAddressListBean.RecvListBean> {


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SCAddressListBean.RecvListBean o) {
        fillAddressItem(helper, position, o);
    }

    public AdapterSCAddressManager(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public AdapterSCAddressManager(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }


    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Registering these ids makes the helper report taps on them, with the row position, to
        // the adapter's item-child click listener.
        helper.setItemChildClickListener(com.garteno.jxqz.R.id.tv_set_default);
        helper.setItemChildClickListener(com.garteno.jxqz.R.id.tv_edit_address);
        helper.setItemChildClickListener(com.garteno.jxqz.R.id.tv_delete_address);


    }

    protected void fillAddressItem(BGAViewHolderHelper helper, int position, SCAddressListBean.RecvListBean model) {
        helper.setText(R.id.tv_rec_name_phone, model.getRecv_name() + "  " + model.getRecv_phone());
        TextView _tvIsDefault = helper.getTextView(R.id.tv_set_default);
        //这里做一下判断 是否为默认地址 ，然后把为True的那个 显示出来
        Drawable defaultDrawable = helper.getConvertView().getContext().getResources().getDrawable(R.drawable.red_selected);
        // Both drawables are loaded on every bind from the row's own context, so no Context needs
        // to be passed to the adapter.
        Drawable noDefaultDrawable = helper.getConvertView().getContext().getResources().getDrawable(R.drawable.red_no_selected);
        // setCompoundDrawables draws a drawable only within its bounds, so without these calls the
        // icons would have zero size and not appear.
        defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable.getMinimumHeight());
        noDefaultDrawable.setBounds(0, 0, noDefaultDrawable.getMinimumWidth(), noDefaultDrawable.getMinimumHeight());

        // Only "1" and "0" are handled. Any other value leaves the default label and icon as the
        // recycled row last had them.
        if (model.getDefault_or().equals("1")) {
            helper.setVisibility(R.id.tv_adapter_default, View.VISIBLE);
            _tvIsDefault.setCompoundDrawables(defaultDrawable, null, null, null);
        } else if (model.getDefault_or().equals("0")) {
            helper.setVisibility(R.id.tv_adapter_default, View.INVISIBLE);
            _tvIsDefault.setCompoundDrawables(noDefaultDrawable, null, null, null);
        }
        // Area and detailed address are concatenated directly with no separator between them.
        helper.setText(R.id.tv_adapter_address_detail, model.getRecv_area() + model.getRecv_addr());
    }


}
