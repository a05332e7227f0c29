/*
 * Binds each gas-brand entry of a filter popup list into a row. The name is shown in red when the
 * entry's select flag is set and in the normal text color otherwise. Taps on the name view are
 * passed on as item-child clicks, and the nested list view in the row layout is kept hidden.
 */
package com.garteno.jxqz.module.oil.main;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;

/**
 * description: 加油
 */

public class PopOilBrandAdapter extends BGARecyclerViewAdapter<OilFilterBean.GasTypeBean> {


    public PopOilBrandAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public PopOilBrandAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    /**
     * Registering tv_oil_type_name as a click child sends taps on the name to the item-child click
     * listener set on this adapter. The super call keeps the base class registrations.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.tv_oil_type_name);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OilFilterBean.GasTypeBean model) {
        bindBrand(helper, position, model);
    }


    /**
     * The color is taken from model.isSelect() on every bind, with both branches setting it. After
     * a caller flips the flags and refreshes, recycled rows therefore repaint with the current
     * state.
     */
    protected void bindBrand(BGAViewHolderHelper helper, int position, OilFilterBean.GasTypeBean model) {


        helper.setText(R.id.tv_oil_type_name, model.getName());

        RecyclerView recyclerView = helper.getView(R.id.rv_oil_type_no);

        if(model.isSelect()){
            helper.setTextColorRes(R.id.tv_oil_type_name, R.color.red);
        }else{
            helper.setTextColorRes(R.id.tv_oil_type_name, R.color.text_color);
        }
        // Brand rows do not use the nested grid in rv_oil_type_no, so it is hidden and only the
        // name shows.
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));

    }


}
