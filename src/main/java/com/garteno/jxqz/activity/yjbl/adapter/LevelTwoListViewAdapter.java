/*
 * Fills the child category rows inside each LeftAdapter parent row. bindChild writes the category
 * name and, from the model's ischeck flag, picks a red icon and red text or a black icon and black
 * text. The flag is set by LeftAdapter's click listener, which then calls notifyDataSetChanged so
 * these rows are redrawn.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.LeftTabModel;

/**
 * 功能:   详细分类 --子item布局
 */

public class LevelTwoListViewAdapter extends BGAAdapterViewAdapter<LeftTabModel.CategorysBean.ChildrenBean> {
    /**
     * 创建适配器
     *
     * @param context 上下文
     */
    public LevelTwoListViewAdapter(Context context) {
        super(context, R.layout.item_two_level_two);
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, LeftTabModel.CategorysBean.ChildrenBean model) {
        bindChild(helper, position, model);

    }

    //子条目数据填充
    protected void bindChild(BGAViewHolderHelper helper, int position, LeftTabModel.CategorysBean.ChildrenBean model) {
        helper.setText(R.id.tv_level_two, model.getCategory_name());
        // Both branches set icon and colour, so a reused row never keeps the styling of its
        // previous child.
        if (model.ischeck) {
            helper.getImageView(R.id.iv_level_two).setImageResource(R.drawable.red_icon_child);
            helper.setTextColor(R.id.tv_level_two, mContext.getResources().getColor(R.color.red));
        } else {
            helper.getImageView(R.id.iv_level_two).setImageResource(R.drawable.black_icon_child);
            helper.setTextColor(R.id.tv_level_two, mContext.getResources().getColor(R.color.font_black));
        }

    }


}
