/*
 * Binds each FriendsInvitationInformationBean to a list-item view: text fields for nickname, time,
 * title, body and comment count, an avatar image, up to three attachment pictures, and a click
 * listener carrying the item's content id. CommonAdapter calls convert with the holder for an
 * item's view and that item's bean, and apart from the context kept from construction, everything
 * convert sets comes from the bean. The pictureList field is replaced by each item's attachments
 * at the start of convert, so the list passed to the constructor only lasts until the first bind.
 */
package com.garteno.jxqz.http.response;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.ViewHolder;
import com.garteno.jxqz.http.bean.FriendsInvitationImageBean;
import com.garteno.jxqz.http.bean.FriendsInvitationInformationBean;
import com.garteno.jxqz.listener.MumBabyFragmentItemCommentListener;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

public class FriendsInvitationAdapter extends CommonAdapter<FriendsInvitationInformationBean> {
    private Context context;
    /**
     * Holds the attachments of the item most recently passed to convert, not a list shared across
     * items.
     */
    private List<FriendsInvitationImageBean> pictureList;

    public FriendsInvitationAdapter(Context context, List<FriendsInvitationInformationBean> mDatas, int itemLayoutId, List<FriendsInvitationImageBean> pictureList) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.pictureList = pictureList;
    }

    @Override
    public void convert(ViewHolder holder, FriendsInvitationInformationBean t) {
        pictureList = t.getAttachment_s();
        holder.setText(R.id.item_friends_invitation_friend_name_textView, t.getNickname());
        holder.setText(R.id.item_friends_invitation_release_time_textView, t.getCtime());
        holder.setText(R.id.item_friends_invitation_release_title_textView, t.getTitle());
        holder.setText(R.id.item_friends_invitation_release_content_textView, t.getBody());
        holder.setText(R.id.item_friends_invitation_comment_textView, String.valueOf(t.getComment_count()));
        // Keeps the part of ctime before its first space, so "D T" shows as "D"; ctime must
        // contain a space, because indexOf returns -1 otherwise and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        holder.setText(R.id.item_friends_invitation_invitation_time_textView, t.getCtime().substring(0, t.getCtime().indexOf(" ")));

        ImageView friend_pic = (ImageView) holder.getView(R.id.item_friends_invitation_friend_head_imageView);
        // A null or empty avatar URL falls back to the bundled default head drawable instead of
        // calling ImageLoader.
        if (t.getAvatar() == null || t.getAvatar().equals("")) {
            friend_pic.setImageResource(R.drawable.default_head);
        } else {
            ImageLoader.displayImage(t.getAvatar(), friend_pic);
        }

        View mPublishPictureLayout = holder.getView(R.id.item_friends_invitation_upload_pictures_layout);
        ImageView mFirstPublishPicImageView = (ImageView) holder.getView(R.id.item_friends_invitation_first_upload_picture_imageView);
        ImageView mSecondPublishPicImageView = (ImageView) holder.getView(R.id.item_friends_invitation_second_upload_picture_imageView);
        ImageView mThirdPublishPicImageView = (ImageView) holder.getView(R.id.item_friends_invitation_third_upload_picture_imageView);

        if (pictureList != null) {
            // All three pictures are set VISIBLE before the switch so that each case starts from
            // the same state and only hides what it needs to.
            mFirstPublishPicImageView.setVisibility(View.VISIBLE);
            mSecondPublishPicImageView.setVisibility(View.VISIBLE);
            mThirdPublishPicImageView.setVisibility(View.VISIBLE);
            // The count decides how many slots get images: 0 hides the whole layout, 1 and 2 fill
            // the leading slots and mark the rest INVISIBLE so they keep their space, and 3 or
            // more fills all three, ignoring any pictures past the third.
            switch (pictureList.size()) {
                case 0:
                    mPublishPictureLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    mPublishPictureLayout.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(pictureList.get(0).getImg_path(), mFirstPublishPicImageView);
                    mSecondPublishPicImageView.setVisibility(View.INVISIBLE);
                    mThirdPublishPicImageView.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    mPublishPictureLayout.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(pictureList.get(0).getImg_path(), mFirstPublishPicImageView);
                    ImageLoader.displayImage(pictureList.get(1).getImg_path(), mSecondPublishPicImageView);
                    mThirdPublishPicImageView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    mPublishPictureLayout.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(pictureList.get(0).getImg_path(), mFirstPublishPicImageView);
                    ImageLoader.displayImage(pictureList.get(1).getImg_path(), mSecondPublishPicImageView);
                    ImageLoader.displayImage(pictureList.get(2).getImg_path(), mThirdPublishPicImageView);
                    break;
            }
        } else {
            // A null attachment list is treated like an empty one and hides the picture layout.
            mPublishPictureLayout.setVisibility(View.GONE);
        }

        //设置点击事件
        holder.getView(R.id.item_friends_invitation_item_layout).
                setOnClickListener(new MumBabyFragmentItemCommentListener(context, t.getContent_id()));
    }
}
