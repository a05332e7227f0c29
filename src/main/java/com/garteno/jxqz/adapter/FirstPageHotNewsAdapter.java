/*
 * Supplies rows for a ListView of news entries from NewFirstPageCommandBean items, using the
 * ViewHolder pattern. A row is inflated and its views looked up once, then reused through
 * convertView and its tag. Each bind loads the picture, sets the title, date and the comment, like
 * and read counts, and hides the video marker.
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
import com.garteno.jxqz.http.bean.NewFirstPageCommandBean;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

public class FirstPageHotNewsAdapter extends BaseAdapter {
    private List<NewFirstPageCommandBean> list;
    private Context context;
    private double money;

    public FirstPageHotNewsAdapter(Context context, List<NewFirstPageCommandBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * A null list is reported as zero rows, so the ListView asks for no views.
     */
    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder = null;

        // A recycled row already carries its ViewHolder in the tag, so the view lookups are not
        // repeated.
        if (convertView != null) {
            //得到"大盒子"
            mViewHolder = (ViewHolder) convertView.getTag();
        } else {
            mViewHolder = new ViewHolder();
            // Inflating with a null parent means the root layout parameters in the XML are not
            // resolved against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_channel_information, null);
            mViewHolder.videoImageView = (ImageView) convertView.findViewById(R.id.item_home_first_page_image_video);//视频标志
            mViewHolder.pictureImageView = (ImageView) convertView.findViewById(R.id.item_fragment_channel_information_imageView);
            mViewHolder.themeTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_theme_textView);
            mViewHolder.subtitleTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_subtitle_textView);
            mViewHolder.commentTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_comment_textView);
            mViewHolder.praiseTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_praise_textView);
            mViewHolder.dateTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_date_textView);
            mViewHolder.readTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_read_textView);
            convertView.setTag(mViewHolder);
        }
        ImageLoader.displayImage(list.get(position).getImage(), mViewHolder.pictureImageView);

        // The video marker is hidden on every bind, recycled rows included.
        mViewHolder.videoImageView.setVisibility(View.INVISIBLE);

        mViewHolder.themeTextView.setText(list.get(position).getTitle());
        // String.valueOf turns each count into text before it reaches setText.
        mViewHolder.commentTextView.setText(String.valueOf(list.get(position).getComment_count()));
        mViewHolder.praiseTextView.setText(String.valueOf(list.get(position).getAgree_count()));
        mViewHolder.readTextView.setText(String.valueOf(list.get(position).getRev()));
        mViewHolder.dateTextView.setText(list.get(position).getPtime());

        notifyDataSetChanged();

        return convertView;
    }


    /**
     * Holds the eight views looked up when a row is inflated.
     */
    class ViewHolder {
        ImageView videoImageView;
        ImageView pictureImageView;
        TextView themeTextView;
        TextView subtitleTextView;
        TextView commentTextView;
        TextView praiseTextView;
        TextView dateTextView;
        TextView readTextView;
    }

}
