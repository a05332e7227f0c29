/*
 * Adapter that turns a list of stores, each with an optional list of deals, into list rows.
 * getView binds the store name and distance, clears the row's three deal containers, then inflates
 * one deal card per deal. The first deal goes into the first container and the second into the
 * second; any further deals go into a third container that starts hidden. A see-more bar toggles
 * that container through the adapter-wide isMore flag. Tapping a store name, a deal card or a
 * container calls ABAppUtil.moveTo or starts NewGoodActivity, reading the row's data again from
 * the list by position when the tap happens.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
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
import com.garteno.jxqz.http.bean.CommodityClassifySecondBean;
import com.garteno.jxqz.http.bean.GoodsListBean;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * Rows come from item_add, and every deal card inside a row comes from item_add_eat. Cards are
 * inflated again on each bind rather than reused.
 */
public class TravelClassifyAdapter extends BaseAdapter {

    /**
     * Used to inflate layouts, read string resources and start activities from the click
     * listeners.
     */
    private Context context;
    /**
     * The caller's list itself, not a copy; getView and every click listener read from it by
     * position, so the listeners see whatever it holds when the tap happens.
     */
    private List<CommodityClassifySecondBean> list;

    /**
     * One flag for the whole adapter rather than one per row; the see-more listener of any row
     * reads and flips it to decide whether to expand or collapse that row's third container.
     */
    private boolean isMore = false;
    private int pos;

    /**
     * Stores both references as given; a null list is allowed and makes getCount report zero rows.
     */
    public TravelClassifyAdapter(Context context, List<CommodityClassifySecondBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this has no null guard; it is only reached for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable if the list is reordered.
        return position;
    }

    /**
     * Binds one store row: recycles or inflates the row shell, sets the store fields, rebuilds the
     * deal cards from that store's getGoodsList, and wires the click listeners. position is final
     * so the anonymous listeners can capture it and look the store up again on click.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Assigned on two paths, so this local is not effectively final; the see-more listener
        // below needs a final copy of it.
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run once per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();

        } else {
            holder = new ViewHolder();
            // Inflated with no parent, so the ListView supplies layout params when it adds the
            // row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add, null);
            holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.shopArea = (TextView) convertView.findViewById(R.id.tv_shop_area);
            holder.addOneLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_one);
            holder.addTwoLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_two);
            holder.addThreeLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_three);
            holder.seeMoreLayout = (RelativeLayout) convertView.findViewById(R.id.ll_see_more);
            holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            holder.moreImage = (ImageView) convertView.findViewById(R.id.iv_more);
            // The tag is where the recycle branch above finds the holder on later binds.
            convertView.setTag(holder);
        }

        // Scratch references, pointed at the widgets of whichever deal card is being filled.
        TextView newMoneyTextView;
        TextView oldMoneyTextView;
        ImageView activityImageView;
        TextView activityNameTextView;
        TextView activityDetailsTextView;
        RatingBar ratingBar;

        // getDistance is shown as given, with no formatting.
        holder.tv_shop_name.setText(list.get(position).getStore_name());
        holder.shopArea.setText(list.get(position).getDistance());
        // Tapping the store name hands this row's store_id to ABAppUtil.moveTo with
        // StoreAllActivity as the target.
        holder.tv_shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ABAppUtil.moveTo(context, StoreAllActivity.class, "store_id", list.get(position).getStore_id());
            }
        });
        // A recycled row still holds the cards of the store it last showed; clearing all three
        // containers first keeps them from piling up.
        holder.addOneLayout.removeAllViews();
        holder.addTwoLayout.removeAllViews();
        holder.addThreeLayout.removeAllViews();
        // With no deal list, only the see-more bar is hidden (else branch below). The containers
        // stay empty, and their visibility is left as the recycled row had it.
        if (list.get(position).getGoodsList() != null) {
            // Exactly one deal. The three size checks are disjoint: 1, 2 and 3 or more. A size of
            // 0 matches none, so the containers stay empty and keep their previous visibility.
            if (list.get(position).getGoodsList().size() > 0 && list.get(position).getGoodsList().size() < 2) {

                //添加一个option
                holder.addOneLayout.setVisibility(View.VISIBLE);
                holder.addTwoLayout.setVisibility(View.GONE);
                holder.addThreeLayout.setVisibility(View.GONE);
                holder.seeMoreLayout.setVisibility(View.GONE);
                // Each card's widgets are looked up in that card's own inflated view, so one
                // card's fields never touch another card.
                View eatView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                activityImageView = (ImageView) eatView
                        .findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                activityNameTextView = (TextView) eatView
                        .findViewById(R.id.item_activity_all_classify_activityName_textView);
                activityDetailsTextView = (TextView) eatView
                        .findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                newMoneyTextView = (TextView) eatView
                        .findViewById(R.id.item_activity_all_classify_newMoney_textView);
                oldMoneyTextView = (TextView) eatView
                        .findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                TextView rongxin = (TextView) eatView.findViewById(R.id.iv_rongxinlijian);
                // getRx_reduce must parse as a number: a value above 0 shows the reduction label
                // with that text, while 0 or a negative value hides it but keeps its space
                // (INVISIBLE).
                if (Double.parseDouble(list.get(position).getGoodsList().get(0).getRx_reduce()) > 0) {
                    rongxin.setVisibility(View.VISIBLE);
                    rongxin.setText("融信立减" + list.get(position).getGoodsList().get(0).getRx_reduce() + "元");
                } else {
                    rongxin.setVisibility(View.INVISIBLE);
                }
                TextView tv = (TextView) eatView.findViewById(R.id.item_scale_num);
                tv.setText("已售" + list.get(position).getGoodsList().get(0).getSaleNum() + "件");
                ImageView need_yuyueView = (ImageView) eatView.findViewById(R.id.need_yuyue);
                // An is_appointment of exactly "0" hides the appointment marker. Any other value
                // shows it, and a null value throws on equals.
                if (list.get(position).getGoodsList().get(0).getIs_appointment().equals("0")) {
                    need_yuyueView.setVisibility(View.INVISIBLE);
                } else {
                    need_yuyueView.setVisibility(View.VISIBLE);
                }
                ratingBar = (RatingBar) eatView
                        .findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                ImageLoader.displayImage(list.get(position).getGoodsList().get(0)
                        .getImage_default(), activityImageView);
                activityNameTextView.setText(list.get(position).getGoodsList().get(0).getName());
                activityDetailsTextView.setText(list.get(position).getGoodsList().get(0).getMemo());
                newMoneyTextView.setText(context.getResources().getString(R.string.RMB)
                        + list.get(position).getGoodsList().get(0).getPrice());
                // The market price is drawn struck through by textViewAssignment, and it gets the
                // same RMB prefix as the current price.
                oldMoneyTextView.setText(textViewAssignment(
                        context.getResources().getString(R.string.RMB)
                                + list.get(position).getGoodsList().get(0).getPrice_market()));
                // A null or empty average sets the bar to 0. Otherwise the string must parse as a
                // float, and that value becomes the rating.
                if (list.get(position).getGoodsList().get(0).getRank_average() == null
                        || list.get(position).getGoodsList().get(0).getRank_average().equals("")) {
                    ratingBar.setRating(0.0f);
                } else {
                    ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList().get(0)
                            .getRank_average()));
                }
                // The card goes into the first container. The tap listener set on that container
                // below opens deal 0.
                holder.addOneLayout.addView(eatView);

            }

            // Exactly two deals: deal 0 fills the first container and deal 1 the second. The third
            // container and the see-more bar stay hidden.
            if (list.get(position).getGoodsList().size() > 1
                    && list.get(position).getGoodsList().size() < 3) {

                //添加两个option
                holder.addOneLayout.setVisibility(View.VISIBLE);
                holder.addTwoLayout.setVisibility(View.VISIBLE);
                holder.addThreeLayout.setVisibility(View.GONE);
                holder.seeMoreLayout.setVisibility(View.GONE);
                // This block fills deal 0 the same way as the single-deal branch.
                View eatView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                activityImageView = (ImageView) eatView
                        .findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                activityNameTextView = (TextView) eatView
                        .findViewById(R.id.item_activity_all_classify_activityName_textView);
                activityDetailsTextView = (TextView) eatView
                        .findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                newMoneyTextView = (TextView) eatView
                        .findViewById(R.id.item_activity_all_classify_newMoney_textView);
                oldMoneyTextView = (TextView) eatView
                        .findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                ratingBar = (RatingBar) eatView
                        .findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView rongxin = (TextView) eatView.findViewById(R.id.iv_rongxinlijian);
                if (Double.parseDouble(list.get(position).getGoodsList().get(0).getRx_reduce()) > 0) {
                    rongxin.setVisibility(View.VISIBLE);
                    rongxin.setText("融信立减" + list.get(position).getGoodsList().get(0).getRx_reduce() + "元");
                } else {
                    rongxin.setVisibility(View.INVISIBLE);
                }
                TextView tv = (TextView) eatView.findViewById(R.id.item_scale_num);
                tv.setText("已售" + list.get(position).getGoodsList().get(0).getSaleNum() + "件");
                ImageView need_yuyueView = (ImageView) eatView.findViewById(R.id.need_yuyue);
                if (list.get(position).getGoodsList().get(0).getIs_appointment().equals("0")) {
                    need_yuyueView.setVisibility(View.INVISIBLE);
                } else {
                    need_yuyueView.setVisibility(View.VISIBLE);
                }
                ImageLoader.displayImage(list.get(position).getGoodsList().get(0)
                        .getImage_default(), activityImageView);
                activityNameTextView.setText(list.get(position).getGoodsList().get(0).getName());
                activityDetailsTextView.setText(list.get(position).getGoodsList().get(0).getMemo());
                newMoneyTextView.setText(context.getResources().getString(R.string.RMB)
                        + list.get(position).getGoodsList().get(0).getPrice());
                oldMoneyTextView.setText(textViewAssignment(
                        context.getResources().getString(R.string.RMB)
                                + list.get(position).getGoodsList().get(0).getPrice_market()));
                if (list.get(position).getGoodsList().get(0).getRank_average() == null
                        || list.get(position).getGoodsList().get(0).getRank_average().equals("")) {
                    ratingBar.setRating(0.0f);
                } else {
                    ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList().get(0)
                            .getRank_average()));
                }
                // First card done; the second card below reads index 1 throughout.
                holder.addOneLayout.addView(eatView);

                // A fresh inflate for deal 1, so the first container's card is not shared with the
                // second.
                View eatAddressView = LayoutInflater.from(context).inflate(R.layout.item_add_eat,
                        null);
                activityImageView = (ImageView) eatAddressView
                        .findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                activityNameTextView = (TextView) eatAddressView
                        .findViewById(R.id.item_activity_all_classify_activityName_textView);
                activityDetailsTextView = (TextView) eatAddressView
                        .findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                newMoneyTextView = (TextView) eatAddressView
                        .findViewById(R.id.item_activity_all_classify_newMoney_textView);
                oldMoneyTextView = (TextView) eatAddressView
                        .findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                ratingBar = (RatingBar) eatAddressView
                        .findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView rongxinlijian1 = (TextView) eatAddressView
                        .findViewById(R.id.iv_rongxinlijian);
                // Same reduction rule as deal 0: only a parsed value above 0 makes the label
                // visible.
                if (Double.parseDouble(list.get(position).getGoodsList().get(1).getRx_reduce()) > 0) {
                    rongxinlijian1.setVisibility(View.VISIBLE);
                    rongxinlijian1.setText("融信立减"
                            + list.get(position).getGoodsList().get(1).getRx_reduce() + "元");
                } else {
                    rongxinlijian1.setVisibility(View.INVISIBLE);
                }

                TextView tv2 = (TextView) eatAddressView.findViewById(R.id.item_scale_num);
                tv2.setText("已售" + list.get(position).getGoodsList().get(1).getSaleNum() + "件");

                ImageView iv = (ImageView) eatAddressView.findViewById(R.id.need_yuyue);
                if (list.get(position).getGoodsList().get(1).getIs_appointment().equals("0")) {
                    iv.setVisibility(View.INVISIBLE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                }

                ImageLoader.displayImage(list.get(position).getGoodsList().get(1)
                        .getImage_default(), activityImageView);
                activityNameTextView.setText(list.get(position).getGoodsList().get(1).getName());
                activityDetailsTextView
                        .setText(list.get(position).getGoodsList().get(1).getMemo());
                newMoneyTextView.setText(context.getResources().getString(R.string.RMB)
                        + list.get(position).getGoodsList().get(1).getPrice());
                oldMoneyTextView.setText(textViewAssignment(
                        context.getResources().getString(R.string.RMB)
                                + list.get(position).getGoodsList().get(1).getPrice_market()));

                // Here a missing or empty average for deal 1 sets the bar to 1.0, whereas deal 0
                // falls back to 0.
                if (list.get(position).getGoodsList().get(1).getRank_average() == null
                        || list.get(position).getGoodsList().get(1).getRank_average().equals("")) {
                    ratingBar.setRating(1.0f);
                } else {
                    ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList().get(1)
                            .getRank_average()));
                }
                // The second container's listener, set below, opens deal 1.
                holder.addTwoLayout.addView(eatAddressView);
            }

            // Three or more deals. Deals 0 and 1 take the first two containers and the rest go
            // into the third. The third container is reset to hidden on every bind, and the
            // see-more bar is shown.
            if (list.get(position).getGoodsList().size() > 2) {
                // The final copy lets tv_more be reached the same way the see-more listener
                // reaches the holder.
                final ViewHolder finalHolder1 = holder;


                //添加三个option
                holder.addOneLayout.setVisibility(View.VISIBLE);
                holder.addTwoLayout.setVisibility(View.VISIBLE);
                holder.addThreeLayout.setVisibility(View.GONE);
                holder.seeMoreLayout.setVisibility(View.VISIBLE);
                // The bar counts the deals left out of the first two containers: with 5 deals it
                // reads 5 - 2 = 3.
                finalHolder1.tv_more.setText("查看其他" + (list.get(position).getGoodsList().size() - 2) + "个团购");
                View eatView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                activityImageView = (ImageView) eatView
                        .findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                activityNameTextView = (TextView) eatView
                        .findViewById(R.id.item_activity_all_classify_activityName_textView);
                activityDetailsTextView = (TextView) eatView
                        .findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                newMoneyTextView = (TextView) eatView
                        .findViewById(R.id.item_activity_all_classify_newMoney_textView);
                oldMoneyTextView = (TextView) eatView
                        .findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                ratingBar = (RatingBar) eatView
                        .findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView rongxin = (TextView) eatView.findViewById(R.id.iv_rongxinlijian);
                if (Double.parseDouble(list.get(position).getGoodsList().get(0).getRx_reduce()) > 0) {
                    rongxin.setVisibility(View.VISIBLE);
                    rongxin.setText("融信立减" + list.get(position).getGoodsList().get(0).getRx_reduce() + "元");
                } else {
                    rongxin.setVisibility(View.INVISIBLE);
                }
                TextView tv = (TextView) eatView.findViewById(R.id.item_scale_num);
                tv.setText("已售" + list.get(position).getGoodsList().get(0).getSaleNum() + "件");
                ImageView need_yuyueView = (ImageView) eatView.findViewById(R.id.need_yuyue);
                if (list.get(position).getGoodsList().get(0).getIs_appointment().equals("0")) {
                    need_yuyueView.setVisibility(View.INVISIBLE);
                } else {
                    need_yuyueView.setVisibility(View.VISIBLE);
                }
                ImageLoader.displayImage(list.get(position).getGoodsList().get(0)
                        .getImage_default(), activityImageView);
                activityNameTextView.setText(list.get(position).getGoodsList().get(0).getName());
                activityDetailsTextView.setText(list.get(position).getGoodsList().get(0).getMemo());
                newMoneyTextView.setText(context.getResources().getString(R.string.RMB)
                        + list.get(position).getGoodsList().get(0).getPrice());
                oldMoneyTextView.setText(textViewAssignment(
                        context.getResources().getString(R.string.RMB)
                                + list.get(position).getGoodsList().get(0).getPrice_market()));
                if (list.get(position).getGoodsList().get(0).getRank_average() == null
                        || list.get(position).getGoodsList().get(0).getRank_average().equals("")) {
                    ratingBar.setRating(0.0f);
                } else {
                    ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList().get(0)
                            .getRank_average()));
                }
                holder.addOneLayout.addView(eatView);

                View eatView1 = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                activityImageView = (ImageView) eatView1
                        .findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                activityNameTextView = (TextView) eatView1
                        .findViewById(R.id.item_activity_all_classify_activityName_textView);
                activityDetailsTextView = (TextView) eatView1
                        .findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                newMoneyTextView = (TextView) eatView1
                        .findViewById(R.id.item_activity_all_classify_newMoney_textView);
                oldMoneyTextView = (TextView) eatView1
                        .findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                ratingBar = (RatingBar) eatView1
                        .findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView rongxinlijian = (TextView) eatView1
                        .findViewById(R.id.iv_rongxinlijian);
                if (Double.parseDouble(list.get(position).getGoodsList().get(1).getRx_reduce()) > 0) {
                    rongxinlijian.setVisibility(View.VISIBLE);
                    rongxinlijian.setText("融信立减"
                            + list.get(position).getGoodsList().get(1).getRx_reduce() + "元");
                } else {
                    rongxinlijian.setVisibility(View.INVISIBLE);
                }

                TextView tv1 = (TextView) eatView1.findViewById(R.id.item_scale_num);
                tv1.setText("已售" + list.get(position).getGoodsList().get(1).getSaleNum() + "件");
                ImageView iv = (ImageView) eatView1.findViewById(R.id.need_yuyue);
                if (list.get(position).getGoodsList().get(1).getIs_appointment().equals("0")) {
                    iv.setVisibility(View.INVISIBLE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                }

                ImageLoader.displayImage(list.get(position).getGoodsList().get(1)
                        .getImage_default(), activityImageView);
                activityNameTextView.setText(list.get(position).getGoodsList().get(1).getName());
                activityDetailsTextView
                        .setText(list.get(position).getGoodsList().get(1).getMemo());
                newMoneyTextView.setText(context.getResources().getString(R.string.RMB)
                        + list.get(position).getGoodsList().get(1).getPrice());
                oldMoneyTextView.setText(textViewAssignment(
                        context.getResources().getString(R.string.RMB)
                                + list.get(position).getGoodsList().get(1).getPrice_market()));

                if (list.get(position).getGoodsList().get(1).getRank_average() == null
                        || list.get(position).getGoodsList().get(1).getRank_average().equals("")) {
                    ratingBar.setRating(1.0f);
                } else {
                    ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList().get(1)
                            .getRank_average()));
                }
                holder.addTwoLayout.addView(eatView1);

                // Starts at index 2 because indexes 0 and 1 already sit in the first two
                // containers. With 5 deals, cards for 2, 3 and 4 are added in order.
                for (int i = 2; i < list.get(position).getGoodsList().size(); i++) {
                    View eatAddressView = LayoutInflater.from(context).inflate(R.layout.item_add_eat,
                            null);
                    activityImageView = (ImageView) eatAddressView
                            .findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                    activityNameTextView = (TextView) eatAddressView
                            .findViewById(R.id.item_activity_all_classify_activityName_textView);
                    activityDetailsTextView = (TextView) eatAddressView
                            .findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                    newMoneyTextView = (TextView) eatAddressView
                            .findViewById(R.id.item_activity_all_classify_newMoney_textView);
                    oldMoneyTextView = (TextView) eatAddressView
                            .findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                    ratingBar = (RatingBar) eatAddressView
                            .findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                    TextView rongxinlijian2 = (TextView) eatAddressView
                            .findViewById(R.id.iv_rongxinlijian);
                    if ((Double.parseDouble(list.get(position).getGoodsList().get(i).getRx_reduce()) > 0)) {
                        rongxinlijian2.setVisibility(View.VISIBLE);
                        rongxinlijian2.setText("融信立减"
                                + list.get(position).getGoodsList().get(i).getRx_reduce() + "元");
                    } else {
                        rongxinlijian2.setVisibility(View.INVISIBLE);
                    }

                    TextView tv2 = (TextView) eatAddressView.findViewById(R.id.item_scale_num);
                    tv2.setText("已售" + list.get(position).getGoodsList().get(i).getSaleNum() + "件");

                    ImageView iv2 = (ImageView) eatAddressView.findViewById(R.id.need_yuyue);
                    if (list.get(position).getGoodsList().get(i).getIs_appointment().equals("0")) {
                        iv2.setVisibility(View.INVISIBLE);
                    } else {
                        iv2.setVisibility(View.VISIBLE);
                    }

                    ImageLoader.displayImage(list.get(position).getGoodsList().get(i)
                            .getImage_default(), activityImageView);
                    activityNameTextView.setText(list.get(position).getGoodsList().get(i).getName());
                    activityDetailsTextView
                            .setText(list.get(position).getGoodsList().get(i).getMemo());
                    newMoneyTextView.setText(context.getResources().getString(R.string.RMB)
                            + list.get(position).getGoodsList().get(i).getPrice());
                    oldMoneyTextView.setText(textViewAssignment(
                            context.getResources().getString(R.string.RMB)
                                    + list.get(position).getGoodsList().get(i).getPrice_market()));

                    // Unlike deal 1 above, an extra deal with no average falls back to 0.
                    if (list.get(position).getGoodsList().get(i).getRank_average() == null
                            || list.get(position).getGoodsList().get(i).getRank_average().equals("")) {
                        // An empty or missing average leaves the bar at 0.
                        ratingBar.setRating(0.0f);
                    } else {
                        ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList().get(i)
                                .getRank_average()));
                    }
                    // The loop variable i changes on each pass, so it cannot be captured by the
                    // listener. The card stores its own index in its tag instead, and the click
                    // reads it back.
                    eatAddressView.setTag(i);
                    // Each card in the third container has its own listener, because that
                    // container has no listener of its own.
                    eatAddressView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NewGoodActivity.class);
                            // The (Integer) cast relies on the tag set just above. The intent
                            // carries content_id as "ID", saleNum as "sum" and the fixed type
                            // "normal".
                            intent.putExtra("ID", list.get(position).getGoodsList().get((Integer) v.getTag()).getContent_id());
                            intent.putExtra("sum", list.get(position).getGoodsList().get((Integer) v.getTag()).getSaleNum());
                            intent.putExtra("type", "normal");
                            context.startActivity(intent);
                        }
                    });
                    // These cards stay hidden until the see-more bar expands the third container.
                    holder.addThreeLayout.addView(eatAddressView);
                }

            }

        } else {
            // Only the see-more bar is touched here; the three containers were already emptied
            // above.
            holder.seeMoreLayout.setVisibility(View.GONE);
        }

        // Set on every bind, whatever the deal count. Tapping the first container opens deal 0 of
        // this row's list, read when the tap happens.
        holder.addOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewGoodActivity.class);
                intent.putExtra("ID", list.get(position).getGoodsList().get(0).getContent_id());
                intent.putExtra("sum", list.get(position).getGoodsList().get(0).getSaleNum());
                intent.putExtra("type", "normal");
                context.startActivity(intent);
            }
        });

        // Same pattern as the first container, opening deal 1.
        holder.addTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewGoodActivity.class);
                intent.putExtra("ID", list.get(position).getGoodsList().get(1).getContent_id());
                intent.putExtra("sum", list.get(position).getGoodsList().get(1).getSaleNum());
                intent.putExtra("type", "normal");
                context.startActivity(intent);
            }
        });

        // A final copy of holder, so the anonymous listener can capture it.
        final ViewHolder finalHolder3 = holder;
        // One tap expands the third container and shows the collapse text and up arrow. The next
        // tap hides it again and restores the "other deals" count and down arrow. Because isMore
        // is shared, whether a tap expands or collapses depends on the last tap on any row.
        holder.seeMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMore) {
                    finalHolder3.addThreeLayout.setVisibility(View.GONE);
                    // The count is worked out again from the list at tap time, so it matches the
                    // text set while binding. With 4 deals it is 4 - 2 = 2.
                    finalHolder3.tv_more.setText("查看其他" + (list.get(position).getGoodsList().size() - 2) + "个团购");
                    finalHolder3.moreImage.setImageResource(R.drawable.xia_arrow_red);
                    isMore = false;
                } else {
                    finalHolder3.addThreeLayout.setVisibility(View.VISIBLE);
                    finalHolder3.tv_more.setText("收起");
                    finalHolder3.moreImage.setImageResource(R.drawable.shang_arrow_red);
                    isMore = true;
                }

            }
        });

        // Returns the recycled or new row, with its holder in the tag for the next bind.
        return convertView;
    }

    /**
     * Caches the row-level widgets that every bind needs. The card widgets are not cached here
     * because the cards are inflated again on each bind.
     */
    class ViewHolder {
        /**
         * tv_more holds the see-more text, which switches between the deal count and the collapse
         * label.
         */
        TextView tv_shop_name, shopArea, tv_more;
        LinearLayout addOneLayout;
        LinearLayout addTwoLayout;
        LinearLayout addThreeLayout;
        /**
         * The tappable see-more bar; it is visible only in the three-or-more branch.
         */
        RelativeLayout seeMoreLayout;
        ImageView moreImage;
    }

    /**
     * 生成带删除线的文本
     *
     * @param content 内容
     */
    private SpannableStringBuilder textViewAssignment(String content) {
        // Appends the whole string and puts one strikethrough span over it, from 0 to its length.
        // For the RMB string followed by "99", the span covers every character of the result. An
        // empty string gives a zero-length span, and a null content throws on length().
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int length = content.length();
        ssb.append(content);
        // Flags of 0 are passed, so the span takes the builder's default behaviour for text
        // inserted at its edges. Nothing is inserted later, so this has no effect here.
        ssb.setSpan(new StrikethroughSpan(), 0, length, 0);
        return ssb;
    }

}
