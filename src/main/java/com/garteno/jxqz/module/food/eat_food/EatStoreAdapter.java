/*
 * Binds each restaurant row: cover image, name, a star image for ratings "1" to "3", up to three
 * dish video thumbnails with play icons, and the recommend reason. fillData hands every row to
 * fillStore. setItemChildListener registers six child views, and clicks on them reach the
 * item-child click listener, which in EatStoreFragment switches on these same ids.
 */
package com.garteno.jxqz.module.food.eat_food;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.ImageLoader;

/**
 * 品尝页面 - 餐厅Adapter
 */
public class EatStoreAdapter extends BGARecyclerViewAdapter<EatStoreBean.DataBean> {


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, EatStoreBean.DataBean model) {
       // Each row is bound entirely by fillStore.
       fillStore(helper,position , model);
    }

    public EatStoreAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int position)
    {
        // The three thumbnails, the collect and share icons, and the row body are the clicks
        // EatStoreFragment handles: open a dish video, post a favourite, share, or open the store.
        helper.setItemChildClickListener(R.id.iv_store_food_one);
        helper.setItemChildClickListener(R.id.iv_store_food_two);
        helper.setItemChildClickListener(R.id.iv_store_food_three);
        helper.setItemChildClickListener(R.id.iv_collect);
        helper.setItemChildClickListener(R.id.iv_share);
        helper.setItemChildClickListener(R.id.content);
    }

    /**
     * 填充餐厅条目
     * @param helper
     * @param position
     * @param eatStoreBean
     */
    protected void fillStore(BGAViewHolderHelper helper, int position, EatStoreBean.DataBean eatStoreBean)
    {
        ImageView iv_store = helper.getImageView(R.id.iv_store);
        ImageLoader.displayRImage(eatStoreBean.getStore_img(), iv_store,10);
        helper.setText(R.id.tv_store_name, eatStoreBean.getStore_name());
        ImageView iv_star = helper.getImageView(R.id.iv_star);
        // Only "1", "2" and "3" set an image. Any other value sets nothing, so the view keeps the
        // image it already had.
        switch (eatStoreBean.getStore_star())
        {
            case "1":
                iv_star.setImageResource(R.drawable.food_one_star);
                break;
            case "2":
                iv_star.setImageResource(R.drawable.food_two_star);
                break;
            case "3":
                iv_star.setImageResource(R.drawable.food_three_star);
                break;
        }
        ImageView ivOne = helper.getImageView(R.id.iv_store_food_one);
        ImageView ivTwo=  helper.getImageView(R.id.iv_store_food_two);
        ImageView ivThree=  helper.getImageView(R.id.iv_store_food_three);
        // A slot is filled only when goods has that index and the entry is non-null. Any other
        // slot has its thumbnail and play icon hidden.
        if (eatStoreBean.getGoods()!=null) {
            // All six views are hidden before any is shown, because row views are reused and would
            // otherwise keep the slots of the store they showed before. Example: a goods list of
            // size 2 shows slots one and two and leaves three hidden.
            ivOne.setVisibility(View.GONE);
            ivTwo.setVisibility(View.GONE);
            ivThree.setVisibility(View.GONE);
            helper.setVisibility(R.id.iv_play_one,View.GONE);
            helper.setVisibility(R.id.iv_play_two,View.GONE);
            helper.setVisibility(R.id.iv_play_three,View.GONE);
            if ((eatStoreBean.getGoods().size()>0)&&(eatStoreBean.getGoods().get(0

            )!=null)){
                ImageLoader.displayRImage(eatStoreBean.getGoods().get(0

                ).getVideo_pic(),ivOne,10);
                ivOne.setVisibility(View.VISIBLE);
                helper.setVisibility(R.id.iv_play_one,View.VISIBLE);
            }
            if ((eatStoreBean.getGoods().size()>1)&&(eatStoreBean.getGoods().get(1

            )!=null)){
                ImageLoader.displayRImage(eatStoreBean.getGoods().get(1

                ).getVideo_pic(),ivTwo,10);
                ivTwo.setVisibility(View.VISIBLE);
                helper.setVisibility(R.id.iv_play_two,View.VISIBLE);
            }
            if ((eatStoreBean.getGoods().size()>2)&&(eatStoreBean.getGoods().get(2

                    )!=null)){
                ImageLoader.displayRImage(eatStoreBean.getGoods().get(2).getVideo_pic(),ivThree,10);
                ivThree.setVisibility(View.VISIBLE);
                helper.setVisibility(R.id.iv_play_three,View.VISIBLE);
            }
        }else {// 设置成空
            // A null goods list shows no dish slots at all.
            ivOne.setVisibility(View.GONE);
            ivTwo.setVisibility(View.GONE);
            ivThree.setVisibility(View.GONE);
            helper.setVisibility(R.id.iv_play_one,View.GONE);
            helper.setVisibility(R.id.iv_play_two,View.GONE);
            helper.setVisibility(R.id.iv_play_three,View.GONE);
        }
        // The address text view shows the recommend reason, not an address field.
        helper.setText(R.id.tv_store_address, eatStoreBean.getRecommend_reason());
    }
}
