/*
 * Lists two kinds of address rows in one RecyclerView, choosing the layout from each
 * AddressesBean's type: type "1" rows show a store name, type "2" rows show a delivery address
 * with its default marker. getItemViewType returns a layout resource id as the view type, and
 * fillData hands every row to bindAddressItem, which binds the fields of the matching layout. The
 * set-default, edit and delete views are registered as item child clicks, so the hosting screen
 * handles them through the adapter's child click listener.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.AddressesBean;

public class AdapterAddressManager extends BGARecyclerViewAdapter<AddressesBean> {
    public AdapterAddressManager(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public AdapterAddressManager(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than "1", including "2", gets the second layout; getType must not return
        // null, or equals throws.
        if(getItem(position).getType().equals("1")){
            return R.layout.adapter_address_manager;
        }else if(getItem(position).getType().equals("2")){
            return R.layout.adapter_address_manager_two;
        }
        return R.layout.adapter_address_manager_two;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.tv_set_default);
        helper.setItemChildClickListener(R.id.tv_edit_address);
        helper.setItemChildClickListener(R.id.tv_delete_address);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, AddressesBean model) {
        bindAddressItem(helper, position, model);
    }

    /**
     * 绑定布局数据
     */
    protected void bindAddressItem(BGAViewHolderHelper helper, int position, AddressesBean bean){
        // Type is checked again so the fields bound here match the layout chosen in
        // getItemViewType.
        if(getItem(position).getType().equals("2")) {
            helper.setText(R.id.tv_rec_name_phone, bean.getRecv_name() + "  " + bean.getRecv_phone());
            TextView tv = helper.getTextView(R.id.tv_set_default);
            //**获取默认地址选中/未选中图片**//
            Drawable drawableSelected = helper.getConvertView().getContext().getResources().getDrawable(R.drawable.red_selected);
            Drawable drawableNoSelected = helper.getConvertView().getContext().getResources().getDrawable(R.drawable.red_no_selected);
            //**设置图片宽高**//
            drawableSelected.setBounds(0, 0, drawableSelected.getMinimumWidth(), drawableSelected.getMinimumHeight());
            drawableNoSelected.setBounds(0, 0, drawableNoSelected.getMinimumWidth(), drawableNoSelected.getMinimumHeight());
            // default_or "1" shows the default label and the selected icon; "0" hides the label
            // with INVISIBLE, keeping its space, and shows the unselected icon.
            if (bean.getDefault_or().equals("1")) {//有默认
                helper.setVisibility(R.id.tv_adapter_default, View.VISIBLE);
                tv.setCompoundDrawables(drawableSelected, null, null, null);
            } else if (bean.getDefault_or().equals("0")) {//无默认
                helper.setVisibility(R.id.tv_adapter_default, View.INVISIBLE);
                tv.setCompoundDrawables(drawableNoSelected, null, null, null);
            }
            helper.setText(R.id.tv_adapter_address_detail, bean.getArea_name() + bean.getRecv_addr());
        }else if(getItem(position).getType().equals("1")){
            // The first row hides bg_view with GONE so it takes no space; later rows use
            // INVISIBLE, which keeps its space in the row.
            if(position == 0){
                helper.setVisibility(R.id.bg_view, View.GONE);
            }else{
                helper.setVisibility(R.id.bg_view, View.INVISIBLE);
            }
            helper.setText(R.id.tv_address_name, bean.getStore_name());
        }
    }
}
