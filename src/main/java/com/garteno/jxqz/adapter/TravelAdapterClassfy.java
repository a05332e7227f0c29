/*
 * Binds article entries in a BGA recycler list. fillData passes each item to bindArticle, which
 * sets the title text and loads the image into the row's ImageView. The row layout comes from the
 * constructor argument, so that layout must contain tv_item_travel_strategy and
 * iv_item_travel_strategy.
 */
package com.garteno.jxqz.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.data.TravelListBeanOne;
import com.garteno.jxqz.utils.ImageLoader;

public class TravelAdapterClassfy extends BGARecyclerViewAdapter<TravelListBeanOne.DataBean.ArticleListBean> {


    public TravelAdapterClassfy(RecyclerView recyclerView, int adapterItemLayoutResId) {
        super(recyclerView, adapterItemLayoutResId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int viewType, TravelListBeanOne.DataBean.ArticleListBean model) {
        bindArticle(helper, viewType, model);
    }

    protected void bindArticle(BGAViewHolderHelper helper, int viewType, TravelListBeanOne.DataBean.ArticleListBean model) {
        helper.setText(R.id.tv_item_travel_strategy, model.getTitle());
        ImageView iv = helper.getImageView(R.id.iv_item_travel_strategy);
        // This image load has no try block, so an exception thrown by ImageLoader reaches the
        // caller.
        ImageLoader.displayImage(model.getImage(), iv);

    }

    public TravelAdapterClassfy(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
