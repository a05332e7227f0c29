/*
 * Renders each of the user's comments as one line: the current user's nickname, a full-width
 * colon, then the comment text in gray.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.FriendsCommentBean;
import com.garteno.jxqz.http.bean.MyCommentBean;
import com.garteno.jxqz.utils.User;

import java.util.List;

public class CommentShowAdapter extends CommonAdapter<MyCommentBean>{


    private Context context;

    private List<MyCommentBean> list;                                           // 我的评论

    private FriendsCommentBean friendsCommentBean;                              // 好友评论

    public CommentShowAdapter(Context context, List<MyCommentBean> list, int layoutId, FriendsCommentBean friendsCommentBean) {
        super(context, list, layoutId);
        this.context = context;
        this.list = list;
        this.friendsCommentBean = friendsCommentBean;
    }


    @Override
    public void convert(ViewHolder holder, MyCommentBean item) {
        TextView textView = holder.getView(R.id.item_other_comment_comment_show_textView);
        String s = User.getInstance().getNickname()+ "：" + item.getContent();

        // The gray span starts one past the nickname, skipping the single colon character. For
        // nickname "Ann" and content "hi", the string "Ann：hi" has length 6, and indices 4 to 6,
        // "hi", turn gray while the name keeps the default color.
        SpannableStringBuilder style=new SpannableStringBuilder(s);
        //设置指定位置文字的颜色
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_gray)), User.getInstance().getNickname().length()+1,s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
    }
}
