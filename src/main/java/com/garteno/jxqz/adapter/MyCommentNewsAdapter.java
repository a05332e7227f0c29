/*
 * Binds each commented article into the shared row layout through CommonAdapter's convert hook. It
 * toggles the video marker by type, loads the default image through ImageLoader, and fills the
 * subtitle, name, comment count, like count and time. It then sets a click listener that holds the
 * hosting fragment and the bean.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.MyCommentNewsBean;
import com.garteno.jxqz.listener.MyCommentNewsItemListener;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * Articles the user has commented on, in the collected-article row layout. Video articles show
 * the play marker; a tap opens the article.
 */
public class MyCommentNewsAdapter extends CommonAdapter<MyCommentNewsBean> {

    private final Fragment fragment;

    public MyCommentNewsAdapter(Context context, List<MyCommentNewsBean> datas, int layoutId, Fragment fragment) {
        super(context, datas, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, MyCommentNewsBean bean) {
        ImageView videoImage = (ImageView) holder.getView(R.id.item_home_collect_image_video);
        // Only the exact type string articleVideo shows the marker. INVISIBLE instead of GONE
        // keeps the space, so every row has the same layout.
        if ("articleVideo".equals(bean.getType())) {
            videoImage.setVisibility(View.VISIBLE);
        } else {
            // Hiding has to happen explicitly because the holder may be a recycled row that last
            // showed a video.
            videoImage.setVisibility(View.INVISIBLE);
        }
        ImageView pictureImageView = (ImageView) holder.getView(R.id.item_my_collect_information_imageView);
        ImageLoader.displayImage(bean.getImage_default(), pictureImageView);
        holder.setText(R.id.item_my_collect_information_theme_textView, bean.getSubtitle());
        holder.setText(R.id.item_my_collect_information_subtitle_textView, bean.getName());
        // Numeric counts are turned into text with String.valueOf. For example, 12 comments shows
        // as "12".
        holder.setText(R.id.item_my_collect_information_comment_textView, String.valueOf(bean.getComment_count()));
        holder.setText(R.id.item_my_collect_information_praise_textView, String.valueOf(bean.getAgree_count()));
        holder.setText(R.id.item_my_collect_information_date_textView, bean.getCtime());
        // A new listener is set on each bind, so a tap on a recycled row opens the article it
        // shows now.
        holder.getView(R.id.item_my_collect_information_layout).setOnClickListener(
                new MyCommentNewsItemListener(fragment, bean));
    }
}
