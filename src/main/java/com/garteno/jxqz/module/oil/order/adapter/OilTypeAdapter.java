/*
 * Lists oil types by name and shows a type only when it has at least one price entry. A shown type
 * is styled red when selected and black otherwise. Taps on tv_name reach the adapter's child-click
 * listener.
 */
package com.garteno.jxqz.module.oil.order.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.oil.order.OilGasDetailBean;

public class OilTypeAdapter extends BGARecyclerViewAdapter<OilGasDetailBean.OilTypeBean> {
    public OilTypeAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.tv_name);
    }
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OilGasDetailBean.OilTypeBean model) {
        bindOilTypeItem(helper, position, model);
    }

    protected void bindOilTypeItem(BGAViewHolderHelper helper, int position, OilGasDetailBean.OilTypeBean oilTypeBean) {
        // The price list must not be null. Types with no entries are hidden with GONE rather than
        // dropped from the data, so adapter positions still match the underlying list.
        if (oilTypeBean.getOilPriceListBeans().size()>0) {
            // VISIBLE is set again because a recycled row may have been hidden by an earlier empty
            // type.
            helper.setVisibility(R.id.tv_name, View.VISIBLE);
            helper.setText(R.id.tv_name, oilTypeBean.getName());
            if (oilTypeBean.isSelect()) {
                helper.setBackgroundRes(R.id.tv_name, R.drawable.bg_red_stoke);
                helper.setTextColorRes(R.id.tv_name, R.color.red);
            } else {
                helper.setBackgroundRes(R.id.tv_name, R.drawable.bg_black_stoke);
                helper.setTextColorRes(R.id.tv_name, R.color.text_color);
            }
        }else {
            helper.setVisibility(R.id.tv_name,View.GONE);
        }
    }
}
