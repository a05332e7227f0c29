/*
 * Binds a list of stores, each with its own list of goods, into list rows for an Android list
 * view. Each row shows the store name and distance, then the store's goods in three sections. The
 * first goods entry goes in section one and the second in section two. Any entries from the third
 * on go in section three, which starts collapsed and is opened or closed by a see-more bar. Rows
 * are recycled through a holder kept in the view tag, so every bind clears the sections and sets
 * their visibility again. Click handlers read the shared list when tapped and open either the
 * store page or a goods page.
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
 * The adapter keeps the caller's list object and does not copy it. Every bind and every click
 * reads that list again, so a later change to it shows up on the next bind or tap.
 */
public class AllClassifyAdapter extends BaseAdapter {

    /**
     * Expanded state of the most recently tapped see-more bar, set by its click listener. Each
     * row's own state is its third section's visibility.
     */
    private boolean isMore = false;

    /**
     * Used for inflating rows and goods views, reading string resources and starting activities
     * from click handlers.
     */
    private Context context;

    /**
     * One entry per row. Each entry gives a store name, distance, store id and a goods list, and
     * that goods list may be null or empty.
     */
    private List<CommodityClassifySecondBean> list;
    private int pos;

    public AllClassifyAdapter(Context context, List<CommodityClassifySecondBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Caches the row's child views so that a recycled row skips the findViewById lookups. It is
     * stored as the row view's tag.
     */
    class ViewHolder {
        TextView tv_shop_name;
        TextView shopArea;
        TextView shopSendPrice;
        LinearLayout addOneLayout;
        LinearLayout addTwoLayout;
        LinearLayout addThreeLayout;
        RelativeLayout seeMoreLayout;
        TextView tv_more;
        ImageView moreIcon;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view never calls getView or getItem in that
        // case.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A non-null view is a recycled row whose holder was set when it was first inflated. The
        // fields in that holder still point at the recycled row's own children.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout params of the XML root are not
            // applied. The row is sized by the list view's defaults instead.
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_add, null);
            holder.tv_shop_name = (TextView) view
                    .findViewById(R.id.tv_shop_name);
            holder.shopArea = (TextView) view.findViewById(R.id.tv_shop_area);
            holder.shopSendPrice = (TextView) view
                    .findViewById(R.id.tv_shop_send_price);
            holder.addOneLayout = (LinearLayout) view
                    .findViewById(R.id.ll_add_one);
            holder.addTwoLayout = (LinearLayout) view
                    .findViewById(R.id.ll_add_two);
            holder.addThreeLayout = (LinearLayout) view
                    .findViewById(R.id.ll_add_three);
            holder.seeMoreLayout = (RelativeLayout) view
                    .findViewById(R.id.ll_see_more);
            holder.tv_more = (TextView) view
                    .findViewById(R.id.tv_more);
            holder.moreIcon = (ImageView) view
                    .findViewById(R.id.iv_more);
            // Storing the holder here lets the recycled branch above get it back without any
            // lookups.
            view.setTag(holder);
        }
        // Name and distance are set on every bind, so a recycled row never keeps the previous
        // store's text.
        holder.tv_shop_name.setText(list.get(position).getStore_name());
        holder.shopArea.setText(list.get(position).getDistance());

        // The listener looks up the store id when tapped, not when bound. A tap therefore uses
        // whatever entry sits at this position at that moment.
        holder.tv_shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page and passes the store id under the key "store_id".
                ABAppUtil.moveTo(context, StoreAllActivity.class, "store_id", list.get(position).getStore_id());
            }
        });

        // A recycled row still holds the goods views added in its last bind. Without clearing,
        // every rebind would append another copy of the goods cards.
        holder.addOneLayout.removeAllViews();
        holder.addTwoLayout.removeAllViews();
        holder.addThreeLayout.removeAllViews();
        // A null goods list skips all goods binding and only hides the see-more bar. An empty,
        // non-null list matches none of the size branches below, so it hides the three layouts
        // and the see-more bar here.
        if (list.get(position).getGoodsList() != null) {
            if (list.get(position).getGoodsList().size() == 0) {
                holder.addOneLayout.setVisibility(View.GONE);
                holder.addTwoLayout.setVisibility(View.GONE);
                holder.addThreeLayout.setVisibility(View.GONE);
                holder.seeMoreLayout.setVisibility(View.GONE);
            }
            // Exactly one goods entry. Only section one is shown, and the see-more bar is hidden.
            if (list.get(position).getGoodsList().size() > 0 && list.get(position).getGoodsList().size() < 2) {
                holder.addOneLayout.setVisibility(View.VISIBLE);
                holder.addTwoLayout.setVisibility(View.GONE);
                holder.addThreeLayout.setVisibility(View.GONE);
                holder.seeMoreLayout.setVisibility(View.GONE);
                // Each bind inflates a new goods card instead of reusing the old one. That is why
                // the clearing above is needed.
                View EatView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView item_activity_all_classify_activityPicture_imageView = (ImageView) EatView.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                TextView item_activity_all_classify_activityName_textView = (TextView) EatView.findViewById(R.id.item_activity_all_classify_activityName_textView);
                TextView item_activity_all_classify_activityDetails_textView = (TextView) EatView.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                TextView item_activity_all_classify_newMoney_textView = (TextView) EatView.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                TextView item_activity_all_classify_oldMoney_textView = (TextView) EatView.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                TextView iv_rongxinlijian = (TextView) EatView.findViewById(R.id.iv_rongxinlijian);
                // A null Rx_reduce, or one that parses to zero or less, hides the label. For
                // example "5" gives the text 融信立减5元. INVISIBLE keeps the label's space in the
                // card, so the card height does not change.
                if (list.get(position).getGoodsList().get(0).getRx_reduce() != null && Double.parseDouble(list.get(position).getGoodsList().get(0).getRx_reduce()) > 0) {
                    iv_rongxinlijian.setVisibility(View.VISIBLE);
                    iv_rongxinlijian.setText("融信立减" + list.get(position).getGoodsList().get(0).getRx_reduce()+"元");
                } else {
                    iv_rongxinlijian.setVisibility(View.INVISIBLE);
                }
                TextView item_scale_num = (TextView) EatView.findViewById(R.id.item_scale_num);
                // The sale count is shown as given between the two fixed strings, for example 12
                // becomes 已售12件.
                item_scale_num.setText("已售" + list.get(position).getGoodsList().get(0).getSaleNum() + "件");
                ImageView need_yuyue = (ImageView) EatView.findViewById(R.id.need_yuyue);
                // Only the exact text "0" hides the appointment icon, and any other value shows
                // it. The call is made on the returned value itself, so this field must be present
                // for every goods entry bound here.
                if (list.get(position).getGoodsList().get(0).getIs_appointment().equals("0")) {
                    need_yuyue.setVisibility(View.INVISIBLE);
                } else {
                    need_yuyue.setVisibility(View.VISIBLE);
                }
                RatingBar item_activity_commodity_information_evaluate_ratingBar = (RatingBar) EatView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                ImageLoader.displayThumbnailImage(list.get(position).getGoodsList().get(0).getImage_default(), item_activity_all_classify_activityPicture_imageView);
                item_activity_all_classify_activityName_textView.setText(list.get(position).getGoodsList().get(0).getName());
                item_activity_all_classify_activityDetails_textView.setText(list.get(position).getGoodsList().get(0).getMemo());

                // The current price is the RMB string resource with the raw price text appended.
                // No number formatting is applied.
                item_activity_all_classify_newMoney_textView.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice());
                // The market price gets the same prefix. The whole string is then struck through
                // by textViewAssignment.
                item_activity_all_classify_oldMoney_textView.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice_market()));


                // A null or empty Rank_average gives zero stars. Any other value must parse as a
                // float, for example "4.5" gives 4.5 stars on the rating bar.
                if (list.get(position).getGoodsList().get(0).getRank_average() != null && !list.get(position).getGoodsList().get(0).getRank_average().equals("")) {
                    item_activity_commodity_information_evaluate_ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList()
                            .get(0).getRank_average()));
                } else {
                    item_activity_commodity_information_evaluate_ratingBar.setRating(0);
                }
                // The card becomes the only child of section one, because that section was cleared
                // above.
                holder.addOneLayout.addView(EatView);
            }
            // Exactly two goods entries. Sections one and two are shown, and section three and the
            // see-more bar are hidden.
            if (list.get(position).getGoodsList().size() > 1 && list.get(position).getGoodsList().size() < 3) {
                holder.addOneLayout.setVisibility(View.VISIBLE);
                holder.addTwoLayout.setVisibility(View.VISIBLE);
                holder.addThreeLayout.setVisibility(View.GONE);
                holder.seeMoreLayout.setVisibility(View.GONE);
                View EatView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView item_activity_all_classify_activityPicture_imageView = (ImageView) EatView.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                TextView item_activity_all_classify_activityName_textView = (TextView) EatView.findViewById(R.id.item_activity_all_classify_activityName_textView);
                TextView item_activity_all_classify_activityDetails_textView = (TextView) EatView.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                TextView item_activity_all_classify_newMoney_textView = (TextView) EatView.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                TextView item_activity_all_classify_oldMoney_textView = (TextView) EatView.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                RatingBar item_activity_commodity_information_evaluate_ratingBar = (RatingBar) EatView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView iv_rongxinlijian = (TextView) EatView.findViewById(R.id.iv_rongxinlijian);

                // Here, and in the matching checks below, a null Rx_reduce hides the label. Any
                // other value must hold numeric text for every goods entry bound in these
                // branches.
                if (list.get(position).getGoodsList().get(0).getRx_reduce() != null && Double.parseDouble(list.get(position).
                        getGoodsList().get(0).getRx_reduce()) > 0) {
                    iv_rongxinlijian.setVisibility(View.VISIBLE);
                    iv_rongxinlijian.setText("融信立减" +
                            list.get(position).getGoodsList().get(0).getRx_reduce()+"元");
                } else {
                    iv_rongxinlijian.setVisibility(View.INVISIBLE);
                }
                TextView item_scale_num = (TextView) EatView.findViewById(R.id.item_scale_num);
                item_scale_num.setText("已售" + list.get(position).getGoodsList().get(0).getSaleNum() + "件");
                ImageView need_yuyue = (ImageView) EatView.findViewById(R.id.need_yuyue);
                if (list.get(position).getGoodsList().get(0).getIs_appointment().equals("0")) {
                    need_yuyue.setVisibility(View.INVISIBLE);
                } else {
                    need_yuyue.setVisibility(View.VISIBLE);
                }

                ImageLoader.displayThumbnailImage(list.get(position).getGoodsList().get(0).getImage_default(), item_activity_all_classify_activityPicture_imageView);
                item_activity_all_classify_activityName_textView.setText(list.get(position).getGoodsList().get(0).getName());
                item_activity_all_classify_activityDetails_textView.setText(list.get(position).getGoodsList().get(0).getMemo());

                item_activity_all_classify_newMoney_textView.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice());
                item_activity_all_classify_oldMoney_textView.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice_market()));


                if (list.get(position).getGoodsList().get(0).getRank_average() != null && !list.get(position).getGoodsList().get(0).getRank_average().equals("")) {
                    item_activity_commodity_information_evaluate_ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList()
                            .get(0).getRank_average()));
                } else {
                    item_activity_commodity_information_evaluate_ratingBar.setRating(0);
                }
                holder.addOneLayout.addView(EatView);


                // The second goods entry, at index 1, is bound the same way into its own card and
                // placed in section two.
                View TwoEatView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView TwoItem_activity_all_classify_activityPicture_imageView = (ImageView) TwoEatView.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                TextView TwoItem_activity_all_classify_activityName_textView = (TextView) TwoEatView.findViewById(R.id.item_activity_all_classify_activityName_textView);
                TextView TwoItem_activity_all_classify_activityDetails_textView = (TextView) TwoEatView.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                TextView TwoItem_activity_all_classify_newMoney_textView = (TextView) TwoEatView.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                TextView TwoItem_activity_all_classify_oldMoney_textView = (TextView) TwoEatView.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                RatingBar TwoItem_activity_commodity_information_evaluate_ratingBar = (RatingBar) TwoEatView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView TwoIv_rongxinlijian = (TextView) TwoEatView.findViewById(R.id.iv_rongxinlijian);
                if (list.get(position).getGoodsList().get(1).getRx_reduce() != null && Double.parseDouble(list.get(position).
                        getGoodsList().get(1).getRx_reduce()) > 0) {
                    TwoIv_rongxinlijian.setVisibility(View.VISIBLE);
                    TwoIv_rongxinlijian.setText("融信立减" +
                            list.get(position).getGoodsList().get(1).getRx_reduce()+"元");
                } else {
                    TwoIv_rongxinlijian.setVisibility(View.INVISIBLE);
                }
                TextView tv_scale_num = (TextView) TwoEatView.findViewById(R.id.item_scale_num);
                tv_scale_num.setText("已售" + list.get(position).getGoodsList().get(1).getSaleNum() + "件");
                ImageView need_yuyue1 = (ImageView) TwoEatView.findViewById(R.id.need_yuyue);
                if (list.get(position).getGoodsList().get(1).getIs_appointment().equals("0")) {
                    need_yuyue1.setVisibility(View.INVISIBLE);
                } else {
                    need_yuyue1.setVisibility(View.VISIBLE);
                }

                ImageLoader.displayThumbnailImage(list.get(position).getGoodsList().get(1).getImage_default(), TwoItem_activity_all_classify_activityPicture_imageView);
                TwoItem_activity_all_classify_activityName_textView.setText(list.get(position).getGoodsList().get(1).getName());
                TwoItem_activity_all_classify_activityDetails_textView.setText(list.get(position).getGoodsList().get(1).getMemo());

                TwoItem_activity_all_classify_newMoney_textView.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice());
                TwoItem_activity_all_classify_oldMoney_textView.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice_market()));


                if (list.get(position).getGoodsList().get(1).getRank_average() != null && !list.get(position).getGoodsList().get(1).getRank_average().equals("")) {
                    TwoItem_activity_commodity_information_evaluate_ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList()
                            .get(1).getRank_average()));
                } else {
                    // For the second goods entry, a missing rating falls back to one star instead
                    // of the zero stars used for the first entry.
                    TwoItem_activity_commodity_information_evaluate_ratingBar.setRating(1);
                }

                holder.addTwoLayout.addView(TwoEatView);

            }
            // Three or more goods entries. The first two fill sections one and two, and the rest
            // go into section three.
            if (list.get(position).getGoodsList().size() > 2) {
                holder.addOneLayout.setVisibility(View.VISIBLE);
                holder.addTwoLayout.setVisibility(View.VISIBLE);
                // Section three is collapsed on every bind, including the bind of a row the user
                // had expanded. The bar text and arrow are reset to match.
                holder.addThreeLayout.setVisibility(View.GONE);
                holder.seeMoreLayout.setVisibility(View.VISIBLE);
                // The count leaves out the two entries already shown. For example 5 goods gives
                // 查看其他3个团购.
                holder.tv_more.setText("查看其他" + (list.get(position).getGoodsList().size() - 2) + "个团购");
                // The down arrow goes with the collapsed state. The see-more click handler swaps
                // it for the up arrow when it expands the section.
                holder.moreIcon.setImageResource(R.drawable.xia_arrow_red);
                View EatView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView tv_shop_name1 = (ImageView) EatView.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                TextView item_activity_all_classify_activityName_textView = (TextView) EatView.findViewById(R.id.item_activity_all_classify_activityName_textView);
                TextView item_activity_all_classify_activityDetails_textView = (TextView) EatView.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                TextView item_activity_all_classify_newMoney_textView = (TextView) EatView.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                TextView item_activity_all_classify_oldMoney_textView = (TextView) EatView.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                RatingBar item_activity_commodity_information_evaluate_ratingBar = (RatingBar) EatView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView iv_rongxinlijian = (TextView) EatView.findViewById(R.id.iv_rongxinlijian);
                if (list.get(position).getGoodsList().get(0).getRx_reduce() != null && Double.parseDouble(list.get(position).
                        getGoodsList().get(0).getRx_reduce()) > 0) {
                    iv_rongxinlijian.setVisibility(View.VISIBLE);
                    iv_rongxinlijian.setText("融信立减" +
                            list.get(position).getGoodsList().get(0).getRx_reduce()+"元");
                } else {
                    iv_rongxinlijian.setVisibility(View.INVISIBLE);
                }
                TextView item_scale_num = (TextView) EatView.findViewById(R.id.item_scale_num);
                item_scale_num.setText("已售" + list.get(position).getGoodsList().get(0).getSaleNum() + "件");
                ImageView need_yuyue = (ImageView) EatView.findViewById(R.id.need_yuyue);
                if (list.get(position).getGoodsList().get(0).getIs_appointment().equals("0")) {
                    need_yuyue.setVisibility(View.INVISIBLE);
                } else {
                    need_yuyue.setVisibility(View.VISIBLE);
                }


                ImageLoader.displayThumbnailImage(list.get(position).getGoodsList().get(0).getImage_default(), tv_shop_name1);
                item_activity_all_classify_activityName_textView.setText(list.get(position).getGoodsList().get(0).getName());
                item_activity_all_classify_activityDetails_textView.setText(list.get(position).getGoodsList().get(0).getMemo());

                item_activity_all_classify_newMoney_textView.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice());
                item_activity_all_classify_oldMoney_textView.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice_market()));


                if (list.get(position).getGoodsList().get(0).getRank_average() != null && !list.get(position).getGoodsList().get(0).getRank_average().equals("")) {
                    item_activity_commodity_information_evaluate_ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList()
                            .get(0).getRank_average()));
                } else {
                    item_activity_commodity_information_evaluate_ratingBar.setRating(0);
                }
                holder.addOneLayout.addView(EatView);


                // The second entry's card for this branch, built the same way as in the two-goods
                // branch, including the one-star fallback rating.
                View TwoEatView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView TwoItem_activity_all_classify_activityPicture_imageView = (ImageView) TwoEatView.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                TextView TwoItem_activity_all_classify_activityName_textView = (TextView) TwoEatView.findViewById(R.id.item_activity_all_classify_activityName_textView);
                TextView TwoItem_activity_all_classify_activityDetails_textView = (TextView) TwoEatView.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                TextView TwoItem_activity_all_classify_newMoney_textView = (TextView) TwoEatView.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                TextView TwoItem_activity_all_classify_oldMoney_textView = (TextView) TwoEatView.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                RatingBar TwoItem_activity_commodity_information_evaluate_ratingBar = (RatingBar) TwoEatView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView TwoIv_rongxinlijian = (TextView) TwoEatView.findViewById(R.id.iv_rongxinlijian);
                if (list.get(position).getGoodsList().get(1).getRx_reduce() != null && Double.parseDouble(list.get(position).
                        getGoodsList().get(1).getRx_reduce()) > 0) {
                    TwoIv_rongxinlijian.setVisibility(View.VISIBLE);
                    TwoIv_rongxinlijian.setText("融信立减" +
                            list.get(position).getGoodsList().get(1).getRx_reduce()+"元");
                } else {
                    TwoIv_rongxinlijian.setVisibility(View.INVISIBLE);
                }
                TextView tv_scale_num = (TextView) TwoEatView.findViewById(R.id.item_scale_num);
                tv_scale_num.setText("已售" + list.get(position).getGoodsList().get(1).getSaleNum() + "件");
                ImageView need_yuyue1 = (ImageView) TwoEatView.findViewById(R.id.need_yuyue);
                if (list.get(position).getGoodsList().get(1).getIs_appointment().equals("0")) {
                    need_yuyue1.setVisibility(View.INVISIBLE);
                } else {
                    need_yuyue1.setVisibility(View.VISIBLE);
                }

                ImageLoader.displayThumbnailImage(list.get(position).getGoodsList().get(1).getImage_default(), TwoItem_activity_all_classify_activityPicture_imageView);
                TwoItem_activity_all_classify_activityName_textView.setText(list.get(position).getGoodsList().get(1).getName());
                TwoItem_activity_all_classify_activityDetails_textView.setText(list.get(position).getGoodsList().get(1).getMemo());

                TwoItem_activity_all_classify_newMoney_textView.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice());
                TwoItem_activity_all_classify_oldMoney_textView.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice_market()));


                if (list.get(position).getGoodsList().get(1).getRank_average() != null && !list.get(position).getGoodsList().get(1).getRank_average().equals("")) {
                    TwoItem_activity_commodity_information_evaluate_ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList()
                            .get(1).getRank_average()));
                } else {
                    TwoItem_activity_commodity_information_evaluate_ratingBar.setRating(1);
                }

                holder.addTwoLayout.addView(TwoEatView);

                // Starts at index 2 because entries 0 and 1 are already in sections one and two.
                // For example 5 goods adds cards for indices 2, 3 and 4 to section three, in that
                // order.
                for (int i = 2; i < list.get(position).getGoodsList().size(); i++) {
                    // Each extra entry gets its own card with the same fields as the first two.
                    // Section three can therefore hold any number of cards.
                    View ThreeEatView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                    ImageView ThreeItem_activity_all_classify_activityPicture_imageView = (ImageView) ThreeEatView.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                    TextView ThreeItem_activity_all_classify_activityName_textView = (TextView) ThreeEatView.findViewById(R.id.item_activity_all_classify_activityName_textView);
                    TextView ThreeItem_activity_all_classify_activityDetails_textView = (TextView) ThreeEatView.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                    TextView ThreeItem_activity_all_classify_newMoney_textView = (TextView) ThreeEatView.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                    TextView ThreeItem_activity_all_classify_oldMoney_textView = (TextView) ThreeEatView.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                    RatingBar ThreeItem_activity_commodity_information_evaluate_ratingBar = (RatingBar) ThreeEatView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                    TextView IvRongxinlijian = (TextView) ThreeEatView.findViewById(R.id.iv_rongxinlijian);
                    if (list.get(position).getGoodsList().get(i).getRx_reduce() != null && Double.parseDouble(list.get(position).
                            getGoodsList().get(i).getRx_reduce()) > 0) {
                        IvRongxinlijian.setVisibility(View.VISIBLE);
                        IvRongxinlijian.setText("融信立减" +
                                list.get(position).getGoodsList().get(i).getRx_reduce()+"元");
                    } else {
                        IvRongxinlijian.setVisibility(View.INVISIBLE);
                    }
                    TextView thr_scale_num = (TextView) ThreeEatView.findViewById(R.id.item_scale_num);
                    thr_scale_num.setText("已售" + list.get(position).getGoodsList().get(i).getSaleNum() + "件");
                    ImageView need_yuyue2 = (ImageView) ThreeEatView.findViewById(R.id.need_yuyue);
                    if (list.get(position).getGoodsList().get(i).getIs_appointment().equals("0")) {
                        need_yuyue2.setVisibility(View.INVISIBLE);
                    } else {
                        need_yuyue2.setVisibility(View.VISIBLE);
                    }
                    ImageLoader.displayThumbnailImage(list.get(position).getGoodsList().get(i).getImage_default(), ThreeItem_activity_all_classify_activityPicture_imageView);
                    ThreeItem_activity_all_classify_activityName_textView.setText(list.get(position).getGoodsList().get(i).getName());
                    ThreeItem_activity_all_classify_activityDetails_textView.setText(list.get(position).getGoodsList().get(i).getMemo());

                    ThreeItem_activity_all_classify_newMoney_textView.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(i).getPrice());
                    ThreeItem_activity_all_classify_oldMoney_textView.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(i).getPrice_market()));


                    if (list.get(position).getGoodsList().get(i).getRank_average() != null && !list.get(position).getGoodsList().get(i).getRank_average().equals("")) {
                        ThreeItem_activity_commodity_information_evaluate_ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList()
                                .get(i).getRank_average()));
                    } else {
                        ThreeItem_activity_commodity_information_evaluate_ratingBar.setRating(0);
                    }

                    // the tag carries the goods index for the click handler
                    ThreeEatView.setTag(i);
                    // The handler reads the index from the view's tag because the loop variable i
                    // changes each pass and cannot be captured by an anonymous class. Each card in
                    // section three opens its own goods entry.
                    ThreeEatView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NewGoodActivity.class);
                            // The goods page receives the content id, the sale count, an
                            // entry-channel extra set to 列表 and the type "normal". The listeners
                            // on sections one and two send the same extras.
                            intent.putExtra("ID", list.get(position).getGoodsList().get((int) v.getTag()).getContent_id());
                            intent.putExtra("sum", list.get(position).getGoodsList().get((int) v.getTag()).getSaleNum());
                            intent.putExtra("进入渠道", "列表");
                            intent.putExtra("type", "normal");
                            context.startActivity(intent);
                        }
                    });

                    // Cards are appended in index order, so section three lists the goods in the
                    // same order as the goods list.
                    holder.addThreeLayout.addView(ThreeEatView);
                }
            }
        } else {
            // With no goods list, only the bar is hidden here. The three sections were emptied
            // above, but they keep whatever visibility the view had before.
            holder.seeMoreLayout.setVisibility(View.GONE);
        }
        // This listener is attached on every bind, whatever the goods count. A tap anywhere in
        // section one opens goods entry 0, read at tap time.
        holder.addOneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewGoodActivity.class);
                intent.putExtra("ID", list.get(position).getGoodsList().get(0).getContent_id());
                intent.putExtra("sum", list.get(position).getGoodsList().get(0).getSaleNum());
                intent.putExtra("type", "normal");
                intent.putExtra("进入渠道", "列表");
                context.startActivity(intent);
            }
        });
        // Section two always opens goods entry 1. It is only visible when the row has at least two
        // goods entries.
        holder.addTwoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewGoodActivity.class);
                intent.putExtra("ID", list.get(position).getGoodsList().get(1).getContent_id());
                intent.putExtra("sum", list.get(position).getGoodsList().get(1).getSaleNum());
                intent.putExtra("进入渠道", "列表");
                intent.putExtra("type", "normal");
                context.startActivity(intent);
            }
        });
        // The holder variable is assigned twice above, so it is not effectively final. This copy
        // lets the anonymous listener below capture it.
        final ViewHolder finalHolder = holder;
        // Toggles section three only. Sections one and two and the header are not changed by the
        // tap.
        holder.seeMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The third section's visibility tells whether this row is expanded. The text and
                // arrow are rebuilt on each toggle. The collapsed text repeats the "other N deals"
                // count from the bind, using the goods list size at tap time.
                if (finalHolder.addThreeLayout.getVisibility() == View.VISIBLE) {
                    finalHolder.addThreeLayout.setVisibility(View.GONE);
                    finalHolder.tv_more.setText("查看其他" + (list.get(position).getGoodsList().size() - 2) + "个团购");
                    finalHolder.moreIcon.setImageResource(R.drawable.xia_arrow_red);
                    isMore = false;
                } else {
                    finalHolder.addThreeLayout.setVisibility(View.VISIBLE);
                    finalHolder.tv_more.setText("收起");
                    finalHolder.moreIcon.setImageResource(R.drawable.shang_arrow_red);
                    isMore = true;
                }

            }
        });
        // The same view object is returned whether it was inflated or recycled. It now reflects
        // the entry at this position.
        return view;
    }

    //设置textview的删除线级赋值
    private SpannableStringBuilder textViewAssignment(String str) {
        // The span covers the whole string from 0 to its length. For a four-character string every
        // character is struck through, including the currency prefix added by the callers.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int length = str.length();
        builder.append(str);
        builder.setSpan(new StrikethroughSpan(), 0, length, 0);
        return builder;
    }

}
