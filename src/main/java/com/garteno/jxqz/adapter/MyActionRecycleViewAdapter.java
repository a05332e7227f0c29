/*
 * Binds a list of MyActionInfoEntity records to RecyclerView rows, inflating one item_my_action
 * layout per row. Each bind compares the current clock time with the record's stop, begin and end
 * times to pick a status label and a matching text colour and background. A deletion flag can then
 * override that status. The bind also shows or hides a free label based on the price, loads the
 * cover image, and fills a three-line summary. Status is worked out only at bind time, so a row
 * keeps its label until it is bound again.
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

public class MyActionRecycleViewAdapter extends RecyclerView.Adapter<MyActionRecycleViewAdapter.SimpleViewHolder> {

    /**
     * Used both to inflate rows and to look up colours. The list is kept as the same object the
     * caller passed in, so later changes to it appear only after the adapter is notified.
     */
    private Context context;
    private List<MyActionInfoEntity> data;

    public MyActionRecycleViewAdapter(Context context, List<MyActionInfoEntity> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_action, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        // Milliseconds since the epoch from the device clock. The three ABTimeUtil results are
        // compared against it, so they must use the same millisecond scale.
        long nowLong = new Date().getTime();
        String stopTime = data.get(position).getStop_time();
        String beginTime = data.get(position).getBegin_time();
        String endTime = data.get(position).getEnd_time();

        long stopTimeLong = ABTimeUtil.timeChange(stopTime);
        long beginTimeLong = ABTimeUtil.timeChange(beginTime);
        long endTimeLong = ABTimeUtil.timeChange(endTime);
        // The checks run in the order stop, begin, end. For example, with stop at 100, begin at
        // 200 and end at 300: a time of 50 shows the registration-open label, 150 the
        // starting-soon label, 250 the in-progress label, and 350 falls through to ended.
        if (nowLong < stopTimeLong) {
            holder.statusTextView.setText("报名中");
            holder.statusTextView.setTextColor(context.getResources().getColor(R.color.green));
            holder.statusTextView.setBackgroundResource(R.drawable.green_fillet_rim_button);
        } else if (nowLong > stopTimeLong && nowLong < beginTimeLong) {
            holder.statusTextView.setText("即将开始");
            holder.statusTextView.setTextColor(context.getResources().getColor(R.color.orange));
            holder.statusTextView.setBackgroundResource(R.drawable.orange_fillet_rim_button);
        } else if (nowLong > beginTimeLong && nowLong < endTimeLong) {
            holder.statusTextView.setText("进行中");
            holder.statusTextView.setTextColor(context.getResources().getColor(R.color.style_red));
            holder.statusTextView.setBackgroundResource(R.drawable.red_fillet_rim_button);
        } else {
            holder.statusTextView.setText("已结束");
            holder.statusTextView.setTextColor(context.getResources().getColor(R.color.font_gray));
            holder.statusTextView.setBackgroundResource(R.drawable.grey_fillet_rim_button);
        }
        // Runs after the time-based branch so that a record flagged "1" shows the grey cancelled
        // label whatever its dates say.
        if (data.get(position).getIs_del().equals("1")) {
            holder.statusTextView.setText("已取消");
            holder.statusTextView.setTextColor(context.getResources().getColor(R.color.font_gray));
            holder.statusTextView.setBackgroundResource(R.drawable.grey_fillet_rim_button);
        }

        // Only the exact string "0" counts as free. A price written as "0.00" fails equals and
        // hides the label.
        if ("0".equals(data.get(position).getPrice())) {
            holder.freeTextView.setVisibility(View.VISIBLE);
        } else {
            holder.freeTextView.setVisibility(View.GONE);
        }
        holder.titleTextView.setText(data.get(position).getTitle());
        //设置图片
        ImageLoader.displayImage(data.get(position).getImage_default(), holder.campaignImageView);

        String address = data.get(position).getAddress();
        // Store name, address and the first ten characters of begin_time go on separate lines.
        // begin_time must be at least ten characters long, or substring throws.
        String text = data.get(position).getStore_name() + "\n" + address + "\n" + data.get(position).getBegin_time().substring(0, 10);
        holder.contentTextView.setText(text);
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }


    /**
     * Holds the five views of one row, looked up once when the row is created, so binding never
     * repeats findViewById.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {

        ImageView campaignImageView;
        TextView titleTextView;
        TextView contentTextView;
        TextView statusTextView;
        TextView freeTextView;
        public SimpleViewHolder(View view) {
            super(view);
            campaignImageView = (ImageView) view.findViewById(R.id.item_my_action_campaign_imageView);
            titleTextView = (TextView) view.findViewById(R.id.item_my_action_title);
            contentTextView = (TextView) view.findViewById(R.id.item_my_action_content);
            statusTextView = (TextView) view.findViewById(R.id.item_my_action_exercise_status_textView);
            freeTextView = (TextView) view.findViewById(R.id.item_sponsor_details_free);
        }
    }


}
