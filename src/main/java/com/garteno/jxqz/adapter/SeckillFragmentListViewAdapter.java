/*
 * Binds a list of message items to rows inflated from one layout, caching each row's child views
 * in a ViewHolder kept as the view's tag. Each bind loads the item image through ImageLoader,
 * fills the title, comment count, like count, view count and date, and hides the subtitle. The
 * title given at construction is fixed for the adapter's life and decides, for every row alike,
 * whether the video marker is shown.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.MessageListInfoBean;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * 描述：Fragment里的ListView的Adapter
 */
public class SeckillFragmentListViewAdapter extends BaseAdapter {

    private Context context;
    private List<MessageListInfoBean> list;
    private String title;

    public SeckillFragmentListViewAdapter(Context context, List<MessageListInfoBean> list, String title) {
        this.context = context;
        this.list = list;
        this.title = title;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives; getItem
        // and getView still assume a non-null list for any position getCount reports.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seckill, null);

            holder.videoImageView = (ImageView) convertView.findViewById(R.id.item_home_first_page_image_video);
            holder.pictureImageView = (ImageView) convertView.findViewById(R.id.item_fragment_channel_information_imageView);
            holder.themeTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_theme_textView);
            holder.subtitleTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_subtitle_textView);
            holder.commentTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_comment_textView);
            holder.praiseTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_praise_textView);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_date_textView);
            holder.readTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_read_textView);
            convertView.setTag(holder);
        }
        // The image is requested on every bind so a recycled row does not keep the previous item's
        // picture.
        ImageLoader.displayImage(list.get(position).getImage(),holder.pictureImageView);
        // Only a title equal to this exact literal, padding spaces included, shows the video
        // marker; any other title, null included, sets it INVISIBLE, so it keeps its space in the
        // layout.
        if ("   精彩视频   ".equals(title)){
            holder.videoImageView.setVisibility(View.VISIBLE);
        }else {
            holder.videoImageView.setVisibility(View.INVISIBLE);
        }

        // The counts further down go through String.valueOf because an int passed to setText is
        // read as a string resource id.
        holder.themeTextView.setText(list.get(position).getTitle());
        holder.subtitleTextView.setText(list.get(position).getSubtitle());
        // The subtitle text is still set, but the view is hidden on every bind.
        holder.subtitleTextView.setVisibility(View.GONE);
        //评论数量
        holder.commentTextView.setText(String.valueOf(list.get(position).getComment_count()));
        //点赞数量
        holder.praiseTextView.setText(String.valueOf(list.get(position).getAgree_count()));
        //浏览量。
        holder.readTextView.setText(String.valueOf(list.get(position).getRev()));
        //日期
        holder.dateTextView.setText(list.get(position).getCtime());
        return convertView;
    }

    /**
     * Fields are set once when the row is inflated and reused for every later bind of that view.
     */
    class ViewHolder {
        //视频图片
        ImageView videoImageView;
        //图片
        ImageView pictureImageView;
        //主题
        TextView themeTextView;
        //副标题
        TextView subtitleTextView;
        //评论
        TextView commentTextView;
        //赞
        TextView praiseTextView;
        //浏览量
        TextView readTextView;
        //日期
        TextView dateTextView;
    }
}
