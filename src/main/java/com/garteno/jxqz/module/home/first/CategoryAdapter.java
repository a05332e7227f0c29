/*
 * Shows each commodity category in a RecyclerView cell. The library calls fillData for every bound
 * position, which writes the category name and hands the icon value to ImageLoader. Taps on the
 * nav_adapter view are registered as item-child clicks for whatever listener is set on the
 * adapter.
 */
package com.garteno.jxqz.module.home.first;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.CommodityClassifyListBean;
import com.garteno.jxqz.utils.ImageLoader;

public class CategoryAdapter extends BGARecyclerViewAdapter<CommodityClassifyListBean> {


    public CategoryAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * The layout passed here must contain tv_nav_name, iv_first_nav and nav_adapter, because
     * binding and click registration look up those ids.
     */
    public CategoryAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CommodityClassifyListBean model) {
        bindCategoryItem(helper, position, model);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.nav_adapter);
    }


    protected void bindCategoryItem(BGAViewHolderHelper helper, int position, CommodityClassifyListBean model) {
        helper.setText(R.id.tv_nav_name, model.getCategory_name());
        ImageView view = helper.getImageView(R.id.iv_first_nav);
        ImageLoader.displayImage(model.getIcon(), view);
    }


}
