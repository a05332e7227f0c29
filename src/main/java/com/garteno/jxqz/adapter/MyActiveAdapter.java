/*
 * Backs a swipe-to-delete ListView of MyActiveBean items shown in MyActiveActivity, reusing rows
 * through a ViewHolder kept in each row's tag. Each bind fills the image, video badge, counts and
 * date, then installs new click handlers that capture the current position. A list of swiped-open
 * SwipeView rows is shared with the caller and the delete listener. A tap on a row opens
 * InformationParticularsAllActivity when that list is empty; otherwise it closes every row in the
 * list. Deletion is handed to DeleteMyActiveListener together with this adapter, both lists and
 * the position.
 */
package com.garteno.jxqz.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.activity.MyActiveActivity;
import com.garteno.jxqz.http.bean.MyActiveBean;
import com.garteno.jxqz.listener.DeleteMyActiveListener;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.view.SwipeView;

import java.util.ArrayList;
import java.util.List;

public class MyActiveAdapter extends BaseAdapter {

    private MyActiveActivity context;
    private List<MyActiveBean> list;
    //未关闭的item
    private ArrayList<SwipeView> unClosedSwipeViews;
    /**
     * The swipe list comes from the caller. This class only reads it and calls close on its
     * entries; it never adds or removes entries, so whether a row counts as open is decided
     * elsewhere.
     */
    public MyActiveAdapter(MyActiveActivity context, List<MyActiveBean> list,ArrayList<SwipeView> swipes) {
        this.context = context;
        this.list = list;
        this.unClosedSwipeViews = swipes;

    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return list == null ?  0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the row slot rather than the item once
        // items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in its tag, so the lookups are skipped.
        // Only a newly inflated row runs the findViewById calls and stores the holder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_active, null);
            //整个item的布局
            holder.newLayout = (RelativeLayout) convertView.findViewById(R.id.rl_new);
            holder.videoImageView = (ImageView) convertView.findViewById(R.id.item_home_first_page_image_video);
            holder.pictureImageView = (ImageView) convertView.findViewById(R.id.item_fragment_channel_information_imageView);
            holder.themeTextView =(TextView) convertView.findViewById(R.id.item_fragment_channel_information_theme_textView);
            holder.subtitleTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_subtitle_textView);
            holder.commentTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_comment_textView);
            holder.praiseTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_praise_textView);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_date_textView);
            holder.readTextView = (TextView) convertView.findViewById(R.id.item_fragment_channel_information_read_textView);
            //删除按钮
            holder.deleteImageView = (ImageView) convertView.findViewById(R.id.swipe_view_delete_imageView);
            holder.deleteSwipeView = (SwipeView) convertView.findViewById(R.id.item_news_swipe);

            convertView.setTag(holder);
        }
        //设置图片
        ImageLoader.displayImage(list.get(position).getImage(), holder.pictureImageView);
        //设置视频标志
        if ("2".equals(list.get(position).getType())) {
            // Type "2" shows the video badge over the picture.
            holder.videoImageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout for other types.
            holder.videoImageView.setVisibility(View.INVISIBLE);
        }
        holder.themeTextView.setText(list.get(position).getTitle());
        holder.subtitleTextView.setText(list.get(position).getSubtitle());
        holder.commentTextView.setText(String.valueOf(list.get(position).getComment_count()));
        holder.praiseTextView.setText(String.valueOf(list.get(position).getAgree_count()));
        holder.readTextView.setText(String.valueOf(list.get(position).getRev()));
        holder.dateTextView.setText(list.get(position).getCtime());
        // The listener is replaced on every bind because a recycled row would otherwise keep the
        // position of the item it showed before.
        holder.newLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty swipe list means a plain tap. The item's content_id, subtitle and ctime
                // are passed to the detail screen as extras.
                if(unClosedSwipeViews.size() == 0){
                    Intent intent = new Intent(context, InformationParticularsAllActivity.class);
                    intent.putExtra("content_id", list.get(position).getContent_id());
                    intent.putExtra("subtitle",list.get(position).getSubtitle());
                    intent.putExtra("time",list.get(position).getCtime());
                    context.startActivity(intent);
                }else{
                    // While any row is swiped open, a tap only closes the open rows, so the first
                    // tap in that state never navigates.
                    for (SwipeView swipeView : unClosedSwipeViews) {
                        swipeView.close();
                    }
                }

            }
        });
        // The delete listener gets this adapter, the shared swipe list, the backing list, the
        // delete button, and the item's content_id and position, all fixed when the row is bound.
        holder.deleteImageView.setOnClickListener(new DeleteMyActiveListener(context,this,unClosedSwipeViews,holder.deleteImageView,list,list.get(position).getContent_id(),position));
        // The activity itself receives swipe status changes for every row, so it must implement
        // the listener type SwipeView expects.
        holder.deleteSwipeView.setOnSwipeStatusChangeListener(context);

        return convertView;
    }

    class ViewHolder {
        RelativeLayout newLayout;
        ImageView videoImageView;
        ImageView pictureImageView;
        TextView themeTextView;
        TextView subtitleTextView;
        TextView commentTextView;
        TextView praiseTextView;
        TextView dateTextView;
        TextView readTextView;
        private ImageView deleteImageView;
        private SwipeView deleteSwipeView;
    }
}
