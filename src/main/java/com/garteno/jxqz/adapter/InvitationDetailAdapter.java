/*
 * Binds each top-level comment of a post to a list row: nickname, gender and level icons, floor
 * number, text, up to three images, time, praise state and a nested reply list. For every row,
 * getView builds a new InvitationDetailDetailAdapter from replyDataDispose, which cuts the replies
 * down to the bean's showNum. It then hands that adapter and the activity's shared reply box
 * (commentView, commentEditText, submitButton) to the report, more-reply and content-tap
 * listeners. The comment beans are changed while binding: showNum is set the first time a row is
 * shown, and setReply is given an empty list when getReplay() returns null. setFlagBusy picks
 * which of the two image-loading branches getView takes.
 */
package com.garteno.jxqz.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.activity.OthersActivity;
import com.garteno.jxqz.activity.ShowBigPicActivity;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentReplayBean;
import com.garteno.jxqz.listener.InformationToOtherListener;
import com.garteno.jxqz.listener.InvitationDetailCommonPraiseListener;
import com.garteno.jxqz.listener.InvitationDetailMoreReplyListener;
import com.garteno.jxqz.listener.ReplyReportPopupWindowListener;
import com.garteno.jxqz.listener.ReportReplyListener;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ListToDigitGroup;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.utils.Util;
import com.garteno.jxqz.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @title InvitationDetailAdapter
 * @description 帖子详情评论列表的适配器
 */
public class InvitationDetailAdapter extends BaseAdapter {

    private final String TAG = "InvitationDetailAdapter";

    /**
     * The comment beans shown as rows, one per floor; getView writes showNum and the reply list
     * back into these beans, so the caller's objects change as rows are bound.
     */
    private List<InformationParticularsAllCommentInformationBean> list;
    private InvitationDetailActivity invitationDetailActivity;
    //回复内容的下面view
    private View commentView;
    //回复内容的回复框
    private EditText commentEditText;
    //回复内容按钮
    private Button submitButton;
    /**
     * Read and written only through getPosition and setPosition; getView uses its own position
     * parameter, which shadows this field.
     */
    private int position;

    private LayoutInflater inflater;

    /**
     * Chosen through setFlagBusy and read on every getView call to decide which avatar and image
     * branch runs.
     */
    private boolean mBusy = false;

    /**
     * Compared as a string with each commenter's user id to decide the owner badge; when null, the
     * badge is left as it is and avatar or name taps do nothing.
     */
    private String setInvitationId;

    /**
     * Not read by this adapter; it is only passed on to ReplyReportPopupWindowListener in
     * ContentToComment.
     */
    private String oldBtsScore;

    public void setFlagBusy(boolean busy) {
        this.mBusy = busy;
    }

    /**
     * 帖吧详情帖子的构造函数
     * @param list
     * @param invitationDetailActivity
     * @param setInvitationId
     * @param commentView
     * @param commentEditText
     * @param submitButton
     * @param oldBtsScore
     */
    public InvitationDetailAdapter(List<InformationParticularsAllCommentInformationBean> list, InvitationDetailActivity invitationDetailActivity, String setInvitationId, View commentView, EditText commentEditText, Button submitButton, String oldBtsScore) {
        // The list is stored as given, not copied, so later changes to it show up after
        // notifyDataSetChanged.
        this.list = list;
        this.invitationDetailActivity = invitationDetailActivity;
        this.setInvitationId = setInvitationId;
        this.commentView = commentView;
        this.commentEditText = commentEditText;
        this.submitButton = submitButton;
        this.oldBtsScore = oldBtsScore;

        // One inflater, built from the activity, is reused for every row inflated in getView.
        inflater = LayoutInflater.from(invitationDetailActivity);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view shows nothing instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Fails with an exception for a null list or an index outside the list.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        Holder mHolder;
        View mView = view;
        // A new row is inflated and its views looked up once; recycled rows reuse the Holder
        // stored in the tag, so every field set below must be reset for each position.
        if (mView == null) {
            mHolder = new Holder();
            mView = inflater.inflate(R.layout.item_invitation_detail_body, viewGroup, false);

            mHolder.imageOne = (ImageView) mView.findViewById(R.id.iv_item_comment_image_one);
            mHolder.imageTwo = (ImageView) mView.findViewById(R.id.iv_item_comment_image_two);
            mHolder.imageThree = (ImageView) mView.findViewById(R.id.iv_item_comment_image_three);

            mHolder.genderImage = (ImageView) mView.findViewById(R.id.activity_invitation_gender_imageView);
            mHolder.iv_head = (ImageView) mView.findViewById(R.id.iv_head);

            mHolder.name = (TextView) mView.findViewById(R.id.item_invitation_detail_body_name);
            mHolder.buildingOwner = (TextView) mView.findViewById(R.id.item_invitation_detail_body_building_owner);
            mHolder.floorText = (TextView) mView.findViewById(R.id.item_invitation_detail_body_floor);
            mHolder.report = (ImageView) mView.findViewById(R.id.item_invitation_detail_body_report);
            mHolder.content = (TextView) mView.findViewById(R.id.item_invitation_detail_body_content);
            mHolder.praiseCheckBox = (CheckBox) mView.findViewById(R.id.item_invitation_detail_body_praise);
            mHolder.dateText = (TextView) mView.findViewById(R.id.item_invitation_detail_body_date);
            mHolder.replyList = (MyListView) mView.findViewById(R.id.item_invitation_detail_body_listView);
            mHolder.moreReply = (TextView) mView.findViewById(R.id.item_invitation_detail_body_more_reply);
            mHolder.levelIcon = (ImageView) mView.findViewById(R.id.invitation_mine_level);
            mView.setTag(mHolder);

        } else {
            mHolder = (Holder) mView.getTag();
        }

        //判断它是不是楼主
        //把setInvitationId设置成楼主才显示
        if (setInvitationId != null) {
            // The user id is turned into a string with + "" before comparing, so a numeric id
            // matches a string id with the same digits.
            if (setInvitationId.equals(list.get(position).getUserid() + "")) {
                mHolder.buildingOwner.setVisibility(View.VISIBLE);
            } else {
                mHolder.buildingOwner.setVisibility(View.GONE);
            }
        }
        final InformationParticularsAllCommentInformationBean comment = list.get(position);
        mHolder.name.setText(Util.getNickName(comment.getNickname()));
        // This listener is replaced further down by the name's own click listener, so it never
        // receives a click.
        mHolder.name.setOnClickListener(new InformationToOtherListener(invitationDetailActivity, list.get(position).getUserid()));
        // A switch on a String throws a NullPointerException when getGender() returns null. "1"
        // and "2" pick the male or female icon; any other value hides the icon.
        switch (comment.getGender()) {
            case "1":
                mHolder.genderImage.setImageResource(R.drawable.icon_male);
                break;

            case "2":
                mHolder.genderImage.setImageResource(R.drawable.icon_female);
                break;

            default:
                mHolder.genderImage.setVisibility(View.INVISIBLE);
                break;
        }
        // Levels "1" to "7" each pick a VIP icon; any other value leaves levelIcon showing
        // whatever it held before.
        switch (comment.getLevel()) {
            case "1":
                mHolder.levelIcon.setImageResource(R.drawable.vip_icon_one);
                break;

            case "2":
                mHolder.levelIcon.setImageResource(R.drawable.vip_icon_two);
                break;

            case "3":
                mHolder.levelIcon.setImageResource(R.drawable.vip_icon_three);
                break;
            case "4":
                mHolder.levelIcon.setImageResource(R.drawable.vip_icon_four);
                break;

            case "5":
                mHolder.levelIcon.setImageResource(R.drawable.vip_icon_five);
                break;

            case "6":
                mHolder.levelIcon.setImageResource(R.drawable.vip_icon_six);
                break;

            case "7":
                mHolder.levelIcon.setImageResource(R.drawable.vip_icon_seven);
                break;

            default:

                break;
        }
        // The floor is the 1-based row number followed by the R.string.build text; for example,
        // position 0 gives "1" plus that text.
        mHolder.floorText.setText((position + 1) + invitationDetailActivity.getString(R.string.build));
        mHolder.content.setText(comment.getContent());
        // All three image slots are hidden first so that a recycled row does not keep images from
        // an earlier comment; the branches below show only as many as this comment has.
        mHolder.imageOne.setVisibility(View.GONE);
        mHolder.imageTwo.setVisibility(View.GONE);
        mHolder.imageThree.setVisibility(View.GONE);

        //进入界面默认设置的头像

        ImageLoader.displayImage(R.drawable.home_my_head, mHolder.iv_head, 1);

        // Both branches do the same steps: a null avatar keeps the default head set just above, an
        // empty avatar sets the default again, and any other value is loaded as a URL. For 1, 2 or
        // 3 images, that many slots are shown and filled in order. Any other count, including 0 or
        // more than 3, leaves all three slots hidden.
        if (!mBusy) {
            if (list.get(position).getAvatar() != null) {
                if (!"".equals(list.get(position).getAvatar())) {
                    mHolder.iv_head.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(list.get(position).getAvatar(), mHolder.iv_head, 1);
                } else {
                    ImageLoader.displayImage(R.drawable.home_my_head, mHolder.iv_head, 1);
                }
            }
            // For example, a comment with two image URLs shows imageOne and imageTwo and keeps
            // imageThree hidden.
            if (comment.getImg_content() != null) {
                if (comment.getImg_content().size() == 1) {
                    mHolder.imageOne.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(comment.getImg_content().get(0), mHolder.imageOne);
                }

                if (comment.getImg_content().size() == 2) {
                    mHolder.imageOne.setVisibility(View.VISIBLE);
                    mHolder.imageTwo.setVisibility(View.VISIBLE);

                    ImageLoader.displayImage(comment.getImg_content().get(0), mHolder.imageOne);
                    ImageLoader.displayImage(comment.getImg_content().get(1), mHolder.imageTwo);
                }

                if (comment.getImg_content().size() == 3) {
                    mHolder.imageOne.setVisibility(View.VISIBLE);
                    mHolder.imageTwo.setVisibility(View.VISIBLE);
                    mHolder.imageThree.setVisibility(View.VISIBLE);

                    ImageLoader.displayImage(comment.getImg_content().get(0), mHolder.imageOne);
                    ImageLoader.displayImage(comment.getImg_content().get(1), mHolder.imageTwo);
                    ImageLoader.displayImage(comment.getImg_content().get(2), mHolder.imageThree);
                }
            }
        } else {
            if (list.get(position).getAvatar() != null) {
                if (!"".equals(list.get(position).getAvatar())) {
                    ImageLoader.displayImage(list.get(position).getAvatar(), mHolder.iv_head, 1);
                    mHolder.iv_head.setVisibility(View.VISIBLE);
                } else {
                    ImageLoader.displayImage(R.drawable.home_my_head, mHolder.iv_head, 1);
                }
            }
            if (comment.getImg_content() != null) {
                if (comment.getImg_content().size() == 1) {
                    mHolder.imageOne.setVisibility(View.VISIBLE);

                    ImageLoader.displayImage(comment.getImg_content().get(0), mHolder.imageOne);
                }

                if (comment.getImg_content().size() == 2) {
                    mHolder.imageOne.setVisibility(View.VISIBLE);
                    mHolder.imageTwo.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(comment.getImg_content().get(0), mHolder.imageOne);
                    ImageLoader.displayImage(comment.getImg_content().get(1), mHolder.imageTwo);
                }

                if (comment.getImg_content().size() == 3) {
                    mHolder.imageOne.setVisibility(View.VISIBLE);
                    mHolder.imageTwo.setVisibility(View.VISIBLE);
                    mHolder.imageThree.setVisibility(View.VISIBLE);

                    ImageLoader.displayImage(comment.getImg_content().get(0), mHolder.imageOne);
                    ImageLoader.displayImage(comment.getImg_content().get(1), mHolder.imageTwo);
                    ImageLoader.displayImage(comment.getImg_content().get(2), mHolder.imageThree);
                }
            }
        }

        // Tapping any of the three slots opens ShowBigPicActivity with every image URL of this
        // comment under "myImageList". The array is passed through
        // ListToDigitGroup.digitGroupToList and cast to ArrayList because putStringArrayListExtra
        // needs an ArrayList.
        mHolder.imageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //收集该评论的全部图片地址
                String[] url = new String[comment.getImg_content().size()];
                for (int i = 0; i < comment.getImg_content().size(); i++) {
                    url[i] = comment.getImg_content().get(i);
                }
                //进入大图，查看图片
                Intent intent = new Intent(view.getContext(), ShowBigPicActivity.class);
                intent.putStringArrayListExtra("myImageList", (ArrayList<String>) ListToDigitGroup.digitGroupToList(url));
                view.getContext().startActivity(intent);
            }
        });

        // Same as the first slot: the full image list is sent, not only the tapped image.
        mHolder.imageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //收集该评论的全部图片地址
                String[] url = new String[comment.getImg_content().size()];
                for (int i = 0; i < comment.getImg_content().size(); i++) {
                    url[i] = comment.getImg_content().get(i);
                }
                //进入大图，查看图片
                Intent intent = new Intent(view.getContext(), ShowBigPicActivity.class);
                intent.putStringArrayListExtra("myImageList", (ArrayList<String>) ListToDigitGroup.digitGroupToList(url));
                view.getContext().startActivity(intent);
            }
        });

        // Same as the first slot, sending all of this comment's image URLs.
        mHolder.imageThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //收集该评论的全部图片地址
                String[] url = new String[comment.getImg_content().size()];
                for (int i = 0; i < comment.getImg_content().size(); i++) {
                    url[i] = comment.getImg_content().get(i);
                }
                //进入大图，查看图片
                Intent intent = new Intent(view.getContext(), ShowBigPicActivity.class);
                intent.putStringArrayListExtra("myImageList", (ArrayList<String>) ListToDigitGroup.digitGroupToList(url));
                view.getContext().startActivity(intent);
            }
        });

        mHolder.dateText.setText(comment.getCtime());
        // Agree_count is shown as the checkbox label, so praise count and praise state share one
        // view.
        mHolder.praiseCheckBox.setText(comment.getAgree_count());
        // getIs_agree() must not be null here. "1" marks the comment as already praised: the box
        // is checked and disabled so it cannot be praised again. Any other value re-enables and
        // unchecks it and attaches a praise listener holding this comment, the checkbox and this
        // adapter.
        if (comment.getIs_agree().equals("1")) {
            mHolder.praiseCheckBox.setChecked(true);
            mHolder.praiseCheckBox.setEnabled(false);
        } else {
            mHolder.praiseCheckBox.setEnabled(true);
            mHolder.praiseCheckBox.setChecked(false);
            mHolder.praiseCheckBox.setOnClickListener(new InvitationDetailCommonPraiseListener(comment, invitationDetailActivity, mHolder.praiseCheckBox, InvitationDetailAdapter.this));
        }
        // replyDataDispose runs first, so on the first bind it sets showNum; the child adapter
        // shows only the trimmed copy of the replies. This same adapter instance goes to the
        // report, more-reply and content listeners so they can change what the nested list shows.
        InvitationDetailDetailAdapter invitationDetailDetailAdapter = new InvitationDetailDetailAdapter(replyDataDispose(comment), invitationDetailActivity);

        // When getReplay() returns null, setReply is given an empty list; the later listeners
        // still read getReplay() to get their reply list.
        if (comment.getReplay() == null) {
            comment.setReply(new ArrayList<InformationParticularsAllCommentReplayBean>());
        }

        //回复框的评论
        mHolder.replyList.setAdapter(invitationDetailDetailAdapter);

        // The report icon's listener gets the shared reply box views, the comment, the nested
        // adapter, the full reply list and this adapter.
        mHolder.report.setOnClickListener(new ReportReplyListener(invitationDetailActivity, commentView, commentEditText, submitButton, comment, invitationDetailDetailAdapter, comment.getReplay(), InvitationDetailAdapter.this));

        mHolder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the profile only when setInvitationId is set and the commenter's id
                // differs from the logged-in user's id. The profile opened is the commenter's at this position.
                if (setInvitationId != null) {
                    if (!(list.get(position).getUserid() + "").equals(User.getInstance().getUserid())) {
                        ABAppUtil.moveTo(invitationDetailActivity, OthersActivity.class, "friend_id", list.get(position).getUserid());
                    }
                }
            }
        });

        // A view holds only one click listener, so this replaces the InformationToOtherListener
        // set on the name earlier. Like the avatar, it compares the commenter's id.
        mHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setInvitationId != null) {
                    if (!(list.get(position).getUserid() + "").equals(User.getInstance().getUserid())) {
                        ABAppUtil.moveTo(invitationDetailActivity, OthersActivity.class, "friend_id", list.get(position).getUserid());
                    }
                }

            }
        });

        //查看更多回复
        mHolder.moreReply.setOnClickListener(new InvitationDetailMoreReplyListener(invitationDetailDetailAdapter, comment, mHolder.moreReply, mHolder.replyList));

        //进入回复回复框
        ContentToComment(mHolder, comment, invitationDetailDetailAdapter);

        // "More replies" is shown only when the full reply list is longer than the number
        // currently shown. For example, 5 replies with showNum 3 show it (5 > 3), while 2 replies
        // with showNum 2 hide it.
        if (list.get(position).getReplay() == null) {
            mHolder.moreReply.setVisibility(View.GONE);
        } else {
            if (list.get(position).getReplay() != null) {
                if (list.get(position).getReplay().size() > list.get(position).getShowNum()) {
                    mHolder.moreReply.setVisibility(View.VISIBLE);
                } else {
                    mHolder.moreReply.setVisibility(View.GONE);
                }
            }

        }

        // The same row view is returned whether it was newly inflated or recycled.
        return mView;
    }

    /**
     * Caches the row's child views once per inflated row; getView stores it with setTag and reads
     * it back with getTag on recycled rows.
     */
    private class Holder {
        TextView name, buildingOwner;
        ImageView genderImage;
        TextView floorText;
        ImageView report;
        TextView content;
        CheckBox praiseCheckBox;
        TextView dateText;
        MyListView replyList;
        TextView moreReply;
        ImageView imageOne, imageTwo, imageThree;
        ImageView levelIcon;
        ImageView iv_head;
    }

    /**
     * 点击评论内容时弹出回复/举报的弹窗
     * @param holder
     * @param comment
     * @param mAdapter
     */
    private void ContentToComment(Holder holder, InformationParticularsAllCommentInformationBean comment, InvitationDetailDetailAdapter mAdapter) {
        // A new popup is built on every bind of a row, so each row's content tap works with its
        // own popup.
        View view = LayoutInflater.from(invitationDetailActivity).inflate(R.layout.report_reply_popup_window, null);
        // The popup size is a fraction of the screen: one seventh of the width and one ninth of
        // the height; for example, a 1080×1920 screen gives 154×213 pixels after integer division.
        PopupWindow popupWindow = new PopupWindow(view, ScreenUtil.getScreenWidth(invitationDetailActivity) / 7, ScreenUtil.getScreenHeight(invitationDetailActivity) / 9);
        Drawable source = invitationDetailActivity.getResources().getDrawable(R.drawable.report_reply_popup_window);
        popupWindow.setBackgroundDrawable(source);
        // Outside-touchable and focusable, with the background drawable set, let a tap outside the
        // popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        int[] i = new int[2];
        holder.content.getLocationOnScreen(i);
        // Tapping the comment text hands the popup, the shared reply box, this comment, its nested
        // adapter and full reply list, this adapter and oldBtsScore to
        // ReplyReportPopupWindowListener.
        holder.content.setOnClickListener(new ReplyReportPopupWindowListener(invitationDetailActivity, //
                popupWindow, //
                0, //
                commentView, //
                commentEditText, //
                submitButton, //
                comment, //
                mAdapter, //
                comment.getReplay(), //
                InvitationDetailAdapter.this, //
        		oldBtsScore //
        ));
    }

    /**
     * 用来对评论的回复进行处理
     * @param bean
     * @return
     */
    private List<InformationParticularsAllCommentReplayBean> replyDataDispose(InformationParticularsAllCommentInformationBean bean) {
        // Returns a new list, so later adds through the nested adapter go to this copy and not to
        // the bean's own reply list.
        List<InformationParticularsAllCommentReplayBean> mList = new ArrayList<>();
        // showNum 0 means the row has not been trimmed yet. More than 3 replies keep the first 3
        // and set showNum to 3. Otherwise all replies are kept and showNum becomes their count.
        // With no replies, or a null list, showNum stays 0 and an empty list is returned.
        if (bean.getShowNum() == 0) {
            //如果回复的数量大于3
            if (bean.getReplay() != null && bean.getReplay().size() > 3) {
                for (int i = 0; i < 3; i++) {
                    mList.add(bean.getReplay().get(i));

                }
                bean.setShowNum(3);
            } else {
                if (bean.getReplay() != null && bean.getReplay().size() > 0) {
                    for (int i = 0; i < bean.getReplay().size(); i++) {
                        mList.add(bean.getReplay().get(i));
                    }
                    bean.setShowNum(bean.getReplay().size());
                }

            }
        } else {
            //已经设置过显示数量、按该数量取回复
            for (int i = 0; i < bean.getShowNum(); i++) {
                // The bean's reply list must hold at least showNum entries here; otherwise get
                // throws.
                mList.add(bean.getReplay().get(i));
            }
        }
        return mList;
    }


}
