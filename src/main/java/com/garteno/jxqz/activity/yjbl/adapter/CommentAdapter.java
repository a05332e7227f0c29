/*
 * Binds one user comment per row of item_comment: avatar, nickname, date, text, a star rating with
 * a word label, and up to three photos. fillData delegates to bindCommentItem, and the photo
 * container ll_imgs is registered as an item child click so the hosting screen can react to taps
 * on the photos.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.CommentBean;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.view.RatingBarView;

public class CommentAdapter extends BGARecyclerViewAdapter<CommentBean.CommentsBean> {
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CommentBean.CommentsBean model) {
        bindCommentItem(helper, position, model);
    }

    public CommentAdapter(RecyclerView view) {
        super(view, R.layout.item_comment);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.ll_imgs);
        super.setItemChildListener(helper, viewType);
    }

    protected void bindCommentItem(BGAViewHolderHelper helper, int position, CommentBean.CommentsBean bean) {
        ImageView headView = helper.getImageView(R.id.iv_head);
        ImageView img1 = helper.getImageView(R.id.iv_img1);
        ImageView img2 = helper.getImageView(R.id.iv_img2);
        ImageView img3 = helper.getImageView(R.id.iv_img3);
        ImageLoader.displayImage(bean.getAvatar(), headView, 1);
        helper.setText(R.id.tv_name, bean.getNickname())
                .setText(R.id.tv_date, bean.getCreate_time())
                .setText(R.id.tv_comment, bean.getContent());
        RatingBarView rating_bar = (RatingBarView) helper.getView(R.id.rating_bar);
        // Score arrives as a string such as "4.0" and is matched as text, so a value like "4" or
        // "4.5" falls to the default, which shows five stars and the top label; "0.0" shows zero
        // stars with the no-rating label.
        switch (bean.getScore()) {
            case "5.0":
                helper.setText(R.id.tv_score, "非常好");
                rating_bar.setStar(5, false);
                break;
            case "4.0":
                helper.setText(R.id.tv_score, "好");
                rating_bar.setStar(4, false);
                break;
            case "3.0":
                helper.setText(R.id.tv_score, "一般");
                rating_bar.setStar(3, false);
                break;
            case "2.0":
                helper.setText(R.id.tv_score, "差");
                rating_bar.setStar(2, false);
                break;
            case "1.0":
                helper.setText(R.id.tv_score, "非常差");
                rating_bar.setStar(1, false);
                break;
            case "0.0":
                helper.setText(R.id.tv_score, "暂无评价");
                rating_bar.setStar(0, false);
                break;
            default:
                helper.setText(R.id.tv_score, "非常好");
                rating_bar.setStar(5, false);
                break;
        }
        // Photo slots are filled from the first one to three images; a null or empty list hides
        // all three slots.
        if(bean.getImage() != null && bean.getImage().size() > 0){
            switch (bean.getImage().size()){
                case 1:
                    // Each case sets all three visibilities because rows are recycled and may
                    // still show an earlier comment's photos.
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.GONE);
                    img3.setVisibility(View.GONE);
                    ImageLoader.displayImage(bean.getImage().get(0), img1);
                    break;
                case 2:
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.GONE);
                    ImageLoader.displayImage(bean.getImage().get(0), img1);
                    ImageLoader.displayImage(bean.getImage().get(1), img2);
                    break;
                case 3:
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(bean.getImage().get(0), img1);
                    ImageLoader.displayImage(bean.getImage().get(1), img2);
                    ImageLoader.displayImage(bean.getImage().get(2), img3);
                    break;
            }
        }else {
            img1.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
        }
    }
}
