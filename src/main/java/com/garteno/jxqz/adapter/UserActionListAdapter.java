/*
 * Lists a user's events in a RecyclerView, one MyActionInfoEntity per row. onBindViewHolder
 * converts stop_time, begin_time and end_time to milliseconds with ABTimeUtil.timeChange. It
 * compares them with the current time to pick a status label and background. It then fills the
 * title, the image and a three-line summary.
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
import com.garteno.jxqz.http.bean.MyActionInfoEntity;
import com.garteno.jxqz.utils.ABTimeUtil;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.Date;
import java.util.List;

public class UserActionListAdapter extends RecyclerView.Adapter<UserActionListAdapter.SimpleViewHolder> {

    private List<MyActionInfoEntity> data;
    private Context context;

    public UserActionListAdapter(Context context, List<MyActionInfoEntity> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Looks up the four views once, when the holder is created, so each bind only sets their
     * contents.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {

        TextView contentTextView;
        ImageView campaignImage;
        TextView titleText;
        TextView statusText;

        public SimpleViewHolder(View view) {
            super(view);
            campaignImage = (ImageView) view.findViewById(R.id.item_user_action_list_campaign_imageView);
            titleText = (TextView) view.findViewById(R.id.item_user_action_list_title);
            contentTextView = (TextView) view.findViewById(R.id.item_user_action_list_content);
            statusText = (TextView) view.findViewById(R.id.item_user_action_list_exercise_status_textView);
        }
    }


    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent but with attachToRoot false. The item gets the RecyclerView's
        // layout params, and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_action_list, viewGroup, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        // The current time is read once per bind, so a shown status stays as it is until the row
        // is bound again.
        Date nowtime = new Date();
        String stop_time = data.get(position).getStop_time();
        String begin_time = data.get(position).getBegin_time();
        String end_time = data.get(position).getEnd_time();
        long now = nowtime.getTime();
        long signup = ABTimeUtil.timeChange(stop_time);
        long kaishi = ABTimeUtil.timeChange(begin_time);
        long jieshu = ABTimeUtil.timeChange(end_time);

        // The checks run from stop_time to begin_time to end_time, and a time past all three
        // reaches the last branch. Only the third branch uses the red background.
        if (now < signup) {
            holder.statusText.setText("报名中");
            holder.statusText.setBackgroundResource(R.drawable.grey_fillet_rim_button);
        } else if (now > signup && now < kaishi) {
            holder.statusText.setText("即将开始");
            holder.statusText.setBackgroundResource(R.drawable.grey_fillet_rim_button);
        } else if (now > kaishi && now < jieshu) {
            holder.statusText.setText("进行中");
            holder.statusText.setBackgroundResource(R.drawable.red_fillet_rim_button);
        } else {
            holder.statusText.setText("已结束");
            holder.statusText.setBackgroundResource(R.drawable.grey_fillet_rim_button);
        }
        // is_del "1" overrides whatever status the time checks chose, so this check must stay
        // after them.
        if (data.get(position).getIs_del().equals("1")) {
            holder.statusText.setText("已取消");
            holder.statusText.setBackgroundResource(R.drawable.grey_fillet_rim_button);
        }
        holder.titleText.setText(data.get(position).getTitle());

        ImageLoader.displayImage(data.get(position).getImage_default(), holder.campaignImage);

        String str2 = data.get(position).getAddress();
        String str3 = data.get(position).getStore_name();
        String str4 = data.get(position).getBegin_time();
        // Keeps the first ten characters of begin_time; a shorter value throws
        // StringIndexOutOfBoundsException.
        str4 = str4.substring(0, 10);
        String str = "";
        // The summary lines are store name, address, then the shortened begin time.
        str = str3 + "\n" + str2 + "\n" + str4;
        holder.contentTextView.setText(str);
    }


    @Override
    public int getItemCount() {
        return data.size();
    }
}
