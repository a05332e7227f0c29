/*
 * Binds activity cards in a RecyclerView from FriendsActionInfoEntity items. Each bind derives a
 * status badge by comparing the current time with the registration deadline, start and end times,
 * and overrides the badge when the activity is cancelled. It then fills the title, image, a
 * three-line summary and a sentence listing the friends who take part. SimpleViewHolder looks up
 * the views once per row.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.FriendsActionInfoEntity;
import com.garteno.jxqz.http.bean.FriendsListEntity;
import com.garteno.jxqz.utils.ABTimeUtil;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.Date;
import java.util.List;

public class FriendsActionRecycleViewAdapter extends RecyclerView.Adapter<FriendsActionRecycleViewAdapter.SimpleViewHolder> {
    private List<FriendsActionInfoEntity> data;
    private Context context;

    public FriendsActionRecycleViewAdapter(Context context, List<FriendsActionInfoEntity> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_action, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        // The current time in milliseconds; ABTimeUtil.timeChange turns the three time strings
        // into values compared against it.
        long getNowDate = new Date().getTime();//毫秒数
        String stopStr = data.get(position).getStop_time();
        String beginStr = data.get(position).getBegin_time();
        String endStr = data.get(position).getEnd_time();
        long stop_time = ABTimeUtil.timeChange(stopStr);
        long begin_time = ABTimeUtil.timeChange(beginStr);
        long end_time = ABTimeUtil.timeChange(endStr);
        // Checked in time order: before the deadline is registering, then about to start, then
        // ongoing, and otherwise ended. A time exactly equal to a boundary fails the strict
        // comparisons and falls through to ended.
        if (getNowDate < stop_time) {
            holder.exerciseStatusTextView.setText("报名中");
            holder.exerciseStatusTextView.setTextColor(context.getResources().getColor(R.color.green));
            holder.exerciseStatusTextView.setBackgroundResource(R.drawable.green_fillet_rim_button);
        } else if (getNowDate > stop_time && getNowDate < begin_time) {
            holder.exerciseStatusTextView.setText("即将开始");
            holder.exerciseStatusTextView.setTextColor(context.getResources().getColor(R.color.orange));
            holder.exerciseStatusTextView.setBackgroundResource(R.drawable.orange_fillet_rim_button);
        } else if (getNowDate > begin_time && getNowDate < end_time) {
            holder.exerciseStatusTextView.setText("进行中");
            holder.exerciseStatusTextView.setTextColor(context.getResources().getColor(R.color.style_red));
            holder.exerciseStatusTextView.setBackgroundResource(R.drawable.red_fillet_rim_button);
        } else {
            holder.exerciseStatusTextView.setText("已结束");
            holder.exerciseStatusTextView.setTextColor(context.getResources().getColor(R.color.font_gray));
            holder.exerciseStatusTextView.setBackgroundResource(R.drawable.grey_fillet_rim_button);
        }
        // Runs after the time-based status, so a cancelled activity shows the grey cancelled badge
        // whatever its times.
        if (data.get(position).getIs_del().equals("1")) {
            holder.exerciseStatusTextView.setText("已取消");
            holder.exerciseStatusTextView.setTextColor(context.getResources().getColor(R.color.font_gray));
            holder.exerciseStatusTextView.setBackgroundResource(R.drawable.grey_fillet_rim_button);
        }


        // Only the exact string "0" counts as free; a price such as "0.00" does not show the tag.
        if ("0".equals(data.get(position).getPrice())) {
            holder.freeTextView.setVisibility(View.VISIBLE);
        } else {
            holder.freeTextView.setVisibility(View.GONE);
        }
        //活动标题
        if (null != data.get(position).getTitle() && !data.get(position).getTitle().isEmpty()) {//判断标题是否为空
            holder.titleTextView.setText(data.get(position).getTitle());
        } else {//空的话，填写无
            holder.titleTextView.setText("无");
        }
        //图片
        if (null != data.get(position).getImage_default() && !data.get(position).getImage_default().isEmpty()) {//判断图片地址是否为空
            ImageLoader.displayImage(data.get(position).getImage_default(), holder.campaignImageView);
        } else {//空填默认图下
            // Without an image URL the default error image is set, which also replaces a picture
            // left on a recycled row.
            holder.campaignImageView.setImageResource(R.drawable.default_error);
        }

        // Company and address each fall back to "无". The summary puts company, address and the
        // first ten characters of begin_time on separate lines.
        String address, company;
        //地址
        if (data.get(position).getAddress() != null && !data.get(position).getAddress().isEmpty()) {//判断地址是否为空
            address = data.get(position).getAddress();
        } else {
            address = "无";
        }
        //公司名称
        if (data.get(position).getStore_name() != null && !data.get(position).getStore_name().isEmpty()) {//判断公司名称是否为空
            company = data.get(position).getStore_name();
        } else {
            company = "无";
        }
        //文字显示
        holder.contentTextView.setText(
                company + "\n" +
                        address + "\n" +
                        data.get(position).getBegin_time().substring(0, 10));
        //好友数量
        List<FriendsListEntity> frendlist = data.get(position).getFrendlist();
        // Builds "name、name" followed by a count, showing an empty nickname as "#". With friends A
        // and B the text is "A、B2人参与", and with seven friends it ends in "等7人". A null or empty
        // list leaves the builder empty, which clears any text on a recycled row.
        StringBuilder stringBuilder = new StringBuilder();
        if (frendlist != null && frendlist.size() > 0) {
            for (int i = 0; i < frendlist.size(); i++) {
                String nickname = frendlist.get(i).getNickname();
                if (!TextUtils.isEmpty(nickname)) {
                    stringBuilder.append(nickname);
                } else {
                    stringBuilder.append("#");
                }
                stringBuilder.append("、");
            }
            // Drops the separator appended after the last name.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            if (frendlist.size() <= 6) {
                stringBuilder.append(frendlist.size() + "人参与");
            } else {
                stringBuilder.append("等" + frendlist.size() + "人");
            }

        }
        holder.friendNameTextView.setText(stringBuilder);

    }

    @Override
    public int getItemCount() {
        // A null list is reported as no items.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * Looks up the six views once per inflated row.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        ImageView campaignImageView;//.图片
        TextView titleTextView;//标题
        TextView contentTextView;//显示内容
        TextView freeTextView;//标记
        TextView friendNameTextView;//好友名字
        TextView exerciseStatusTextView;//活动状态
        public SimpleViewHolder(View itemView) {
            super(itemView);
            campaignImageView = (ImageView) itemView.findViewById(R.id.item_my_action_campaign_imageView);
            titleTextView = (TextView) itemView.findViewById(R.id.item_my_action_title);
            contentTextView = (TextView) itemView.findViewById(R.id.item_my_action_content);
            exerciseStatusTextView = (TextView) itemView.findViewById(R.id.item_my_action_exercise_status_textView);
            friendNameTextView = (TextView) itemView.findViewById(R.id.item_my_action_friend_name);
            freeTextView = (TextView) itemView.findViewById(R.id.item_sponsor_details_free);
        }
    }
}
