/*
 * Lists comments, each with an avatar, nickname, date and text, a star rating with a word label,
 * and up to three attached images. The score arrives as a string and is matched exactly to a star
 * count and label. The image area ll_imgs is registered as an item child click, so the owning
 * screen receives taps on it through the base adapter's listener. Rows are reused, so every field
 * and visibility a row can show has to be set again on each bind.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.YJBLCommentsBean;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.view.RatingBarView;

/**
 * 我的评论--item布局
 */

public class MyCommentAdapter extends BGARecyclerViewAdapter<YJBLCommentsBean.CommentsBean> {
    /**
     * 创建适配器
     *
     * @param recyclerView 适配器需要设置给RecyclerView
     */
    public MyCommentAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_comment);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Adds the image-area click first, then lets the base class add its own child listeners as
        // well.
        helper.setItemChildClickListener(R.id.ll_imgs);
        super.setItemChildListener(helper, viewType);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, YJBLCommentsBean.CommentsBean model) {
        bindComment(helper, position, model);
    }

    protected void bindComment(BGAViewHolderHelper helper, int position, YJBLCommentsBean.CommentsBean model) {
        ImageView iv_head = helper.getImageView(R.id.iv_head);
        ImageView iv_img1 = helper.getImageView(R.id.iv_img1);
        ImageView iv_img2 = helper.getImageView(R.id.iv_img2);
        ImageView iv_img3 = helper.getImageView(R.id.iv_img3);
        // The avatar loads through the three-argument ImageLoader call, unlike the attached images
        // below.
        ImageLoader.displayImage(model.getAvatar(), iv_head, 1);
        //姓名
        helper.setText(R.id.tv_name, model.getNickname())
                //时间
                .setText(R.id.tv_date, model.getCreate_time())
                //评论内容
                .setText(R.id.tv_comment, model.getContent());

        //解析评分星
        RatingBarView ratingBarView = helper.getView(R.id.rating_bar);
        // Scores match only as exact strings: "4.0", for example, gives "好" and four stars. Any
        // other string, such as "4" or "4.5", falls to the default of five stars and "非常好", and a
        // null score throws NullPointerException.
        switch (model.getScore()) {
            case "1.0":
                helper.setText(R.id.tv_score, "非常差");
                ratingBarView.setStar(1, false);
                break;
            case "2.0":
                helper.setText(R.id.tv_score, "差");
                ratingBarView.setStar(2, false);
                break;
            case "3.0":
                helper.setText(R.id.tv_score, "一般");
                ratingBarView.setStar(3, false);
                break;
            case "4.0":
                helper.setText(R.id.tv_score, "好");
                ratingBarView.setStar(4, false);
                break;
            case "5.0":
                helper.setText(R.id.tv_score, "非常好");
                ratingBarView.setStar(5, false);
                break;
            // A score of "0.0" shows zero stars with the "暂无评价" label rather than a low rating.
            case "0.0":
                helper.setText(R.id.tv_score, "暂无评价");
                ratingBarView.setStar(0, false);
                break;
            default:
                helper.setText(R.id.tv_score, "非常好");
                ratingBarView.setStar(5, false);
                break;
        }


        // The image slots match the count: two images show slots one and two and hide slot three.
        if (model.getImage() != null && model.getImage().size() > 0) {
            // A list of more than three images matches no case, so all three slots keep the
            // visibility and images of the row's previous bind.
            switch (model.getImage().size()) {
                case 1:
                    iv_img1.setVisibility(View.VISIBLE);
                    iv_img2.setVisibility(View.GONE);
                    iv_img3.setVisibility(View.GONE);
                    ImageLoader.displayImage(model.getImage().get(0), iv_img1);
                    break;
                case 2:
                    iv_img1.setVisibility(View.VISIBLE);
                    iv_img2.setVisibility(View.VISIBLE);
                    iv_img3.setVisibility(View.GONE);
                    ImageLoader.displayImage(model.getImage().get(0), iv_img1);
                    ImageLoader.displayImage(model.getImage().get(1), iv_img2);
                    break;
                case 3:
                    iv_img1.setVisibility(View.VISIBLE);
                    iv_img2.setVisibility(View.VISIBLE);
                    iv_img3.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(model.getImage().get(0), iv_img1);
                    ImageLoader.displayImage(model.getImage().get(1), iv_img2);
                    ImageLoader.displayImage(model.getImage().get(2), iv_img3);
                    break;
            }
        } else {
            // With no image list, or an empty one, all three slots are hidden.
            iv_img1.setVisibility(View.GONE);
            iv_img2.setVisibility(View.GONE);
            iv_img3.setVisibility(View.GONE);
        }

    }
}
