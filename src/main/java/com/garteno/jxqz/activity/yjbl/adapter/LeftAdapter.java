/*
 * Builds the left-hand category tree of the goods-type screen. Each parent row shows its category
 * name with selected styling and a nested MyListView of child categories driven by
 * LevelTwoListViewAdapter. Tapping a child marks it checked, clears the previously checked child,
 * redraws the child list and asks the fragment to load the right pane through
 * getRightData(category_id, 1). lasPos is one field for the whole adapter and records the last
 * tapped child index, with -1 meaning none.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.LeftTabModel;
import com.garteno.jxqz.activity.yjbl.fragment.YJBLGoodsTypeFragment;
import com.garteno.jxqz.view.MyListView;

/**
 * 功能:   详细分类--父item布局
 */

public class LeftAdapter extends BGARecyclerViewAdapter<LeftTabModel.CategorysBean> {

    //监听上一次的条目
    private int lasPos = -1;

    //右边主界面
    private YJBLGoodsTypeFragment fragment;


    /**
     * 创建适配器
     *
     * @param recyclerView 适配器需要设置给RecyclerView
     */
    public LeftAdapter(RecyclerView recyclerView, YJBLGoodsTypeFragment fragment) {
        super(recyclerView, R.layout.item_two_level_one);
        this.fragment = fragment;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, LeftTabModel.CategorysBean model) {
        bindCategory(helper, position, model);
    }


    //绑定一级头部的布局
    protected void bindCategory(BGAViewHolderHelper helper, int position, final LeftTabModel.CategorysBean category) {


         // A new child adapter is built on every bind, so each rebind rebuilds the child list from
         // category.getChildren().
         final MyListView view = (MyListView) helper.getView(R.id.listview);
        final LevelTwoListViewAdapter childAdapter = new LevelTwoListViewAdapter(mContext);
        view.setAdapter(childAdapter);
        //去除分割线
        view.setDivider(null);

        //设置点击监听
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the child that is already selected does nothing, so the right pane is
                // not reloaded.
                if (lasPos == position) {
                    return;
                }
                //ischeck控制是否要切换到红色
                if (lasPos != -1)
                    category.getChildren().get(lasPos).ischeck = false;
                // Only ischeck changes here; LevelTwoListViewAdapter reads it to choose red or
                // black styling.
                category.getChildren().get(position).ischeck = true;
                lasPos = position;
                // Redraws the child list so the styling of the old and new selection updates.
                childAdapter.notifyDataSetChanged();


                //局部刷新右边对应的子类

                fragment.getRightData(category.getChildren().get(position).getCategory_id(),1);

            }
        });

        // The listener reads the same children list that is set as the data here, so a list index
        // and a data index refer to the same child.
        childAdapter.setData(category.getChildren());


        //----------------下边的是绑定一级父类布局的部分--------------
        helper.setText(R.id.tv_level_one, category.getCategory_name());
        // A checked parent gets a visible marker, red text and a white background; otherwise the
        // marker is hidden, the text is black and the background transparent.
        if (category.ischeck()) {
            helper.getImageView(R.id.iv_level_one).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_level_one, mContext.getResources().getColor(R.color.style_red));
            helper.setBackgroundColorRes(R.id.rl_bg, R.color.white);
        } else {
            helper.getImageView(R.id.iv_level_one).setVisibility(View.GONE);
            helper.setTextColor(R.id.tv_level_one, mContext.getResources().getColor(R.color.font_black));
            helper.setBackgroundColorRes(R.id.rl_bg, R.color.transparent);
        }


        // A visible parent shows its children only when the list is non-empty, and resetting
        // lasPos to -1 stops the next tap from being taken for a repeat. A visible parent with a
        // null or empty list leaves the list view's visibility as it was.
        if (category.isVisible) {
            if (category.getChildren() != null && category.getChildren().size() > 0) {
                view.setVisibility(View.VISIBLE);
                lasPos = -1;
            }
        } else {
            view.setVisibility(View.GONE);
        }


    }


}
