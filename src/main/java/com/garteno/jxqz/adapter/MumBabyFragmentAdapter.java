/*
 * Binds forum post rows: avatar, name, manager badge, pin and featured tags, title, body, comment
 * count, time and up to three attached images. convert first replaces the pictureList field with
 * the post's own attachments, so the constructor's list lasts only until the first bind. The image
 * block is then sized to that list. Tapping the avatar opens OthersActivity for the author unless
 * the author is the logged-in user. Tapping the row passes the content id to
 * MumBabyFragmentItemCommentListener.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.OthersActivity;
import com.garteno.jxqz.http.bean.HomeChatContentInformationBean;
import com.garteno.jxqz.http.bean.HomeChatContentPictureBean;
import com.garteno.jxqz.listener.MumBabyFragmentItemCommentListener;
import com.garteno.jxqz.utils.ABTimeUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;

import java.util.List;

public class MumBabyFragmentAdapter extends CommonAdapter<HomeChatContentInformationBean> {
    /**
     * Used to start activities from the click listeners.
     */
    private Context context;
    /**
     * Overwritten at the start of every convert with that row's attachments before the image
     * section reads it.
     */
    private List<HomeChatContentPictureBean> pictureList;
    public MumBabyFragmentAdapter(Context context, List<HomeChatContentInformationBean> list, int layoutResId, List<HomeChatContentPictureBean> pictureList) {
        super(context, list, layoutResId);
        this.context = context;
        this.pictureList = pictureList;
    }

    @Override
    public void convert(ViewHolder holder, final HomeChatContentInformationBean bean) {
        // Must run before the image section below, which sizes itself from pictureList.
        pictureList = bean.getAttachment_s();
        //头像
        ImageView head = (ImageView) holder.getView(R.id.item_other_invitation_head_imageView);
        // A null or empty avatar falls back to the bundled home_my_head drawable, loaded with the
        // same extra argument 1 as remote avatars.
        if (bean.getAvatar() != null && !bean.getAvatar().equals("")) {
            ImageLoader.displayImage(bean.getAvatar(), head, 1);
        } else {
            ImageLoader.displayImage(R.drawable.home_my_head, head, 1);
        }
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, OthersActivity.class);
                intent.putExtra("friend_id", bean.getUserid());
                // The intent is always built, but it is started only when the author id differs
                // from the logged-in user's id; tapping your own avatar does nothing.
                if (!bean.getUserid().equals(User.getInstance().getUserid())){
                    context.startActivity(intent);
                }
            }
        });
        //name_textView
        holder.setText(R.id.item_other_invitation_name_textView, Util.getNickName(bean.getNickname()));

        ImageView bazhu = (ImageView) holder.getView(R.id.iv_bazhu);
        // isManager "1" shows the badge; otherwise INVISIBLE keeps its space so the layout does
        // not shift.
        if (bean.getIsManager().equals("1")) {
            bazhu.setVisibility(View.VISIBLE);
        } else {
            bazhu.setVisibility(View.INVISIBLE);

        }

        TextView top = (TextView) holder.getView(R.id.item_other_invitation_top_textView);
        TextView elite = (TextView) holder.getView(R.id.item_other_invitation_essence_textView);
        // Both flags "1" fill both tags. With only one flag set, that single tag goes into the
        // elite slot and the top slot is GONE, e.g. top "1" and type "0" put "顶" in the elite
        // view. Both "0" hide both, and other values change nothing.
        if (bean.getTop().equals("1") && bean.getType().equals("1")) {//置顶精华
            top.setText("顶");
            top.setVisibility(View.VISIBLE);
            elite.setText("精");
            elite.setVisibility(View.VISIBLE);
        } else if (bean.getTop().equals("1") && bean.getType().equals("0")) {
            top.setVisibility(View.GONE);
            elite.setText("顶");
            elite.setVisibility(View.VISIBLE);
        } else if (bean.getTop().equals("0") && bean.getType().equals("1")) {
            top.setVisibility(View.GONE);
            elite.setText("精");
            elite.setVisibility(View.VISIBLE);
        } else if (bean.getTop().equals("0") && bean.getType().equals("0")) {
            top.setVisibility(View.GONE);
            elite.setVisibility(View.GONE);
        }

        //title_textView
        holder.setText(R.id.item_other_invitation_title_textView, bean.getTitle());
        TextView title_textView = (TextView) holder.getView(R.id.item_other_invitation_title_textView);
        // Fake bold makes the text look bold by stroking the regular typeface instead of switching
        // to a bold one.
        title_textView.getPaint().setFakeBoldText(true);
        //content_textView
        holder.setText(R.id.item_other_invitation_content_textView, bean.getBody());
        //comment_textView
        holder.setText(R.id.item_other_invitation_comment_textView, bean.getComment_count());
        //date_textView
        holder.setText(R.id.item_other_invitation_date_textView, ABTimeUtil.millisToHourString(ABTimeUtil.timeChange(bean.getCtime())));
        //上传图片的网络请求地址赋值
        View relativeLayout = holder.getView(R.id.item_other_invitation_upload_pictures_layout);
        ImageView first = (ImageView) holder.getView(R.id.item_other_invitation_first_upload_picture_imageView);
        ImageView second = (ImageView) holder.getView(R.id.item_other_invitation_second_upload_picture_imageView);
        ImageView third = (ImageView) holder.getView(R.id.item_other_invitation_third_upload_picture_imageView);
        // The attachment count picks the layout: 0 hides the block, and 1 or 2 show that many
        // images. Three or more show the first three and ignore the rest, e.g. 5 attachments load
        // indices 0 to 2.
        if (pictureList != null) {
            int pictuerListSize = pictureList.size();
            switch (pictuerListSize) {
                case 0:
                    relativeLayout.setVisibility(View.GONE);
                    first.setVisibility(View.GONE);
                    second.setVisibility(View.GONE);
                    third.setVisibility(View.GONE);
                    break;
                case 1:
                    relativeLayout.setVisibility(View.VISIBLE);
                    first.setVisibility(View.VISIBLE);
                    second.setVisibility(View.GONE);
                    third.setVisibility(View.GONE);
                    ImageLoader.displayImage(pictureList.get(0).getImg_path(), first);
                    break;
                case 2:
                    relativeLayout.setVisibility(View.VISIBLE);
                    first.setVisibility(View.VISIBLE);
                    second.setVisibility(View.VISIBLE);
                    third.setVisibility(View.GONE);
                    ImageLoader.displayImage(pictureList.get(0).getImg_path(), first);
                    ImageLoader.displayImage(pictureList.get(1).getImg_path(), second);
                    break;
                default:
                    relativeLayout.setVisibility(View.VISIBLE);
                    first.setVisibility(View.VISIBLE);
                    second.setVisibility(View.VISIBLE);
                    third.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(pictureList.get(0).getImg_path(), first);
                    ImageLoader.displayImage(pictureList.get(1).getImg_path(), second);
                    ImageLoader.displayImage(pictureList.get(2).getImg_path(), third);
                    break;
            }
        } else {
            // A null attachment list hides only the outer block; the three image views keep the
            // visibility they had before.
            relativeLayout.setVisibility(View.GONE);
        }

        //点击Item跳转相应的主题帖
        holder.getView(R.id.item_other_invitation_item_layout).setOnClickListener(new MumBabyFragmentItemCommentListener(context, bean.getContent_id()));
    }
}
