/*
 * Binds dish list rows for a RecyclerView: each row shows a rounded video thumbnail, a rank number
 * for the first three positions, like count, dish name, recommendation reason and two action
 * icons. The recommend icon's image and the taste icon's visibility are chosen from the row's
 * fields.
 */
package com.garteno.jxqz.module.food.eat_food;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.ImageLoader;

public class EatFoodAdapter extends BGARecyclerViewAdapter<EatFoodBean.DataBean> {
    public EatFoodAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * @param recyclerView
     * @param itemLayoutId item布局文件layoutId
     */
    public EatFoodAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, EatFoodBean.DataBean model) {
        fillFoodItem(helper, position, model);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Registers three child views for clicks, so a listener set on the adapter can tell the
        // recommend icon, taste icon and content area apart.
        helper.setItemChildClickListener(R.id.iv_recommend);
        helper.setItemChildClickListener(R.id.iv_taste);
        helper.setItemChildClickListener(R.id.content);
    }

    protected void fillFoodItem(BGAViewHolderHelper helper, int position, EatFoodBean.DataBean item) {
        ImageView icon = helper.getImageView(R.id.iv_food_icon);
        ImageLoader.displayRImage(item.getVideo_pic(), icon, 10);
        helper.getImageView(R.id.iv_play);
        // Ranks are one-based for the top three rows only, e.g. position 2 shows "3"; later rows
        // use INVISIBLE rather than GONE so the layout keeps the same spacing.
        if (position < 3) {
            helper.setText(R.id.tv_num, "" + (position + 1));
            helper.setVisibility(R.id.tv_num, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.tv_num, View.INVISIBLE);
        }
        helper.setText(R.id.tv_heat, item.getLike_count());
        helper.setText(R.id.tv_food_name, item.getGood_name());
        helper.setText(R.id.tv_recommend_reason, item.getRecommend_reason());
        helper.getImageView(R.id.iv_taste);
        ImageView recommend = helper.getImageView(R.id.iv_recommend);
        // A value of exactly "1" selects the recommended drawable; any other value shows the
        // not-yet-recommended one.
        if (item.getIs_recommend().equals("1")) {
            recommend.setImageResource(R.drawable.food_recommended);
        } else {
            recommend.setImageResource(R.drawable.food_recommend);
        }

        // A store id of "0" hides the taste icon while keeping its space; any other id shows it.
        if(item.getStore_id().equals("0")){
            helper.getView(R.id.iv_taste).setVisibility(View.INVISIBLE);
        }else{
            helper.getView(R.id.iv_taste).setVisibility(View.VISIBLE);
        }

    }
}
