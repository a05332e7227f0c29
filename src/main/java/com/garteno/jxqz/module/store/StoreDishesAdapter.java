/*
 * Binds a store's food dishes into a list. Each row shows the dish name, a recommendation count
 * with a suffix label, a marker shown only for recommended dishes, and the image from
 * getVideo_pic. Clicks on the dish image are registered as item-child clicks. fillData delegates
 * to fillDishes, so a subclass can override the binding.
 */
package com.garteno.jxqz.module.store;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.food.eat_food.EatFoodBean;
import com.garteno.jxqz.utils.ImageLoader;

/**
 * 店铺中吃货菜品列表适配器
 */
public class StoreDishesAdapter extends BGARecyclerViewAdapter<EatFoodBean.DataBean> {

    public StoreDishesAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int i) {
        super.setItemChildListener(helper, i);
        helper.setItemChildClickListener(R.id.iv_dishes);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int i, EatFoodBean.DataBean model) {
        fillDishes(helper, i, model);
    }

    protected void fillDishes(BGAViewHolderHelper helper, int i, EatFoodBean.DataBean model) {
        helper.setText(R.id.tv_dishes_name, model.getGood_name());
        helper.setText(R.id.tv_recommend_num, model.getLike_count() + "人推荐");
        // Only "1" shows the marker. GONE removes the marker's space from the layout, and because
        // both branches set visibility, a recycled row never keeps the old state.
        if (model.getIs_recommend().equals("1")) {
            //已推荐
            helper.setVisibility(R.id.iv_pai, View.VISIBLE);
        } else {
            //未推荐
            helper.setVisibility(R.id.iv_pai, View.GONE);
        }
        ImageView img = helper.getImageView(R.id.iv_dishes);
        ImageLoader.displayRImage(model.getVideo_pic(), img, 10);
    }

    /**
     * Keeps the first two characters after the first dot, so "12.345" becomes "12.34". If the
     * string is too short for that end index, substring throws.
     */
    private String priceFormat(String orderPrice) {
        int index = orderPrice.indexOf(".");
        return orderPrice.substring(0, index + 3);
    }
}
