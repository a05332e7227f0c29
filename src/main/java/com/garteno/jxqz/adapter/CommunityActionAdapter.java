/*
 * Shows community activities in a RecyclerView, one card per ActionData, with its title, picture,
 * address and date and a status badge. onCreateViewHolder inflates the card, and SimpleViewHolder
 * looks up its four views once. onBindViewHolder fills them for the position and picks the badge
 * text and background from the status code.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.data.ActionData;

import java.util.List;

public class CommunityActionAdapter extends RecyclerView.Adapter<CommunityActionAdapter.SimpleViewHolder> {

    private List<ActionData> data;

    private Context context;

    /**
     * Holds the card's views so binding does not search the layout again for each reused card.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {

        ImageView campaignImageView;
        TextView contentTextView;
        TextView titleTextView;
        TextView statusTextView;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            campaignImageView = (ImageView) itemView.findViewById(R.id.item_community_action_details_campaign_imageView);
            titleTextView = (TextView) itemView.findViewById(R.id.item_community_action_details_title);
            contentTextView = (TextView) itemView.findViewById(R.id.item_community_action_details_content);
            statusTextView = (TextView) itemView.findViewById(R.id.item_community_action_exercise_status_textView);
        }
    }

    public CommunityActionAdapter(Context context, List<ActionData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with the parent but not attached, since RecyclerView adds the view itself and
        // an attached view would already have a parent.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_community_action_details, viewGroup,false);
        return new SimpleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder viewHolder, int position) {
        // Address and date share one text view on two lines, the address first and the date below
        // it.
        String content = data.get(position).getAddress() + "\n" + data.get(position).getDate();
        viewHolder.contentTextView.setText(content);
        viewHolder.titleTextView.setText(data.get(position).getTitle());
        // getPicture supplies a drawable resource id, since it is passed to setImageResource.
        viewHolder.campaignImageView.setImageResource(data.get(position).getPicture());
        // Code 1 gets the red badge and codes 2 to 5 get the grey one. Any other code sets
        // nothing, so a recycled holder keeps the text and background of the item it showed
        // before.
        switch (data.get(position).getExerciseStatus()) {
            case 1: {
                viewHolder.statusTextView.setText("进行中");
                viewHolder.statusTextView.setBackgroundResource(R.drawable.red_fillet_rim_button);
            }
            break;
            case 2: {
                viewHolder.statusTextView.setText("已取消");
                viewHolder.statusTextView.setBackgroundResource(R.drawable.grey_fillet_rim_button);
            }
            break;
            case 3: {
                viewHolder.statusTextView.setText("报名截止");
                viewHolder.statusTextView.setBackgroundResource(R.drawable.grey_fillet_rim_button);
            }
            break;
            case 4: {
                viewHolder.statusTextView.setText("已结束");
                viewHolder.statusTextView.setBackgroundResource(R.drawable.grey_fillet_rim_button);
            }
            break;
            case 5: {
                viewHolder.statusTextView.setText("即将开始");
                viewHolder.statusTextView.setBackgroundResource(R.drawable.grey_fillet_rim_button);
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        // data must be non-null here; its size is read directly.
        return data.size();
    }
}
