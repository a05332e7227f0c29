/*
 * Binds each favourited-article row of a CommonAdapter list. A row shows a video badge only for
 * type "articleVideo", plus an image, subtitle, name, comment and like counts, and a time string.
 * Clicks on the row layout go to MyCollectInformationItemListener, which receives the owning
 * fragment and that row's bean.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.fragment.MyCollectInformationFragment;
import com.garteno.jxqz.http.bean.UserCollectInformationBean;
import com.garteno.jxqz.listener.MyCollectInformationItemListener;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

public class MyCollectInformationAdapter extends CommonAdapter<UserCollectInformationBean> {

    private MyCollectInformationFragment fragment;

    public MyCollectInformationAdapter(Context context, List<UserCollectInformationBean> datas, int layoutId, MyCollectInformationFragment fragment) {
        super(context, datas, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, UserCollectInformationBean bean) {
        ImageView videoImage = (ImageView) holder.getView(R.id.item_home_collect_image_video);


        // Any type other than "articleVideo" hides the badge with INVISIBLE, which keeps its
        // space. getType must not return null here, or equals throws.
        if (bean.getType().equals("articleVideo")) {
            videoImage.setVisibility(View.VISIBLE);
        } else {
            videoImage.setVisibility(View.INVISIBLE);
        }

        //设置图片
        ImageView pictureImageView = (ImageView) holder.getView(R.id.item_my_collect_information_imageView);
        ImageLoader.displayImage(bean.getImage_default(),pictureImageView);
        holder.setText(R.id.item_my_collect_information_theme_textView,bean.getSubtitle());
        holder.setText(R.id.item_my_collect_information_subtitle_textView,bean.getName());
        holder.setText(R.id.item_my_collect_information_comment_textView,String.valueOf(bean.getComment_count()));
        holder.setText(R.id.item_my_collect_information_praise_textView,String.valueOf(bean.getAgree_count()));
        holder.setText(R.id.item_my_collect_information_date_textView,bean.getCtime());

        // A new listener is attached on every bind so a recycled row always refers to the bean it
        // currently shows.
        holder.getView(R.id.item_my_collect_information_layout).setOnClickListener(new MyCollectInformationItemListener(fragment, bean));
    }
}
