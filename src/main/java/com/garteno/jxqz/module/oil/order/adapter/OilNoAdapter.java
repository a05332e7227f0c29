/*
 * Lists the oil price entries of a station by oil name and styles each label by its select flag. A
 * selected entry is red-outlined with red text, and any other is black-outlined with normal text.
 * Taps on tv_name reach the adapter's child-click listener.
 */
package com.garteno.jxqz.module.oil.order.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.oil.order.OilGasDetailBean;

public class OilNoAdapter extends BGARecyclerViewAdapter<OilGasDetailBean.OilPriceListBean> {
    public OilNoAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.tv_name);
    }
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, OilGasDetailBean.OilPriceListBean model) {
        bindOilNoItem(helper, position, model);
    }

    protected void bindOilNoItem(BGAViewHolderHelper helper, int position, OilGasDetailBean.OilPriceListBean oilPriceListBean) {
        helper.setText(R.id.tv_name,oilPriceListBean.getOilName());
        // Styles are set in both branches so a recycled row never keeps the previous entry's
        // selected look.
        if (oilPriceListBean.isSelect()){
            helper.setBackgroundRes(R.id.tv_name,R.drawable.bg_red_stoke);
            helper.setTextColorRes(R.id.tv_name,R.color.red);
        }else {
            helper.setBackgroundRes(R.id.tv_name,R.drawable.bg_black_stoke);
            helper.setTextColorRes(R.id.tv_name,R.color.text_color);
        }
    }
}
