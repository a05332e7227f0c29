/*
 * Binds each MyVideosBean to a list row showing a cover image, the dish, store and reason labels,
 * and a refusal note. BGARecyclerViewAdapter calls fillData for each row, which hands off to
 * fillVideoItem. setItemChildListener registers both click and long click on the row's content
 * view, so the screen's item-child listeners receive them.
 */
package com.garteno.jxqz.module.food.my_video;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.ImageLoader;

public class MyFoodVideosAdapter extends BGARecyclerViewAdapter<MyVideosBean> {

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MyVideosBean model) {
        fillVideoItem(helper, position, model);
    }

    public MyFoodVideosAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.my_videos_content);
        helper.setItemChildLongClickListener(R.id.my_videos_content);
    }

    protected void fillVideoItem(BGAViewHolderHelper helper, int position, MyVideosBean model) {
        ImageView imageView = helper.getImageView(R.id.iv_video_pic);
        ImageLoader.displayRImage(model.getVideo_pic(), imageView, 5);
        helper.setText(R.id.tv_food_name, "推荐菜品：" + model.getGood_name());
        helper.setText(R.id.tv_store_name, "推荐店铺：" + model.getStore_name());
        helper.setText(R.id.tv_recommend_reason, "推荐理由:\n    " + model.getRecommend_reason());
        // "2".equals is null-safe, so a null or any other status hides the refusal row. It must be
        // hidden explicitly because a recycled holder may still show an earlier rejected row's
        // note.
        if ("2".equals(model.getIs_verify())) {
            helper.setVisibility(R.id.reason_for_refusal, View.VISIBLE);
            helper.setText(R.id.reason_for_refusal, "拒绝原因：" + model.getRemark());
        } else {
            helper.setVisibility(R.id.reason_for_refusal, View.GONE);
        }
    }
}
