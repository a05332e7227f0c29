/*
 * Shows a list of stores, one row per store, each with its name, an optional phone number and the
 * store's goods as inflated item views. getView reuses each row view through a ViewHolder kept in
 * its tag, empties the three goods containers and refills them according to how many goods the
 * store has. With one goods only the first container shows; with two the second container shows
 * too. With more than two, the rest go into a third container that a see-more bar opens and
 * closes. Taps open a phone dialog, the store page, or a goods detail screen.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.garteno.jxqz.activity.HomeMakingInfoemationActivity;
import com.garteno.jxqz.dialog.PhoneDialog;
import com.garteno.jxqz.http.bean.CommodityClassifySecondBean;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * Row adapter over store beans. Every bind re-inflates the goods views, so the number of goods per
 * row sets the binding cost.
 */
public class HouseAllClassifyAdapter extends BaseAdapter {

    /**
     * Used to inflate layouts, read string resources, build the phone dialog and start the store
     * and detail screens.
     */
    private Context context;
    /**
     * Stored as passed in, with no copy. It may be null; getCount then reports zero rows, so
     * getView is never asked for a position.
     */
    private List<CommodityClassifySecondBean> list;
    /**
     * Expanded state of the most recently tapped see-more bar, set by its click listener. Each
     * row's own state is its extra container's visibility.
     */
    private boolean isMore = false;

    public HouseAllClassifyAdapter(Context context, List<CommodityClassifySecondBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows and does not throw.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Not null-guarded, so it relies on callers only asking for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so ids are not stable when the list is reordered or changed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // A recycled row view already carries its holder in the tag set at first inflation, so no
        // findViewById lookups are needed on this path.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        } else {
            holder = new ViewHolder();
            // A first-time row inflates item_house_add and caches its child views in the holder
            // before tagging the view with it.
            view = LayoutInflater.from(context).inflate(R.layout.item_house_add, null);
            holder.tv_shop_name = (TextView) view
                    .findViewById(R.id.tv_shop_name);
            holder.phoneView = (TextView) view
                    .findViewById(R.id.tv_shop_area);
            holder.firstGoodsLayout = (LinearLayout) view.findViewById(R.id.ll_add_one);
            holder.secondGoodsLayout = (LinearLayout) view.findViewById(R.id.ll_add_two);
            holder.extraGoodsLayout = (LinearLayout) view.findViewById(R.id.ll_add_three);
            holder.seeMoreLayout = (RelativeLayout) view.findViewById(R.id.ll_see_more);
            holder.tv_more = (TextView) view.findViewById(R.id.tv_more);
            holder.moreArrow = (ImageView) view.findViewById(R.id.iv_more);
            // The tag is what lets the recycled branch above find the holder again. A view
            // inflated without it would fail the cast-and-use on reuse.
            view.setTag(holder);
        }
        // Every field is set again on each bind, because a recycled view still shows whatever the
        // previous row left in it.
        holder.tv_shop_name.setText(list.get(position).getStore_name());
        if (!TextUtils.isEmpty(list.get(position).getPhone())) {
            holder.phoneView.setVisibility(View.VISIBLE);
            holder.phoneView
                    .setText(list.get(position).getPhone());
        } else {

            // INVISIBLE rather than GONE keeps the phone's space, so rows with and without a phone
            // keep the same layout. An invisible view also gets no taps, so the dialog below is
            // not opened for an empty number.
            holder.phoneView.setVisibility(View.INVISIBLE);
        }


        // Listeners are replaced on every bind. Each captures this call's final position, so a
        // recycled view always acts on the row it now shows.
        holder.phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the number read at tap time from the list, not the text shown in
                // the view.
                PhoneDialog dialog = new PhoneDialog(context, list.get(position).getPhone());
                dialog.show();

            }
        });


        holder.tv_shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store screen, passing the store id under the key store_id.
                ABAppUtil.moveTo(context, StoreAllActivity.class, "store_id", list.get(position).getStore_id());
            }
        });

        // Clearing first is required. Without it a recycled row would keep the goods views of the
        // row it showed before and add new ones after them.
        holder.firstGoodsLayout.removeAllViews();
        holder.secondGoodsLayout.removeAllViews();
        holder.extraGoodsLayout.removeAllViews();

        if (list.get(position).getGoodsList() != null) {
            // An empty non-null list hides the goods layouts and the see-more bar here.
            if (list.get(position).getGoodsList().size() == 0) {
                holder.firstGoodsLayout.setVisibility(View.GONE);
                holder.secondGoodsLayout.setVisibility(View.GONE);
                holder.extraGoodsLayout.setVisibility(View.GONE);
                holder.seeMoreLayout.setVisibility(View.GONE);
            }
            // This condition is exactly size == 1. With the two checks below, at most one branch
            // runs: one goods, two goods, or more than two.
            if (list.get(position).getGoodsList().size()>0&&list.get(position).getGoodsList().size()<2) {
                // All four visibilities are set explicitly, since a recycled row may have been a
                // two-goods or many-goods row before.
                holder.firstGoodsLayout.setVisibility(View.VISIBLE);
                holder.secondGoodsLayout.setVisibility(View.GONE);
                holder.extraGoodsLayout.setVisibility(View.GONE);
                holder.seeMoreLayout.setVisibility(View.GONE);
                // A fresh goods view is inflated on every bind. Goods views are never recycled,
                // only the outer row is.
                View firstGoodsView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);

                ImageView mActivityPicture_imageView = (ImageView) firstGoodsView
                        .findViewById(R.id.item_activity_all_classify_activityPicture_imageView);//商品图片
                TextView mActivityName_textView = (TextView) firstGoodsView
                        .findViewById(R.id.item_activity_all_classify_activityName_textView);//商品名称
                TextView mActivityDetails_textView = (TextView) firstGoodsView
                        .findViewById(R.id.item_activity_all_classify_activityDetails_textView);//商品概述
                TextView mNewMoney_textView = (TextView) firstGoodsView
                        .findViewById(R.id.item_activity_all_classify_newMoney_textView);//现在的钱
                TextView mOldMoney_textView = (TextView) firstGoodsView
                        .findViewById(R.id.item_activity_all_classify_oldMoney_textView);//原来的钱
                TextView iv_rongxinlijian = (TextView) firstGoodsView
                        .findViewById(R.id.iv_rongxinlijian);
                // A null getRx_reduce hides the badge; other text must be numeric, or parseDouble
                // throws. Only a positive amount shows the badge, with the raw string
                // inserted, e.g. "5" gives 融信立减5元.
                if (list.get(position).getGoodsList().get(0).getRx_reduce() != null && Double.parseDouble(list.get(position).getGoodsList().get(0).getRx_reduce()) > 0) {
                    iv_rongxinlijian.setVisibility(View.VISIBLE);
                    iv_rongxinlijian.setText("融信立减" + list.get(position).getGoodsList().get(0).getRx_reduce() + "元");
                } else {
                    iv_rongxinlijian.setVisibility(View.INVISIBLE);
                }
                TextView xiaoshou = (TextView) firstGoodsView
                        .findViewById(R.id.item_scale_num);
                // The sale count is inserted raw between the two literals, e.g. a count of 12
                // gives 已售12件.
                xiaoshou.setText("已售" + list.get(position).getGoodsList().get(0).getSaleNum() + "件");
                ImageView need_yuyue = (ImageView) firstGoodsView.findViewById(R.id.need_yuyue);
                // getIs_appointment must not be null here, or equals throws. Exactly "0" hides the
                // badge, and any other value shows it.
                if (list.get(position).getGoodsList().get(0).getIs_appointment().equals("0")) {

                    need_yuyue.setVisibility(View.INVISIBLE);
                } else {
                    need_yuyue.setVisibility(View.VISIBLE);
                }
                RatingBar mEvaluate_ratingBar = (RatingBar) firstGoodsView
                        .findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);


                // Loads the goods' default image into the picture view through the app's
                // ImageLoader helper.
                ImageLoader.displayImage(list.get(position).getGoodsList().get(0).getImage_default(), mActivityPicture_imageView);
                mActivityName_textView.setText(list.get(position).getGoodsList().get(0).getName());
                mActivityDetails_textView.setText(list.get(position).getGoodsList().get(0).getMemo());
                // The current price is the RMB string resource followed by the raw price value,
                // with no formatting.
                mNewMoney_textView.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice());
                // The market price goes through textViewAssignment, so it is shown with a
                // strikethrough across its whole text.
                mOldMoney_textView.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice_market()));
                // A null or empty average gives a rating of 0. Any other text is parsed with
                // Float.parseFloat, which throws if the text is not a number.
                if (list.get(position).getGoodsList().get(0).getRank_average() != null && !list.get(position).getGoodsList().get(0).getRank_average().equals("")) {
                    mEvaluate_ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList().get(0).getRank_average()));
                } else {
                    mEvaluate_ratingBar.setRating(0);
                }
                // The goods view joins the now-empty first container. Taps on it reach the
                // first-container listener set after the branches.
                holder.firstGoodsLayout.addView(firstGoodsView);
            }

            // Exactly two goods. Goods 0 fills the first container and goods 1 fills the second,
            // and the see-more bar stays hidden.
            if (list.get(position).getGoodsList().size()>1&&list.get(position).getGoodsList().size()<3) {
                holder.firstGoodsLayout.setVisibility(View.VISIBLE);
                holder.secondGoodsLayout.setVisibility(View.VISIBLE);
                holder.extraGoodsLayout.setVisibility(View.GONE);
                holder.seeMoreLayout.setVisibility(View.GONE);
                //第一个视图
                View firstGoodsView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView mActivityPicture_imageView = (ImageView) firstGoodsView
                        .findViewById(R.id.item_activity_all_classify_activityPicture_imageView);//商品图片
                TextView mActivityName_textView = (TextView) firstGoodsView
                        .findViewById(R.id.item_activity_all_classify_activityName_textView);//商品名称
                TextView mActivityDetails_textView = (TextView) firstGoodsView
                        .findViewById(R.id.item_activity_all_classify_activityDetails_textView);//商品概述
                TextView mNewMoney_textView = (TextView) firstGoodsView
                        .findViewById(R.id.item_activity_all_classify_newMoney_textView);//现在的钱
                TextView mOldMoney_textView = (TextView) firstGoodsView
                        .findViewById(R.id.item_activity_all_classify_oldMoney_textView);//原来的钱
                RatingBar mEvaluate_ratingBar = (RatingBar) firstGoodsView
                        .findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);

                TextView iv_rongxinlijian = (TextView) firstGoodsView
                        .findViewById(R.id.iv_rongxinlijian);
                // Same badge rule as in the one-goods branch, for goods 0.
                if (list.get(position).getGoodsList().get(0).getRx_reduce() != null && Double.parseDouble(list.get(position).getGoodsList().get(0).getRx_reduce()) > 0) {
                    iv_rongxinlijian.setVisibility(View.VISIBLE);
                    iv_rongxinlijian.setText("融信立减" + list.get(position).getGoodsList().get(0).getRx_reduce() + "元");
                } else {
                    iv_rongxinlijian.setVisibility(View.INVISIBLE);
                }
                TextView xiaoshou = (TextView) firstGoodsView
                        .findViewById(R.id.item_scale_num);
                xiaoshou.setText("已售" + list.get(position).getGoodsList().get(0).getSaleNum() + "件");
                ImageView need_yuyue = (ImageView) firstGoodsView.findViewById(R.id.need_yuyue);
                if (list.get(position).getGoodsList().get(0).getIs_appointment().equals("0")) {

                    need_yuyue.setVisibility(View.INVISIBLE);
                } else {
                    need_yuyue.setVisibility(View.VISIBLE);
                }

                ImageLoader.displayImage(list.get(position).getGoodsList().get(0).getImage_default(), mActivityPicture_imageView);
                mActivityName_textView.setText(list.get(position).getGoodsList().get(0).getName());
                mActivityDetails_textView.setText(list.get(position).getGoodsList().get(0).getMemo());
                mNewMoney_textView.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice());
                mOldMoney_textView.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice_market()));
                if (list.get(position).getGoodsList().get(0).getRank_average() != null && !list.get(position).getGoodsList().get(0).getRank_average().equals("")) {
                    mEvaluate_ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList().get(0).getRank_average()));
                } else {
                    mEvaluate_ratingBar.setRating(0);
                }
                holder.firstGoodsLayout.addView(firstGoodsView);
                //第二个视图

                View secondGoodsView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView mActivityPicture_imageView2 = (ImageView) secondGoodsView
                        .findViewById(R.id.item_activity_all_classify_activityPicture_imageView);//商品图片
                TextView mActivityName_textView2 = (TextView) secondGoodsView
                        .findViewById(R.id.item_activity_all_classify_activityName_textView);//商品名称
                TextView mActivityDetails_textView2 = (TextView) secondGoodsView
                        .findViewById(R.id.item_activity_all_classify_activityDetails_textView);//商品概述
                TextView mNewMoney_textView2 = (TextView) secondGoodsView
                        .findViewById(R.id.item_activity_all_classify_newMoney_textView);//现在的钱
                TextView mOldMoney_textView2 = (TextView) secondGoodsView
                        .findViewById(R.id.item_activity_all_classify_oldMoney_textView);//原来的钱

                RatingBar mEvaluate_ratingBar2 = (RatingBar) secondGoodsView
                        .findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView xiaoshou2 = (TextView) secondGoodsView
                        .findViewById(R.id.item_scale_num);
                // Sale count for goods 1, built in the same way as for goods 0.
                xiaoshou2.setText("已售" + list.get(position).getGoodsList().get(1).getSaleNum() + "件");
                TextView iv_rongxinlijian2 = (TextView) secondGoodsView
                        .findViewById(R.id.iv_rongxinlijian);
                // Badge for goods 1: a null value hides it, and non-numeric text makes parseDouble
                // throw.
                if (list.get(position).getGoodsList().get(1).getRx_reduce() != null && Double.parseDouble(list.get(position).getGoodsList().get(1).getRx_reduce()) > 0) {
                    iv_rongxinlijian2.setVisibility(View.VISIBLE);
                    iv_rongxinlijian2.setText("融信立减" + list.get(position).getGoodsList().get(1).getRx_reduce() + "元");
                } else {
                    iv_rongxinlijian2.setVisibility(View.INVISIBLE);
                }
                ImageView new_yuyue2 = (ImageView) secondGoodsView.findViewById(R.id.need_yuyue);
                // As for goods 0, only the exact value "0" hides the booking badge of goods 1.
                if (list.get(position).getGoodsList().get(1).getIs_appointment().equals("0")) {

                    new_yuyue2.setVisibility(View.INVISIBLE);
                } else {
                    new_yuyue2.setVisibility(View.VISIBLE);
                }

                ImageLoader.displayImage(list.get(position).getGoodsList().get(1).getImage_default(), mActivityPicture_imageView2);
                mActivityName_textView2.setText(list.get(position).getGoodsList().get(1).getName());
                mActivityDetails_textView2.setText(list.get(position).getGoodsList().get(1).getMemo());
                mNewMoney_textView2.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice());
                mOldMoney_textView2.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice_market()));
                if (list.get(position).getGoodsList().get(1).getRank_average() != null && !list.get(position).getGoodsList().get(1).getRank_average().equals("")) {
                    mEvaluate_ratingBar2.setRating(Float.parseFloat(list.get(position).getGoodsList().get(1).getRank_average()));
                } else {
                    // For goods 1, a missing or empty average shows a rating of 1, while goods 0
                    // falls back to 0.
                    mEvaluate_ratingBar2.setRating(1f);
                }
                // Taps on this view reach the second-container listener, which opens goods 1.
                holder.secondGoodsLayout.addView(secondGoodsView);

            }


            // More than two goods. The first two fill the first and second containers, and indexes
            // 2 and up go into the third container.
            if (list.get(position).getGoodsList().size() > 2) {
                holder.firstGoodsLayout.setVisibility(View.VISIBLE);
                holder.secondGoodsLayout.setVisibility(View.VISIBLE);
                // The third container starts collapsed on every bind. An expanded row shows
                // collapsed again once it is rebound, for example after scrolling away and back.
                holder.extraGoodsLayout.setVisibility(View.GONE);
                holder.seeMoreLayout.setVisibility(View.VISIBLE);
                // The label counts the goods beyond the first two, e.g. a list of 5 gives
                // 查看其他3个团购.
                holder.tv_more.setText("查看其他" + (list.get(position).getGoodsList().size() - 2) + "个团购");
                // The arrow is reset to the down-arrow image so it matches the collapsed state set
                // just above.
                holder.moreArrow.setImageResource(R.drawable.xia_arrow_red);
                //第一个视图
                View firstGoodsView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView mActivityPicture_imageView = (ImageView) firstGoodsView
                        .findViewById(R.id.item_activity_all_classify_activityPicture_imageView);//商品图片
                TextView mActivityName_textView = (TextView) firstGoodsView
                        .findViewById(R.id.item_activity_all_classify_activityName_textView);//商品名称
                TextView mActivityDetails_textView = (TextView) firstGoodsView
                        .findViewById(R.id.item_activity_all_classify_activityDetails_textView);//商品概述
                TextView mNewMoney_textView = (TextView) firstGoodsView
                        .findViewById(R.id.item_activity_all_classify_newMoney_textView);//现在的钱
                TextView mOldMoney_textView = (TextView) firstGoodsView
                        .findViewById(R.id.item_activity_all_classify_oldMoney_textView);//原来的钱

                RatingBar mEvaluate_ratingBar = (RatingBar) firstGoodsView
                        .findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView xiaoshou = (TextView) firstGoodsView
                        .findViewById(R.id.item_scale_num);
                xiaoshou.setText("已售" + list.get(position).getGoodsList().get(0).getSaleNum() + "件");
                TextView iv_rongxinlijian = (TextView) firstGoodsView
                        .findViewById(R.id.iv_rongxinlijian);
                // Badge for goods 0 in the many-goods case, using the same null and positive check
                // as the other branches.
                if (list.get(position).getGoodsList().get(0).getRx_reduce() != null && Double.parseDouble(list.get(position).getGoodsList().get(0).getRx_reduce()) > 0) {
                    iv_rongxinlijian.setVisibility(View.VISIBLE);
                    iv_rongxinlijian.setText("融信立减" + list.get(position).getGoodsList().get(0).getRx_reduce() + "元");
                } else {
                    iv_rongxinlijian.setVisibility(View.INVISIBLE);
                }
                ImageView need_yuyue = (ImageView) firstGoodsView.findViewById(R.id.need_yuyue);
                if (list.get(position).getGoodsList().get(0).getIs_appointment().equals("0")) {

                    need_yuyue.setVisibility(View.INVISIBLE);
                } else {
                    need_yuyue.setVisibility(View.VISIBLE);
                }


                ImageLoader.displayImage(list.get(position).getGoodsList().get(0).getImage_default(), mActivityPicture_imageView);
                mActivityName_textView.setText(list.get(position).getGoodsList().get(0).getName());
                mActivityDetails_textView.setText(list.get(position).getGoodsList().get(0).getMemo());
                mNewMoney_textView.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice());
                mOldMoney_textView.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice_market()));
                if (list.get(position).getGoodsList().get(0).getRank_average() != null && !list.get(position).getGoodsList().get(0).getRank_average().equals("")) {
                    mEvaluate_ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList().get(0).getRank_average()));
                } else {
                    mEvaluate_ratingBar.setRating(0);
                }
                holder.firstGoodsLayout.addView(firstGoodsView);
                //第二个视图
                View secondGoodsView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView mActivityPicture_imageView2 = (ImageView) secondGoodsView
                        .findViewById(R.id.item_activity_all_classify_activityPicture_imageView);//商品图片
                TextView mActivityName_textView2 = (TextView) secondGoodsView
                        .findViewById(R.id.item_activity_all_classify_activityName_textView);//商品名称
                TextView mActivityDetails_textView2 = (TextView) secondGoodsView
                        .findViewById(R.id.item_activity_all_classify_activityDetails_textView);//商品概述
                TextView mNewMoney_textView2 = (TextView) secondGoodsView
                        .findViewById(R.id.item_activity_all_classify_newMoney_textView);//现在的钱
                TextView mOldMoney_textView2 = (TextView) secondGoodsView
                        .findViewById(R.id.item_activity_all_classify_oldMoney_textView);//原来的钱

                RatingBar mEvaluate_ratingBar2 = (RatingBar) secondGoodsView
                        .findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView xiaoshou2 = (TextView) secondGoodsView
                        .findViewById(R.id.item_scale_num);
                xiaoshou2.setText("已售" + list.get(position).getGoodsList().get(1).getSaleNum() + "件");
                TextView iv_rongxinlijian2 = (TextView) secondGoodsView
                        .findViewById(R.id.iv_rongxinlijian);
                if (list.get(position).getGoodsList().get(1).getRx_reduce() != null && Double.parseDouble(list.get(position).getGoodsList().get(1).getRx_reduce()) > 0) {
                    iv_rongxinlijian2.setVisibility(View.VISIBLE);
                    iv_rongxinlijian2.setText("融信立减" + list.get(position).getGoodsList().get(1).getRx_reduce() + "元");
                } else {
                    iv_rongxinlijian2.setVisibility(View.INVISIBLE);
                }
                ImageView new_yuyue2 = (ImageView) secondGoodsView.findViewById(R.id.need_yuyue);
                if (list.get(position).getGoodsList().get(1).getIs_appointment().equals("0")) {

                    new_yuyue2.setVisibility(View.INVISIBLE);
                } else {
                    new_yuyue2.setVisibility(View.VISIBLE);
                }

                ImageLoader.displayImage(list.get(position).getGoodsList().get(1).getImage_default(), mActivityPicture_imageView2);
                mActivityName_textView2.setText(list.get(position).getGoodsList().get(1).getName());
                mActivityDetails_textView2.setText(list.get(position).getGoodsList().get(1).getMemo());
                mNewMoney_textView2.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice());
                mOldMoney_textView2.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice_market()));
                if (list.get(position).getGoodsList().get(1).getRank_average() != null && !list.get(position).getGoodsList().get(1).getRank_average().equals("")) {
                    mEvaluate_ratingBar2.setRating(Float.parseFloat(list.get(position).getGoodsList().get(1).getRank_average()));
                } else {
                    // Same fallback as in the two-goods branch: rating 1 when goods 1 has no
                    // average.
                    mEvaluate_ratingBar2.setRating(1f);
                }
                holder.secondGoodsLayout.addView(secondGoodsView);
                //第3+个视图

                for (int i = 2; i < list.get(position).getGoodsList().size(); i++) {
                    View extraGoodsView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                    ImageView mActivityPicture_imageView3 = (ImageView) extraGoodsView
                            .findViewById(R.id.item_activity_all_classify_activityPicture_imageView);//商品图片
                    TextView mActivityName_textView3 = (TextView) extraGoodsView
                            .findViewById(R.id.item_activity_all_classify_activityName_textView);//商品名称
                    TextView mActivityDetails_textView3 = (TextView) extraGoodsView
                            .findViewById(R.id.item_activity_all_classify_activityDetails_textView);//商品概述
                    TextView mNewMoney_textView3 = (TextView) extraGoodsView
                            .findViewById(R.id.item_activity_all_classify_newMoney_textView);//现在的钱
                    TextView mOldMoney_textView3 = (TextView) extraGoodsView
                            .findViewById(R.id.item_activity_all_classify_oldMoney_textView);//原来的钱

                    // Rating bar for an extra goods view. The empty-average fallback here is 0, as
                    // for goods 0.
                    RatingBar evaluate3 = (RatingBar) extraGoodsView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);

                    TextView xiaoshou3 = (TextView) extraGoodsView.findViewById(R.id.item_scale_num);
                    xiaoshou3.setText("已售" + list.get(position).getGoodsList().get(i).getSaleNum() + "件");
                    TextView iv_rongxinlijian3 = (TextView) extraGoodsView
                            .findViewById(R.id.iv_rongxinlijian);
                    // Badge check for goods i: a null value hides it, a positive parsed amount
                    // shows it, and non-numeric text throws.
                    if (list.get(position).getGoodsList().get(i).getRx_reduce() != null && Double.parseDouble(list.get(position).getGoodsList().get(i).getRx_reduce()) > 0) {
                        iv_rongxinlijian3.setVisibility(View.VISIBLE);
                        iv_rongxinlijian3.setText("融信立减" + list.get(position).getGoodsList().get(i).getRx_reduce() + "元");
                    } else {
                        iv_rongxinlijian3.setVisibility(View.INVISIBLE);
                    }
                    ImageView new_yuyue3 = (ImageView) extraGoodsView.findViewById(R.id.need_yuyue);
                    // As for the first two goods, a null value throws and only "0" hides the
                    // badge.
                    if (list.get(position).getGoodsList().get(i).getIs_appointment().equals("0")) {

                        new_yuyue3.setVisibility(View.INVISIBLE);
                    } else {
                        new_yuyue3.setVisibility(View.VISIBLE);
                    }

                    ImageLoader.displayImage(list.get(position).getGoodsList().get(i).getImage_default(), mActivityPicture_imageView3);
                    mActivityName_textView3.setText(list.get(position).getGoodsList().get(i).getName());
                    mActivityDetails_textView3.setText(list.get(position).getGoodsList().get(i).getMemo());
                    mNewMoney_textView3.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(i).getPrice());
                    mOldMoney_textView3.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(i).getPrice_market()));
                    if (list.get(position).getGoodsList().get(i).getRank_average() != null && !list.get(position).getGoodsList().get(i).getRank_average().equals("")) {
                        evaluate3.setRating(Float.parseFloat(list.get(position).getGoodsList().get(i).getRank_average()));
                    } else {
                        // Extra goods with no average show a rating of 0.
                        evaluate3.setRating(0);
                    }
                    // The index is stored on the view itself, so the shared listener code can tell
                    // which goods was tapped. The (int) cast below unboxes the Integer held in the
                    // tag.
                    extraGoodsView.setTag(i);
                    // Extra goods views get their own listener, since the third container has
                    // none. Each view opens the goods at its own index.
                    extraGoodsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent j1 = new Intent(context,
                                    HomeMakingInfoemationActivity.class);

                            // The detail screen receives the content id as ID, the sale count as
                            // sum, and the literal normal as type, the same extras the first and
                            // second containers send.
                            j1.putExtra("ID", list.get(position).getGoodsList().get((int) v.getTag()).getContent_id());
                            j1.putExtra("sum", list.get(position).getGoodsList().get((int) v.getTag()).getSaleNum());
                            j1.putExtra("type", "normal");
                            context.startActivity(j1);

                        }
                    });
                    holder.extraGoodsLayout.addView(extraGoodsView);
                }

            }


        } else {
            // A null goods list only hides the see-more bar. The goods containers keep their
            // earlier visibility but are empty after the removeAllViews calls above.
            holder.seeMoreLayout.setVisibility(View.GONE);
        }

        // Set for every row whatever its goods count. It always opens goods 0 of the captured
        // position, and the list is read at tap time, not at bind time.
        holder.firstGoodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent j = new Intent(context,
                        HomeMakingInfoemationActivity.class);

                j.putExtra("ID", list.get(position).getGoodsList().get(0).getContent_id());
                j.putExtra("sum", list.get(position).getGoodsList().get(0).getSaleNum());
                j.putExtra("type", "normal");
                context.startActivity(j);
            }
        });
        // Opens goods 1 of this row, with the same three extras as the first container.
        holder.secondGoodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent j = new Intent(context,
                        HomeMakingInfoemationActivity.class);
                j.putExtra("ID", list.get(position).getGoodsList().get(1).getContent_id());
                j.putExtra("sum", list.get(position).getGoodsList().get(1).getSaleNum());
                j.putExtra("type", "normal");
                context.startActivity(j);
            }
        });

        // The listener closes over this holder, which belongs to the row view being bound. Its
        // visibility checks therefore act on this view's own third container.
        final ViewHolder boundHolder = holder;

        // Replaced on every bind, so the label count always uses the goods list of the row the
        // view currently shows.
        holder.seeMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra container's visibility records whether this row's extra goods are
                // expanded. Each tap flips it and changes the label and the arrow icon together.
                if (boundHolder.extraGoodsLayout.getVisibility() == View.VISIBLE) {
                    boundHolder.extraGoodsLayout.setVisibility(View.GONE);
                    boundHolder.tv_more.setText("查看其他" + (list.get(position).getGoodsList().size() - 2) + "个团购");
                    boundHolder.moreArrow.setImageResource(R.drawable.xia_arrow_red);
                    isMore = false;
                } else {
                    boundHolder.extraGoodsLayout.setVisibility(View.VISIBLE);
                    boundHolder.tv_more.setText("收起");
                    boundHolder.moreArrow.setImageResource(R.drawable.shang_arrow_red);
                    isMore = true;
                }
            }
        });
        return view;
    }

    /**
     * Cached child views of one row, kept in the row view's tag. Fields are package-visible and
     * filled only when the row is first inflated.
     */
    class ViewHolder {
        TextView tv_shop_name;
        TextView phoneView;
        /**
         * The first and second containers hold goods 0 and 1. The third holds every goods from
         * index 2 on and is the only one the see-more bar shows and hides.
         */
        LinearLayout firstGoodsLayout, secondGoodsLayout, extraGoodsLayout;
        RelativeLayout seeMoreLayout;
        TextView tv_more;
        /**
         * Switched between the down-arrow and up-arrow images to match the third container's
         * state.
         */
        ImageView moreArrow;
    }

    private int pos;

    /**
     * 将要处理的 textView 中的文本中间加上一道横线
     */
    private SpannableStringBuilder textViewAssignment(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int length = text.length();
        builder.append(text);
        // 添加中间横线
        builder.setSpan(new StrikethroughSpan(), 0, length,
                0);

        return builder;
    }
}
