/*
 * Binds search results to rows of one shared layout that holds two alternative sections: a goods
 * block (picture, price, sales, rating, reduction) and a feed block (cover, type badge, title,
 * time). The adapter-wide `type` chooses which section is visible, but every bind fills the views
 * of both sections from the same `FirstPageRecommendList` item. `ViewHolder` is stored as the
 * row's tag, so recycled rows skip the view lookups. Tapping the goods block opens
 * `NewGoodActivity` with the item id.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.FirstPageRecommendList;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * 搜索结果适配器
 */
public class NewSearchResultAdapter extends BaseAdapter {

    /**
     * The caller's list is held, not copied, so changes to it show up after the adapter is
     * notified; a null list reads as zero rows.
     */
    private List<FirstPageRecommendList> list;

    private Context context;

    /**
     * Fixed for the adapter's lifetime; "2" selects the goods section for every row, any other
     * value (including null) the feed section.
     */
    private String type;

    private String TAG = "dev";

    public NewSearchResultAdapter(Context context, List<FirstPageRecommendList> contentList, String type) {
        this.context = context;
        this.list = contentList;
        this.type = type;
    }


    @Override
    public int getCount() {
        // `getItem` and `getView` index `list` directly, so they are only reached when this
        // returns more than zero.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates with no parent, so the view is created only when no recycled row is passed
            // in; the holder is then attached as its tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_first_page, null);
            holder.pictureImage = (ImageView) convertView.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
            holder.appointmentImage = (ImageView) convertView.findViewById(R.id.need_yuyue);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.item_activity_all_classify_activityName_textView);
            holder.detailsTextView = (TextView) convertView.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
            holder.reduceTextView = (TextView) convertView.findViewById(R.id.tv_rongxinlijian);

            holder.distanceTextView = (TextView) convertView.findViewById(R.id.search_result_distance);
            holder.salesTextView = (TextView) convertView.findViewById(R.id.item_scale_num);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.item_activity_all_classify_newMoney_textView);
            holder.marketPriceTextView = (TextView) convertView.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);

            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_search_result);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_search_result);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.item_home_first_page_image);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.item_home_first_page_image_video);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_home_first_page_title);
            holder.subtitleTextView = (TextView) convertView.findViewById(R.id.item_home_first_page_second_title);
            holder.typeTextView = (TextView) convertView.findViewById(R.id.item_home_first_page_type);
            holder.tvTime = (TextView) convertView.findViewById(R.id.item_home_first_page_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only visibility is switched here; the views of the hidden section are still filled
        // below.
        if ("2".equals(type)) {//说明是商品
            holder.linearLayout.setVisibility(View.GONE);
            holder.relativeLayout.setVisibility(View.VISIBLE);
        } else {//说明是别的
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.relativeLayout.setVisibility(View.GONE);
        }

        ImageLoader.displayImage(list.get(position).getImage(), holder.pictureImage);
        holder.nameTextView.setText(list.get(position).getTitle());
        holder.detailsTextView.setText(list.get(position).getSubtitle());

        // Only the exact strings "0" and "0.00" count as no reduction, so "0.0" would show as
        // "融信立减0.0元"; null also hides the label.
        if (list.get(position).getRx_reduce() != null && !"0.00".equals(list.get(position).getRx_reduce()) && !"0".equals(list.get(position).getRx_reduce())) {
            holder.reduceTextView.setVisibility(View.VISIBLE);
            holder.reduceTextView.setText("融信立减" + list.get(position).getRx_reduce() + "元");
        } else {
            holder.reduceTextView.setVisibility(View.GONE);
        }

        holder.distanceTextView.setText("距离" + list.get(position).getDistance());
        holder.salesTextView.setText("已售" + list.get(position).getSales_volume() + "件");
        holder.priceTextView.setText("¥" + list.get(position).getPrice());
        holder.marketPriceTextView.setText("¥" + list.get(position).getPrice_market());
        // Runs on every bind, so recycled rows get the strike-through too.
        holder.marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // When the average is null or not a number, the exception is only printed and the bar
        // keeps the rating it already had, which on a recycled row is the previous item's.
        try {
            holder.ratingBar.setRating(Float.parseFloat(list.get(position).getRank_average()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Switching on a String dereferences it, so `getType()` must not be null here; unknown
        // values take the default goods badge.
        switch (list.get(position).getType()) {
            case "activity": {//活动
                holder.typeTextView.setText(R.string.action);
                holder.typeTextView.setBackgroundResource(R.drawable.item_home_first_page_action);
                break;
            }
            case "bbs": {//闲聊
                holder.typeTextView.setText(R.string.chat);
                holder.typeTextView.setBackgroundResource(R.drawable.item_home_first_page_chat);
                break;
            }
            case "article": {
                holder.typeTextView.setText(R.string.information);
                holder.typeTextView.setBackgroundResource(R.drawable.item_home_first_page_information);
                holder.videoIcon.setVisibility(View.GONE);
            }
            case "articleVideo": {//资讯视频
                holder.typeTextView.setText(R.string.information);
                holder.typeTextView.setBackgroundResource(R.drawable.item_home_first_page_information);
                holder.videoIcon.setVisibility(View.VISIBLE);
                break;
            }
            case "store":{//商圈
                holder.typeTextView.setText(R.string.store);
                holder.typeTextView.setBackgroundResource(R.drawable.item_home_first_page_store);
                break;
            }
            default: {//商品
                holder.typeTextView.setText(R.string.commodity);
                holder.typeTextView.setBackgroundResource(R.drawable.item_home_first_page_commidaty);
                break;
            }
        }
        ImageLoader.displayImage(list.get(position).getImage(), holder.coverImage);
        holder.tvTitle.setText(list.get(position).getTitle());
        holder.subtitleTextView.setText(list.get(position).getSubtitle());
        holder.tvTime.setText(list.get(position).getTime());
        // Runs after the switch and sets the icon's final state: visible only for "articleVideo",
        // hidden for every other type.
        holder.videoIcon.setVisibility("articleVideo".equals(list.get(position).getType()) ? View.VISIBLE : View.GONE);

        //添加是否是预约
        if ("0".equals(list.get(position).getIs_appointment())){
            // INVISIBLE keeps the badge's space in the row; any value other than "0", null
            // included, shows the badge.
            holder.appointmentImage.setVisibility(View.INVISIBLE);
        }else {
            holder.appointmentImage.setVisibility(View.VISIBLE);
        }

        // A new listener replaces the old one on each bind, so a recycled row always opens the
        // item at its current position.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewGoodActivity.class);
                intent.putExtra("ID", list.get(position).getId());
                context.startActivity(intent);
            }
        });

        return convertView;


    }

    /**
     * Holds every view that the bind steps use, found once when the row is inflated, so rebinding
     * does no `findViewById` lookups.
     */
    class ViewHolder {
        ImageView pictureImage;//服务图片
        TextView nameTextView;//服务名字
        TextView detailsTextView;//服务描述
        TextView reduceTextView;//减价
        TextView distanceTextView;//距离

        TextView salesTextView;//销量
        TextView priceTextView;//现价
        TextView marketPriceTextView;//老价钱
        RatingBar ratingBar;//星的个数

        RelativeLayout relativeLayout;
        LinearLayout linearLayout;
        ImageView coverImage;//服务封面图
        ImageView appointmentImage;//预约标识
        ImageView videoIcon;// 视频图标
        TextView tvTitle;//标题,商品等名字
        TextView subtitleTextView;//副标题
        TextView typeTextView;//商品资讯等类型
        TextView tvTime;//时间
    }
}
