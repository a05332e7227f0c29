/*
 * Binds the store's goods categories into a list, showing each category's name with a background
 * color chosen by the model's selection flag. The selection state lives in the model, not in the
 * adapter, so whatever changes isSelect must refresh the rows for the color to update. Only the
 * title view is registered for item-child clicks.
 */
package com.garteno.jxqz.module.store;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;

public class StoreCategoryAdapter extends BGARecyclerViewAdapter<StoreGoodsBean.DataBean.CateInfoBean> {

    public StoreCategoryAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public StoreCategoryAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int i) {
        super.setItemChildListener(helper, i);
        helper.setItemChildClickListener(R.id.tv_category_title);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int i, StoreGoodsBean.DataBean.CateInfoBean model) {
        fillCategory(helper, i, model);
    }

    protected void fillCategory(BGAViewHolderHelper helper, int i, StoreGoodsBean.DataBean.CateInfoBean model) {

        helper.setText(R.id.tv_category_title, model.getCategory_name());
        // Both branches set a background, so a recycled row never keeps the previous item's
        // highlight.
        if(model.isSelect()){
            helper.setBackgroundRes(R.id.tv_category_title,R.color.background);
        }else{
            helper.setBackgroundRes(R.id.tv_category_title,R.color.white);
        }
    }



}
