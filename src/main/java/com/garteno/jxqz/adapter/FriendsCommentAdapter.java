/*
 * Binds friends' comment entries through CommonAdapter.convert: avatar, name, time, content, a
 * preview of the commented item, and share, like and reply controls. The thumb icon shows checked
 * unless is_agree is "0". Each entry's own replies go into a nested MyListView with a new
 * CommentShowAdapter. Every row shares the reply-box views passed in at construction and hands
 * them to OtherCommentCommentListener together with this adapter and the nested list. The context
 * is cast to FriendsCommentActivity for the like and reply listeners and to BaseActivity for
 * sharing, so it has to be an instance of both types.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.FriendsCommentActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.ShareDialog;
import com.garteno.jxqz.http.bean.FriendsCommentBean;
import com.garteno.jxqz.listener.OtherCommentCommentListener;
import com.garteno.jxqz.listener.OtherCommentInvitationListener;
import com.garteno.jxqz.listener.OtherCommentThumbsListener;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.view.MyListView;

import java.util.List;

/**
 * 朋友评论列表
 *
 */
public class FriendsCommentAdapter extends CommonAdapter<FriendsCommentBean> {
    private Context context;
    private Button commentSubmitButton;//回复框 提交按钮
    private EditText commentEditText;//回复框
    private View commentView;//回复框
    /**
     * Overwritten on every bind, so it refers to the adapter of the most recently bound row.
     */
    private CommentShowAdapter commentShowAdapter;

    public FriendsCommentAdapter(Context context, List<FriendsCommentBean> data,
                                 int itemLayoutId, View commentView, EditText commentEditText,
                                 Button commentSubmitButton) {
        super(context, data, itemLayoutId);
        this.context = context;
        this.commentView = commentView;
        this.commentEditText = commentEditText;
        this.commentSubmitButton = commentSubmitButton;
    }

    @Override
    public void convert(ViewHolder holder, final FriendsCommentBean bean) {
        //评论显示的列表
        // 评论列表的内容展示
        final MyListView commentShowListView = holder.getView(R.id.item_other_comment_comment_show_listView);
        // A null reply list hides the nested list, while an empty non-null list keeps it visible.
        if (bean.getMycomment() != null) {
            commentShowListView.setVisibility(View.VISIBLE);
        } else {
            commentShowListView.setVisibility(View.GONE);
        }

        // A new adapter is built on every bind, so a recycled row never keeps another entry's
        // replies.
        commentShowAdapter = new CommentShowAdapter(context, bean.getMycomment(),
                R.layout.item_other_comment_comment_show, bean);
        commentShowListView.setAdapter(commentShowAdapter);

        //头像
        ImageView headImageView = holder.getView(R.id.item_other_comment_head_imageView);
        ImageLoader.displayImage(bean.getAvatar(), headImageView);
        //名称
        if(bean.getNickname()==null || bean.getNickname().equals("")){
            // The placeholder is written back into the bean, so later reads of this bean also see
            // "匿名用户".
            bean.setNickname("匿名用户");
        }
        holder.setText(R.id.item_other_comment_name_textView, bean.getNickname());
        //时间
        holder.setText(R.id.item_other_comment_date_textView, bean.getCtime());
        //内容
        holder.setText(R.id.item_other_comment_content_textView, bean.getContent());
        //查看原文内容
        View fromContentLayout = holder.getView(R.id.item_other_comment_from_content_layout);
        // Tapping the preview opens the commented item, using its to_id and subtitle.
        fromContentLayout.setOnClickListener(new OtherCommentInvitationListener(context, bean.getTo_id(),bean.getSubtitle()));
        //查看原文标题
        holder.setText(R.id.item_other_comment_from_content_textView, bean.getName());
        //查看原文图片
        ImageView fromImageView = holder.getView(R.id.item_other_comment_from_content_imageView);
        ImageLoader.displayImage(bean.getImage_default(), fromImageView);
        //分享
        ImageView shareImageView = holder.getView(R.id.item_other_comment_share_imageView);
        shareImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share link carries the entry's to_id as content_id. The dialog text is the
                // subtitle when it is non-empty and otherwise the item name.
                ShareDialog shareDialog = new ShareDialog((BaseActivity) context);
                shareDialog.setShareURL("http://www.shop.example/article/index/detail1?content_id=" + bean.getTo_id());
                shareDialog.setTitle(bean.getName());
                //判断分享内容不为空
                if (!"".equals(bean.getSubtitle()) && bean.getSubtitle() != null) {
                    shareDialog.setContent(bean.getSubtitle());
                    //如果为空就用标题来填充
                } else {
                    shareDialog.setContent(bean.getName());
                }
                shareDialog.show();

            }
        });
        //拇指
        ImageView thumbsImageView = holder.getView(R.id.item_other_comment_thumbs_imageView);
        //判断是否点赞
        if (bean.getIs_agree().equals("0")) {
            //未点赞
            thumbsImageView.setImageResource(R.drawable.other_comment_thumbs_unchecked);
        } else {
            //已点赞
            thumbsImageView.setImageResource(R.drawable.other_comment_thumbs_checked);
        }
        //拇指点击
        thumbsImageView.setOnClickListener(new OtherCommentThumbsListener((FriendsCommentActivity) context, thumbsImageView, bean));
        //评论
        ImageView commentImageView = holder.getView(R.id.item_other_comment_comment_imageView);
        //评论点击
        commentImageView.setOnClickListener(new OtherCommentCommentListener(commentView, commentEditText, commentSubmitButton, commentShowListView, this,
                (FriendsCommentActivity) context, bean));
    }
}
