/*
 * Draws the category tabs above the goods list, each with a name and a description, styled as
 * selected or unselected according to the model's isSelect flag. A tapped goods_title view is
 * forwarded as an item-child click. The listener must update the flags and refresh the list to
 * move the highlight.
 */
package com.garteno.jxqz.module.home.first;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;

public class FirstGoodsTitleAdapter extends BGARecyclerViewAdapter<FirstGoodsBean.CategorysBean> {

    public FirstGoodsTitleAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public FirstGoodsTitleAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.goods_title);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FirstGoodsBean.CategorysBean model) {
        bindFirstGoodsTitleItem(helper, position, model);
    }

    protected void bindFirstGoodsTitleItem(BGAViewHolderHelper helper, int position, FirstGoodsBean.CategorysBean model) {
        // Both branches set the name colour, the description background and the description
        // colour, so a recycled holder never keeps the previous item's style. Selected tabs get a
        // red background with white description text.
        if (model.isSelect()) {
            helper.setTextColorRes(R.id.tv_first_goods_title, R.color.first_goods_title);
            helper.setBackgroundRes(R.id.tv_first_goods_title_, R.drawable.first_goods_title_red_bg);
            helper.setTextColorRes(R.id.tv_first_goods_title_, R.color.white);
        } else {
            helper.setTextColorRes(R.id.tv_first_goods_title, R.color.font_black);
            helper.setBackgroundRes(R.id.tv_first_goods_title_, R.drawable.first_goods_title_null_bg);
            helper.setTextColorRes(R.id.tv_first_goods_title_, R.color.content);
        }
        helper.setText(R.id.tv_first_goods_title, model.getCategory_name());
        helper.setText(R.id.tv_first_goods_title_, model.getDescription());
    }


}
