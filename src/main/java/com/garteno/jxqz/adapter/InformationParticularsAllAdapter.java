/*
 * Binds each comment of an article to a row of the comment list. Each row shows the author's
 * avatar, name and time, a like box, the comment text, and a nested list of replies. The row's
 * like box, comment icon and "more replies" text each get a listener that holds the row's bean and
 * its reply adapter. replyDataDispose picks how many replies a row shows and stores that count
 * back on the bean as showNum. Because the count is kept on the bean, a row keeps the same reply
 * count when it scrolls away and is bound again.
 */
package com.garteno.jxqz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentReplayBean;
import com.garteno.jxqz.listener.InformationParticularsAllCheckLikeListener;
import com.garteno.jxqz.listener.InformationParticularsCommentContentListener;
import com.garteno.jxqz.listener.InformationParticularsMoreReplyListener;
import com.garteno.jxqz.listener.InformationToOtherListener;
import com.garteno.jxqz.utils.DisposeDifferentTextView;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class InformationParticularsAllAdapter extends BaseAdapter {
    private InformationParticularsAllActivity activity;
    /**
     * The caller's list is used as is, so changes to it show after the next redraw; a null list
     * gives an empty list view.
     */
    List<InformationParticularsAllCommentInformationBean> commentBeans;

    /**
     * The comment panel, its text box and send button are shared by every row; each row's comment
     * icon listener gets the same three views.
     */
    private View layout;
    private EditText commentEditText;
    private Button sendButton;

    public InformationParticularsAllAdapter(InformationParticularsAllActivity activity,
                                            List<InformationParticularsAllCommentInformationBean> commentBeans, View layout,
                                            EditText commentEditText, Button sendButton) {
        super();
        this.activity = activity;
        this.commentBeans = commentBeans;

        this.layout = layout;
        this.commentEditText = commentEditText;
        this.sendButton = sendButton;

    }

    @Override
    public int getCount() {
        // A null comment list reports zero rows, so the list view draws nothing.
        return commentBeans == null ? 0 : commentBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return commentBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row: inflate one and cache its child views
        // in a ViewHolder tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_activity_information_particulars_comment, parent, false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.item_activity_information_particulars_comment_image);
            holder.userName = (TextView) convertView.findViewById(R.id.item_activity_information_particulars_comment_user);
            holder.likeCheckBox = (CheckBox) convertView.findViewById(R.id.item_activity_information_particulars_comment_check_like);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.item_activity_information_particulars_comment_comments);
            holder.contentText = (TextView) convertView.findViewById(R.id.item_activity_information_particulars_comment_user_say);
            holder.listView = (ListView) convertView.findViewById(R.id.item_activity_information_particulars_comment_user_reply_listView);
            holder.moreReply = (TextView) convertView.findViewById(R.id.item_activity_information_particulars_comment_user_reply_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field below is set again for this position, because a recycled row still shows
        // whatever the last bean it held left behind.
        InformationParticularsAllCommentInformationBean bean = commentBeans.get(position);
        //显示图像
        ImageLoader.displayImage(bean.getAvatar(), holder.avatar, 1);
        //头图点击
        holder.avatar.setOnClickListener(new InformationToOtherListener(activity, commentBeans.get(position).getUserid()));
        holder.avatar.setScaleType(ImageView.ScaleType.CENTER);
        //直接进行字体的设置，需要判断昵称的长度
        holder.userName.setText(DisposeDifferentTextView.disposeText(activity, Util.getNickName(bean.getNickname()) + "\n" + commentBeans.get(position).getCtime(),
                0, 14, 0, bean.getNickname().length()));
        //设置 checkBox的点赞状态
        holder.likeCheckBox.setText(String.valueOf(bean.getAgree_count()));
        // is_agree "1" shows the like as already given: checked and disabled, so it takes no taps
        // and needs no new listener. getIs_agree must not be null here.
        if (commentBeans.get(position).getIs_agree().equals("1")) {
            holder.likeCheckBox.setChecked(true);
            holder.likeCheckBox.setEnabled(false);
        } else {
            // The row may have been recycled from a liked comment, so enabled and checked are
            // reset before a listener bound to this bean is attached.
            holder.likeCheckBox.setEnabled(true);
            holder.likeCheckBox.setChecked(false);
            holder.likeCheckBox.setOnClickListener(new InformationParticularsAllCheckLikeListener(
                    bean, holder.likeCheckBox, activity, InformationParticularsAllAdapter.this));
        }
        //设置评论的内容
        holder.contentText.setText(bean.getContent());
        //设置回复条数的适配器
        InformationParticularsReplyAdapter adapter = new InformationParticularsReplyAdapter(replyDataDispose(commentBeans.get(position)),
                activity);
        //如果回复条数为空条数改为空集合。
        if (commentBeans.get(position).getReplay() == null) {
            // A comment with no replies gets an empty list, so the listeners built below are given
            // a list they can add a new reply to.
            commentBeans.get(position).setReply(new ArrayList<InformationParticularsAllCommentReplayBean>());
        }
        // Each bind creates a fresh reply adapter over a new list from replyDataDispose, so the
        // nested list shows only the first showNum replies.
        holder.listView.setAdapter(adapter);
        //添加评论的监听
        holder.commentIcon.setOnClickListener(new InformationParticularsCommentContentListener(layout, commentEditText,
                sendButton, adapter, activity, bean.getReplay(), commentBeans.get(position)));

        //设置更多评论的监听
        holder.moreReply.setOnClickListener(new InformationParticularsMoreReplyListener(bean, adapter, holder.moreReply, holder.listView));
        if (commentBeans.get(position).getReplay() == null) {
            holder.moreReply.setVisibility(View.GONE);
        } else {
            // "More replies" shows only while some replies are still hidden. For example, 5
            // replies with showNum 3 show it, and 3 replies with showNum 3 hide it.
            if (commentBeans.get(position).getReplay().size() > commentBeans.get(position).getShowNum()) {
                holder.moreReply.setVisibility(View.VISIBLE);
            } else {
                holder.moreReply.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView avatar; //头像
        TextView userName; //用户名字
        CheckBox likeCheckBox;  //点赞
        ImageView commentIcon;   //评论
        TextView contentText; //内容
        ListView listView;
        TextView moreReply;
    }

    /**
     * Builds a new list of the replies to show, copied from the start of the bean's replies, and
     * sets showNum on the first call. Example: with showNum 0 and 5 replies, it returns replies 0
     * to 2 and sets showNum to 3.
     */
    public List<InformationParticularsAllCommentReplayBean> replyDataDispose(InformationParticularsAllCommentInformationBean bean) {
        List<InformationParticularsAllCommentReplayBean> list = new ArrayList<InformationParticularsAllCommentReplayBean>();
        // showNum 0 means this comment has not been shown yet, so the starting count of at most 3
        // is chosen here.
        if (bean.getShowNum() == 0) {
            if (bean.getReplay() != null && bean.getReplay().size() > 3) {
                for (int i = 0; i < 3; i++) {
                    list.add(bean.getReplay().get(i));
                }
                bean.setShowNum(3);
            } else if (bean.getReplay() != null && bean.getReplay().size() > 0) {
                for (int i = 0; i < bean.getReplay().size(); i++) {
                    list.add(bean.getReplay().get(i));
                }
                bean.setShowNum(bean.getReplay().size());
            }
        } else {
            // A showNum set earlier is reused, including a larger value from expanding the list.
            // It must not be more than the number of replies, or get(i) throws.
            for (int i = 0; i < bean.getShowNum(); i++) {
                list.add(bean.getReplay().get(i));
            }
        }
        return list;
    }
}
