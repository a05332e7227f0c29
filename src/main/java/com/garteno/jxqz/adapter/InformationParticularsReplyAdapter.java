/*
 * Draws the replies to one comment as single-line rows reading "nickname：content". Tapping a row
 * opens the replying user through InformationToOtherListener. Only the last row shows the extra
 * view below its text. addItem appends to the list given at construction, which is how a newly
 * posted reply reaches this adapter.
 */
package com.garteno.jxqz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentReplayBean;
import com.garteno.jxqz.listener.InformationToOtherListener;
import com.garteno.jxqz.utils.Util;

import java.util.List;

public class InformationParticularsReplyAdapter extends BaseAdapter {
    private List<InformationParticularsAllCommentReplayBean> replyBeans;
    private InformationParticularsAllActivity activity;

    public InformationParticularsReplyAdapter(List<InformationParticularsAllCommentReplayBean> replyBeans,
                                              InformationParticularsAllActivity activity) {
        super();
        this.replyBeans = replyBeans;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null reply list counts as zero rows, so a comment with no replies gives an empty
        // nested list.
        return replyBeans == null ? 0 : replyBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return replyBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyHolder holder = null;
        if (convertView == null) {
            holder = new ReplyHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_activity_information_particulars_comment_reply_someone, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.item_activity_information_particulars_comment_reply_someone);
            holder.view = convertView.findViewById(R.id.item_activity_information_particulars_comment_reply_someone_view);
            convertView.setTag(holder);
        } else {
            holder = (ReplyHolder) convertView.getTag();
        }
        //设置内容
        InformationParticularsAllCommentReplayBean bean = replyBeans.get(position);
        // The full-width colon is part of the text itself, joining the nickname from
        // Util.getNickName to the reply content.
        String replayContent = Util.getNickName(bean.getNickname())
                + "：" + bean.getContent();
        holder.textView.setText(replayContent);
        //设置点击信息
        holder.textView.setOnClickListener(new InformationToOtherListener(activity, bean.getUserid()));
        // The bottom view is shown only on the last row and hidden on the others. For example,
        // with 2 replies, only position 1 shows it.
        if (position + 1 == replyBeans.size()) {
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
        }


        return convertView;
    }

    class ReplyHolder {
        TextView textView;
        View view;
    }

    /**
     * Appends to the list this adapter was built with, so the list must not be null. It does not
     * call notifyDataSetChanged, so the caller must do that before the new reply shows.
     */
    public void addItem(InformationParticularsAllCommentReplayBean bean) {
        replyBeans.add(bean);
    }
}
