/*
 * Lists another user's comments on articles through `CommonAdapter`, which calls `convert` with a
 * holder and the row's `MyCommentNewsBean`. Each row shows a blurred cover, a video badge for
 * video articles, the comment and like counts, and the time. A tap is handed to
 * `OtherCommentNewsItemListener` with the target id and subtitle.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.MyCommentNewsBean;
import com.garteno.jxqz.listener.OtherCommentNewsItemListener;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * 查询其它人的资讯消息适配器
 */
public class OtherCommentAdapter extends CommonAdapter<MyCommentNewsBean> {

    /**
     * Passed to each row's click listener, not used for binding.
     */
    private BaseActivity activity;

    public OtherCommentAdapter(Context context, List<MyCommentNewsBean> datas, int itemLayoutId, BaseActivity activity) {
        super(context, datas, itemLayoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, MyCommentNewsBean model) {
        //视频图标
        ImageView videoImageView = (ImageView) holder.getView(R.id.item_home_collect_image_video);
        // `getType()` must not be null; only "articleVideo" shows the icon, and INVISIBLE keeps
        // its space for other types.
        if (model.getType().equals("articleVideo")) {
            videoImageView.setVisibility(View.VISIBLE);
        } else {
            videoImageView.setVisibility(View.INVISIBLE);
        }
        //图片
        ImageView collectPictureImageView = (ImageView) holder.getView(R.id.item_my_collect_information_imageView);
        //加载图片
        ImageLoader.displayBlur(model.getImage_default(), collectPictureImageView);
        //主题
        holder.setText(R.id.item_my_collect_information_theme_textView, model.getSubtitle());
        //副标题
        holder.setText(R.id.item_my_collect_information_subtitle_textView, model.getName());
        //评论数量
        holder.setText(R.id.item_my_collect_information_comment_textView, String.valueOf(model.getComment_count()));
        //点赞数量
        holder.setText(R.id.item_my_collect_information_praise_textView, String.valueOf(model.getAgree_count()));
        //评论时间
        holder.setText(R.id.item_my_collect_information_date_textView, model.getCtime());
        //跳转到另一个页面
        holder.getView(R.id.item_my_collect_information_layout).setOnClickListener(new OtherCommentNewsItemListener(activity, model.getTo_id(), model.getSubtitle()));
    }
}
