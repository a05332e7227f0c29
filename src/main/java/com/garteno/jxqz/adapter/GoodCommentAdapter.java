/*
 * Renders product comments: avatar, time, nickname, text, a star rating and a nested three-column
 * grid of attached images. Each image is loaded with rounded corners. Tapping an image opens
 * ShowBigPicActivity with the comment's full image list. The whole bind runs inside one try block,
 * so an exception at any step leaves the rest of that row unbound and is only printed.
 */
package com.garteno.jxqz.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ShowBigPicActivity;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.Util;
import com.zhy.adapter.recyclerview.CommonAdapter;

import core.util.DensityUtils;

import java.util.ArrayList;

/**
 * 功能描述：商品评论
 */
public class GoodCommentAdapter extends BGARecyclerViewAdapter<InformationParticularsAllCommentInformationBean> {

    public GoodCommentAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, InformationParticularsAllCommentInformationBean model) {
        bindCommentItem(viewHolderHelper, position, model);
    }

    protected void bindCommentItem(BGAViewHolderHelper helper, int position, final InformationParticularsAllCommentInformationBean bean) {
        try {
            ImageView friendsHeadImage = helper.getView(R.id.item_friends_invitation_friend_head_imageView);
            ImageLoader.displayThumbnailImage(bean.getAvatar(), friendsHeadImage, 1);
            helper.setText(R.id.tv_good_comment_time, bean.getCtime());
            helper.setText(R.id.item_activity_commodity_information_name_textView, Util.getNickName(bean.getNickname()));
            helper.setText(R.id.item_activity_commodity_information_userEvaluate_textView, bean.getContent());
            RatingBar ratingBar = helper.getView(R.id.item_activity_commodity_information_evaluate_ratingBar);
            // rank_base is parsed with Float.parseFloat; a value such as "4.5" gives four and a
            // half stars. A non-numeric value throws, which skips the image grid below for this
            // row.
            ratingBar.setRating(Float.parseFloat(bean.getRank_base()));

            final RecyclerView myImages = (RecyclerView) helper.getView(R.id.rv_goods_comment);
            // A new three-column GridLayoutManager is set on each bind of the nested list.
            myImages.setLayoutManager(new GridLayoutManager(mContext, 3));
            // A null or empty image list clears the nested adapter, so a recycled row does not
            // keep the previous comment's images.
            if (bean.getImg_content() != null && bean.getImg_content().size() > 0) {
                CommonAdapter<String> commonAdapter = new CommonAdapter<String>(mContext, R.layout.adapter_goods_comment, bean.getImg_content()) {
                    @Override
                    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder viewHolder, String item, int position) {
                        bindCommentImage(viewHolder, item, position);
                    }

                    protected void bindCommentImage(com.zhy.adapter.recyclerview.base.ViewHolder viewHolder, String item, int position) {
                        ImageView imageView = viewHolder.getView(R.id.iv_goods_comment);
                        // The corner radius is 2dp, converted to pixels for the current screen
                        // density.
                        ImageLoader.displayRImage(item, imageView, DensityUtils.dp2px(2.0F));
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ShowBigPicActivity.class);
                                // putStringArrayListExtra needs an ArrayList, so the list is
                                // copied. The tapped index is not passed, so the viewer gets the
                                // full list.
                                intent.putStringArrayListExtra("myImageList", new ArrayList<>(bean.getImg_content()));
                                mContext.startActivity(intent);
                            }
                        });
                    }
                };
                myImages.setAdapter(commonAdapter);
            } else {
                myImages.setAdapter(null);
            }
        } catch (Exception e) {
            // Errors are only printed; the row stays partly filled.
            e.printStackTrace();
        }
    }
}
