/*
 * Fills each row of a list of activities with an image, title, organiser, meeting address, start
 * day, a free badge and a status label. The status is chosen by comparing the current clock time
 * with the activity's stop, begin and end times. A cancellation flag can then overwrite that
 * label. The list is held by reference, and setData replaces it without refreshing the view.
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
import com.garteno.jxqz.http.bean.ActionInfoBean;
import com.garteno.jxqz.utils.ABTimeUtil;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.Date;
import java.util.List;

public class ActionRecycleViewAdapter extends RecyclerView.Adapter<ActionRecycleViewAdapter.SimpleViewHolder> {
    private Context context;
    private List<ActionInfoBean> data;

    public ActionRecycleViewAdapter(Context context, List<ActionInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and attachToRoot false keeps the row's layout params from the
        // parent without adding the view twice, which RecyclerView would reject.
        View v = LayoutInflater.from(context).inflate(R.layout.item_sponsor_details, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        //图片
        ImageLoader.displayImage(data.get(position).getImage_default(), holder.campaignImageView);
        //活动标题
        holder.titleTextView.setText(data.get(position).getTitle());

        //发起单位名称和集合地址、开始日期
        String address = data.get(position).getAddress();
        // The three parts are joined by newlines into one multi-line text. substring(0, 10) keeps
        // only the date prefix of the begin time, so begin_time must hold at least ten characters.
        String text = data.get(position).getStore_name() + "\n" + address + "\n" + data.get(position).getBegin_time().substring(0, 10);
        holder.contentTextView.setText(text);
        // The free badge is shown only when the price string is exactly "0". Both branches set
        // visibility so a recycled row does not keep the previous row's badge.
        if (data.get(position).getPrice().equals("0")) {
            holder.freeTextView.setVisibility(View.VISIBLE);
        } else {
            holder.freeTextView.setVisibility(View.GONE);
        }
        //活动状态
        //获取用户时间
        long nowTime = new Date().getTime();

        String stop_time = data.get(position).getStop_time();
        String begin_time = data.get(position).getBegin_time();
        String end_time = data.get(position).getEnd_time();
        // ABTimeUtil converts each time string to a millisecond value so it can be compared with
        // nowTime from Date.getTime().
        long stopTime = ABTimeUtil.timeChange(stop_time);
        long beginTime = ABTimeUtil.timeChange(begin_time);
        long endTime = ABTimeUtil.timeChange(end_time);
        // The branches are tested in order: before the stop time it is "registering". Between stop
        // and begin it is "about to start". Between begin and end it is "in progress". Anything
        // else counts as "finished". For example, with stop < begin < now < end, the third branch
        // is taken.
        if (nowTime < stopTime) {
            holder.statusTextView.setText("报名中");
            holder.statusTextView.setTextColor(context.getResources().getColor(R.color.green));
            holder.statusTextView.setBackgroundResource(R.drawable.green_fillet_rim_button);

        } else if (nowTime > stopTime && nowTime < beginTime) {
            holder.statusTextView.setText("即将开始");
            holder.statusTextView.setTextColor(context.getResources().getColor(R.color.orange));
            holder.statusTextView.setBackgroundResource(R.drawable.orange_fillet_rim_button);
        } else if (nowTime > beginTime && nowTime < endTime) {
            holder.statusTextView.setText("进行中");
            holder.statusTextView.setTextColor(context.getResources().getColor(R.color.style_red));
            holder.statusTextView.setBackgroundResource(R.drawable.red_fillet_rim_button);
        } else {
            holder.statusTextView.setText("已结束");
            holder.statusTextView.setTextColor(context.getResources().getColor(R.color.font_gray));
            holder.statusTextView.setBackgroundResource(R.drawable.grey_fillet_rim_button);
        }
        //判断活动是否被取消
        if (data.get(position).getIs_del().equals("1")) {
            holder.statusTextView.setText("已取消");
            holder.statusTextView.setTextColor(context.getResources().getColor(R.color.font_gray));
            holder.statusTextView.setBackgroundResource(R.drawable.grey_fillet_rim_button);
        }


    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows, so onBindViewHolder is never reached with null
        // data.
        return data == null ? 0 : data.size();
    }

    /**
     * No notify call is made here, so the caller must call notifyDataSetChanged or a similar
     * method for the rows to reflect the new list.
     */
    public void setData(List<ActionInfoBean> data) {
        this.data = data;
    }

    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById for
     * every scroll.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        ImageView campaignImageView;
        TextView titleTextView;
        TextView contentTextView;
        TextView freeTextView;
        TextView statusTextView;


        public SimpleViewHolder(View itemView) {
            super(itemView);
            campaignImageView = (ImageView) itemView.findViewById(R.id.item_sponsor_details_campaign_imageView);
            titleTextView = (TextView) itemView.findViewById(R.id.item_sponsor_details_title);
            contentTextView = (TextView) itemView.findViewById(R.id.item_sponsor_details_content);
            freeTextView = (TextView) itemView.findViewById(R.id.item_sponsor_details_free);
            statusTextView = (TextView) itemView.findViewById(R.id.item_exercise_status_textView);

        }
    }
}
