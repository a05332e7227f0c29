/*
 * Supplies ListView rows for a channel's message list, filling each row from a
 * MessageListInfoBean. getView takes the cached ViewHolder from a recycled view, or inflates the
 * row layout and caches its eight child views in a new holder stored as the tag. It then loads the
 * picture, toggles the video marker by type, and writes the title, counts and time.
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

public class ChannelFragmentListViewAdapter extends BaseAdapter{

    private Context context;

    private List<MessageListInfoBean> list;

    private String title;

    public ChannelFragmentListViewAdapter(Context context, List<MessageListInfoBean> list, String title){
        this.context = context;
        this.list = list;
        this.title = title;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView asks for no item or view.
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
        // A recycled view carries the holder set below, because every view this adapter returns
        // went through the inflate branch once.
        if (convertView != null){
            holder = (ViewHolder) convertView.getTag();
        }
        else {
            holder = new ViewHolder();
            // Inflated without a parent, so the attributes on the row root are ignored and the
            // ListView applies its own.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_channel_information, null);
            holder.videoImageView = (ImageView)convertView.findViewById(R.id.item_home_first_page_image_video);
            holder.pictureImageView = (ImageView)convertView.findViewById(R.id.item_fragment_channel_information_imageView);
            holder.themeTextView = (TextView)convertView.findViewById(R.id.item_fragment_channel_information_theme_textView);
            holder.subtitleTextView = (TextView)convertView.findViewById(R.id.item_fragment_channel_information_subtitle_textView);
            holder.commentTextView = (TextView)convertView.findViewById(R.id.item_fragment_channel_information_comment_textView);
            holder.praiseTextView = (TextView)convertView.findViewById(R.id.item_fragment_channel_information_praise_textView);
            holder.dateTextView = (TextView)convertView.findViewById(R.id.item_fragment_channel_information_date_textView);
            holder.readTextView = (TextView)convertView.findViewById(R.id.item_fragment_channel_information_read_textView);
            convertView.setTag(holder);
        }


        ImageLoader.displayImage(list.get(position).getImage(),holder.pictureImageView);
        // Only type "2" shows the video marker, and the constant-first equals treats a null type
        // as not video. INVISIBLE rather than GONE keeps the marker's space, so rows line up the
        // same.
        if ("2".equals(list.get(position).getType())) {
            holder.videoImageView.setVisibility(View.VISIBLE);
        }
        else{
            holder.videoImageView.setVisibility(View.INVISIBLE);
        }
        holder.themeTextView.setText(list.get(position).getTitle());
        holder.subtitleTextView.setText(list.get(position).getSubtitle());
        // The subtitle is written but always hidden, so it takes no space in the row.
        holder.subtitleTextView.setVisibility(View.GONE);
        // 评论数量
        holder.commentTextView.setText(String.valueOf(list.get(position).getComment_count()));
        // Counts go through String.valueOf so setText gets text; an int argument would select the
        // resource-id overload instead.
        holder.praiseTextView.setText(String.valueOf(list.get(position).getAgree_count()));
        holder.readTextView.setText(String.valueOf(list.get(position).getRev()));
        holder.dateTextView.setText(list.get(position).getCtime());
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder{
        ImageView videoImageView;
        ImageView pictureImageView;
        TextView themeTextView;
        TextView subtitleTextView;
        TextView commentTextView;
        TextView praiseTextView;
        TextView readTextView;
        TextView dateTextView;
    }
}
