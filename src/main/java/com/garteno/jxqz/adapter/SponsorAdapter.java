/*
 * Shows ActionData entries in a RecyclerView in which position 0 is a header with the sponsor
 * introduction and every later position is an activity card. getItemViewType chooses the type from
 * the position, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * the views that layout contains. The single SimpleViewHolder looks up the ids of both layouts, so
 * the fields belonging to the other layout are null. The header reads its text from data.get(0),
 * so the first element supplies header data and is not shown as a card. getItemCount returns
 * data.size(), so the header is counted in the list.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.data.ActionData;

import java.util.List;

public class SponsorAdapter extends RecyclerView.Adapter<SponsorAdapter.SimpleViewHolder> {
    private Context context;
    private List<ActionData> data;
    /**
     * View type for position 0 only.
     */
    private final int TYPE_HEADER = 1;
    private final int TYPE_ITEM = 2;

    public SponsorAdapter(Context context, List<ActionData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType yields only the two types handled below, so view is always assigned
        // before the holder is built.
        View view = null;
        switch (viewType) {
            case TYPE_HEADER:
                view = LayoutInflater.from(context).inflate(R.layout.item_sponsor_details_header, viewGroup, false);
                break;
            case TYPE_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.item_sponsor_details, viewGroup, false);
                break;
        }
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case TYPE_HEADER:
                // The cast needs the RecyclerView to use a StaggeredGridLayoutManager, and
                // setFullSpan makes the header stretch across every column.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.frameLayout.getLayoutParams();
                layoutParams.setFullSpan(true);
                holder.introduceTextView.setText(data.get(position).getSponsorIntroduce());
                break;
            case TYPE_ITEM:
                String location = data.get(position).getAddress();
                // The body text has three lines in this order: sponsor, address, date.
                String content = data.get(position).getSponsor() + "\n" + location + "\n" +
                        data.get(position).getDate();
                //将当前项的信息放到布局中显示出来
                holder.contentTextView.setText(content);
                holder.titleTextView.setText(data.get(position).getTitle());
                // getPicture is used as a drawable resource id, not as a URL.
                holder.pictureImageView.setImageResource(data.get(position).getPicture());
                //如果是免费的就显示
                if (data.get(position).isFree())
                    holder.freeTextView.setVisibility(View.VISIBLE);
                else
                    holder.freeTextView.setVisibility(View.GONE);
                //设置活动状态
                switch (data.get(position).getExerciseStatus()) {
                    // Status 1 gets the red background and statuses 2 to 5 get the grey one. Any
                    // other value leaves the text and background the recycled holder already had.
                    case 1:
                        holder.statusTextView.setText("进行中");
                        holder.statusTextView.setBackgroundResource(R.drawable.red_fillet_rim_button);
                        break;
                    case 2:
                        holder.statusTextView.setText("已取消");
                        holder.statusTextView.setBackgroundResource(R.drawable.grey_fillet_rim_button);
                        break;
                    case 3:
                        holder.statusTextView.setText("报名截止");
                        holder.statusTextView.setBackgroundResource(R.drawable.grey_fillet_rim_button);
                        break;
                    case 4:
                        holder.statusTextView.setText("已结束");
                        holder.statusTextView.setBackgroundResource(R.drawable.grey_fillet_rim_button);
                        break;
                    case 5:
                        holder.statusTextView.setText("即将开始");
                        holder.statusTextView.setBackgroundResource(R.drawable.grey_fillet_rim_button);
                        break;
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header, so a list of n elements shows one header and n-1
        // cards.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * One holder type serves both layouts. The fields from the card layout are looked up first and
     * those from the header layout after them.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureImageView;
        TextView titleTextView;
        TextView contentTextView;
        TextView freeTextView;
        FrameLayout frameLayout;
        LinearLayout linearLayout;
        TextView introduceTextView;
        TextView statusTextView;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            pictureImageView = itemView.findViewById(R.id.item_sponsor_details_campaign_imageView);
            titleTextView = itemView.findViewById(R.id.item_sponsor_details_title);
            contentTextView = itemView.findViewById(R.id.item_sponsor_details_content);
            freeTextView = itemView.findViewById(R.id.item_sponsor_details_free);
            statusTextView = itemView.findViewById(R.id.item_exercise_status_textView);

            // These three ids exist only in the header layout.
            frameLayout = itemView.findViewById(R.id.activity_sponsor_details_frameLayout);
            linearLayout = itemView.findViewById(R.id.activity_sponsor_details_header_linearLayout);
            introduceTextView = itemView.findViewById(R.id.activity_sponsor_introduce);
        }
    }

}
