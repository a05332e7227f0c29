/*
 * Binds the items of GreenActivity's category strip. Each item shows its name and icon, drawn
 * green when the model's select flag is set and gray otherwise. Taps on the nav_adapter child go
 * to the child-click listener, which GreenActivity uses to move the selection.
 */
package com.garteno.jxqz.module.green;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.ImageLoader;

import core.util.DensityUtils;

public class GreenCategoryAdapter extends BGARecyclerViewAdapter<GreenBean.HeadBean.CategorysBean> {
    public GreenCategoryAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public GreenCategoryAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GreenBean.HeadBean.CategorysBean model) {
        bindCategoryItem(helper, position, model);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        // Registering nav_adapter is what lets GreenActivity.onItemChildClick receive category
        // taps under that id.
        helper.setItemChildClickListener(R.id.nav_adapter);
    }


    protected void bindCategoryItem(BGAViewHolderHelper helper, int position, GreenBean.HeadBean.CategorysBean model) {

        helper.setText(R.id.tv_nav_name, model.getCategory_name());
        ImageView imageView = helper.getImageView(R.id.iv_first_nav);
        // The image's selected state follows the model so its drawable can switch, and the name
        // color follows the same flag.
        imageView.setSelected(model.isSelect());
        if (model.isSelect()){
            helper.setTextColor(R.id.tv_nav_name, 0xFF00B927);
        } else {
            helper.setTextColor(R.id.tv_nav_name, 0xFF424242);
        }
        // The icon is loaded with 25dp, converted to pixels, as the last argument.
        ImageLoader.displayRImage(model.getIcon(), imageView, DensityUtils.dp2px(25.0F));
    }
}
