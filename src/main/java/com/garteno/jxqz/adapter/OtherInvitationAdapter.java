/*
 * Shows another user's forum posts through `CommonAdapter`. Avatar and name are fixed per adapter,
 * while title, body, comment count, time and up to three attachment thumbnails come from each
 * `MyInvitationInformationBean`. A tap opens the post through `MumBabyFragmentItemCommentListener`
 * with its content id.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.MyInvitationImageBean;
import com.garteno.jxqz.http.bean.MyInvitationInformationBean;
import com.garteno.jxqz.listener.MumBabyFragmentItemCommentListener;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * 别人发表的帖子适配器
 */
public class OtherInvitationAdapter extends CommonAdapter<MyInvitationInformationBean> {
    /**
     * Rewritten at the start of every bind with the row's own attachments, so the list passed to
     * the constructor is replaced on the first bind.
     */
    private List<MyInvitationImageBean> pictureList;

    /**
     * The same name and avatar are shown on every row.
     */
    private String name;

    private String avatar;

    private Context context;

    public OtherInvitationAdapter(Context context, List<MyInvitationInformationBean> datas, int itemLayoutId, List<MyInvitationImageBean> pictureList, String name, String avatar) {
        super(context, datas, itemLayoutId);
        this.context = context;
        this.pictureList = pictureList;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public void convert(ViewHolder holder, MyInvitationInformationBean model) {
        // May be null; that case hides the picture strip below.
        pictureList = model.getAttachment_s();

        //头像
        ImageView headImageView = (ImageView) holder.getView(R.id.item_other_invitation_head_imageView);
        //加载头像
        ImageLoader.displayImage(avatar, headImageView, 1);
        //昵称
        holder.setText(R.id.item_other_invitation_name_textView, name);
        //标题
        holder.setText(R.id.item_other_invitation_title_textView, model.getTitle());
        //内容
        holder.setText(R.id.item_other_invitation_content_textView, model.getBody());
        //评论数量
        holder.setText(R.id.item_other_invitation_comment_textView, String.valueOf(model.getComment_count()));
        //时间
        holder.setText(R.id.item_other_invitation_date_textView, model.getCtime());
        //图片
        View pictureLayout = holder.getView(R.id.item_other_invitation_upload_pictures_layout);
        ImageView firstImageView = (ImageView) holder.getView(R.id.item_other_invitation_first_upload_picture_imageView);
        ImageView secondImageView = (ImageView) holder.getView(R.id.item_other_invitation_second_upload_picture_imageView);
        ImageView thirdImageView = (ImageView) holder.getView(R.id.item_other_invitation_third_upload_picture_imageView);
        if (pictureList != null) {
            // Shows the first three attachments at most. With 1, the second and third slots become
            // INVISIBLE, so the first keeps its width; with 2, the third is hidden. The first
            // slot's visibility is never changed here.
            switch (pictureList.size()) {
                case 0:
                    // An empty list hides the whole strip, the same as a null list.
                    pictureLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    pictureLayout.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(pictureList.get(0).getImg_path(), firstImageView);
                    secondImageView.setVisibility(View.INVISIBLE);
                    thirdImageView.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    pictureLayout.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(pictureList.get(0).getImg_path(), firstImageView);
                    ImageLoader.displayImage(pictureList.get(1).getImg_path(), secondImageView);
                    secondImageView.setVisibility(View.VISIBLE);
                    thirdImageView.setVisibility(View.INVISIBLE);
                    break;
                // Covers three or more attachments; any beyond the third are not shown.
                default:
                    pictureLayout.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(pictureList.get(0).getImg_path(), firstImageView);
                    ImageLoader.displayImage(pictureList.get(1).getImg_path(), secondImageView);
                    ImageLoader.displayImage(pictureList.get(2).getImg_path(), thirdImageView);
                    secondImageView.setVisibility(View.VISIBLE);
                    thirdImageView.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            pictureLayout.setVisibility(View.GONE);
        }
        //跳转到帖子详情页面
        holder.getView(R.id.item_other_invitation_item_layout).setOnClickListener(new MumBabyFragmentItemCommentListener(context, model.getContent_id()));
    }

}
