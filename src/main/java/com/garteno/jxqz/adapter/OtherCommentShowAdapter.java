/*
 * Shows replies as single lines of the form "nickname：content", with the content part drawn in
 * gray. The nickname comes from the one `OtherCommentInformationBean` given to the constructor, so
 * every row uses the same name, and only the reply content changes per row.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.OtherCommentInformationBean;
import com.garteno.jxqz.http.bean.OtherCommentReplyBean;

import java.util.List;

/**
 * 别人的评论列表适配器
 */
public class OtherCommentShowAdapter extends CommonAdapter<OtherCommentReplyBean> {

    private Context context;

    /**
     * Must be non-null with a non-null nickname, since each bind reads the nickname's length.
     */
    private OtherCommentInformationBean otherCommentInformationBean;

    private List<OtherCommentReplyBean> list;

    public OtherCommentShowAdapter(Context context, List<OtherCommentReplyBean> datas, int itemLayoutId, OtherCommentInformationBean otherCommentInformationBean) {
        super(context, datas, itemLayoutId);
        this.context = context;
        this.list = datas;
        this.otherCommentInformationBean = otherCommentInformationBean;
    }

    @Override
    public void convert(ViewHolder holder, OtherCommentReplyBean model) {
        TextView showTextView = (TextView) holder.getView(R.id.item_other_comment_comment_show_textView);
        // The separator is the one-character full-width colon, which the span offset below depends
        // on.
        String str = otherCommentInformationBean.getNickname() + "：" + model.getContent();
        //设置颜色
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.font_gray));
        // The span starts one past the nickname, just after the colon, and runs to the end. For
        // nickname "ab" and content "hi" the text is "ab：hi" and the span covers indices 3 to 5,
        // so only "hi" turns gray.
        builder.setSpan(foregroundColorSpan, otherCommentInformationBean.getNickname().length() + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        showTextView.setText(builder);
    }
}
