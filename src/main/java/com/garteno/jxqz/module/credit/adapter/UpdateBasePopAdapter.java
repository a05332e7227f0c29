/*
 * Binds each UpdateBaseBean.DataBean into a row whose only content is its val text, and fillData
 * delegates to bindBasePopItem.
 */
package com.garteno.jxqz.module.credit.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.credit.bean.UpdateBaseBean;

/**
 * 修改基本资料 文字适配器
 */
public class UpdateBasePopAdapter extends BGARecyclerViewAdapter<UpdateBaseBean.DataBean> {

    public UpdateBasePopAdapter(RecyclerView recyclerView, int layoutResId) {
        super(recyclerView, layoutResId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, UpdateBaseBean.DataBean model) {
        bindBasePopItem(helper, position, model);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // The text view itself is the registered clickable child. Taps on it, rather than on other
        // parts of the row, reach the adapter's item-child click listener.
        helper.setItemChildClickListener(R.id.tv_credit_base_info_item);
    }

    protected void bindBasePopItem(BGAViewHolderHelper helper, int position, UpdateBaseBean.DataBean model) {
        helper.setText(R.id.tv_credit_base_info_item, model.getVal());

    }
}
