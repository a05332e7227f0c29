/*
 * Fills a list of delivery stores, one row per store. Each row has a header with the store name,
 * distance, and either a fee or a status text, followed by the store's goods. getView reuses rows
 * through ViewHolder, empties the three goods containers, then picks a layout by goods count: one
 * card, two cards, or two cards plus a collapsible container holding all the rest. Every card is
 * inflated from item_add_eat and filled the same way, with the market price struck through by
 * textViewAssignment. Store status 1 or 2 blocks navigation with a toast; any other status lets
 * taps open the store page or a goods page.
 */
package com.garteno.jxqz.module.send.main;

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
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ToastUtils;

import java.util.List;

/**
 * Backs an AdapterView. The widget calls getCount, then getView for each visible position, and
 * passes back a recycled row as convertView when it has one.
 */
public class SendGoodsAdapter extends BaseAdapter {

    /**
     * Used to inflate layouts, read colors and strings, and start activities. startActivity is
     * called without FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an
     * Activity.
     */
    private Context context;
    /**
     * Stored by reference, not copied. Callers that change it must call notifyDataSetChanged so
     * the widget re-reads getCount and rebinds rows. Every method except getCount assumes it is
     * non-null.
     */
    private List<SendGoodsBean.InfoBean> list;
    private boolean isMore = false;
    private int pos;

    /**
     * The list may be null. getCount then reports zero rows, so the widget never asks getView or
     * getItem for a position.
     */
    public SendGoodsAdapter(Context ctx, List<SendGoodsBean.InfoBean> list) {
        this.context = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Treating a null list as empty is what lets the adapter be built before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check here; the widget only asks for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever items are inserted or removed
        // ahead of a row.
        return position;
    }


    /**
     * Binds one store row. Each call re-creates every listener so that it captures the current
     * position, not the position the recycled view showed last. Each call also rebuilds all goods
     * cards from scratch rather than reusing the old ones.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder holder = null;
        // A non-null convertView was produced by the else branch below, so its tag is a ViewHolder
        // and the cast holds.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add, null);
            holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.shopArea = (TextView) convertView.findViewById(R.id.tv_shop_area);
            holder.sendPrice = (TextView) convertView.findViewById(R.id.tv_shop_send_price);

            holder.addOneLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_one);
            holder.addTwoLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_two);
            holder.addThreeLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_three);
            holder.seeMoreLayout = (RelativeLayout) convertView.findViewById(R.id.ll_see_more);
            holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.iv_more);
            // Storing the holder as the tag is what lets the reuse branch skip every findViewById
            // lookup on later binds.
            convertView.setTag(holder);

        }
        // Only status 0 draws the name in black. Any other value, including ones the branches
        // below do not name (such as 3), draws it in gray.
        if (list.get(position).getStore_status() == 0) {
            holder.tv_shop_name.setTextColor(context.getResources().getColor(R.color.background_black));
        } else {
            holder.tv_shop_name.setTextColor(context.getResources().getColor(R.color.font_gray));
        }
        holder.tv_shop_name.setText(list.get(position).getStore_name());
        holder.shopArea.setText(list.get(position).getDistance());


        // Example: status 1 shows the out-of-range text and status 2 the closed text. Status 0 and
        // any other value fall through to the fee, so a fee of 5 shows 配送 ￥5.
        if (list.get(position).getStore_status() == 1) {
            holder.sendPrice.setText("超出配送范围");
        } else if (list.get(position).getStore_status() == 2) {
            holder.sendPrice.setText("本店打烊了");
        } else {
            holder.sendPrice.setText("配送 ￥" + list.get(position).getFee());
        }
        // Set on every bind, so a recycled row never keeps a visibility set for an earlier
        // position.
        holder.sendPrice.setVisibility(View.VISIBLE);
        // The status is read from the list when the name is tapped, not when the row is bound, so
        // the toast or navigation follows the data current at tap time.
        holder.tv_shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getStore_status() == 1) {
                    ToastUtils.showToast("超出配送范围");
                } else if (list.get(position).getStore_status() == 2) {
                    ToastUtils.showToast("本店打烊了");
                } else {
                    ABAppUtil.moveTo(context, StoreAllActivity.class, "store_id", list.get(position).getStore_id());
                }

            }
        });

        // A recycled row still holds the goods cards of the position it showed before. Without
        // these calls the new cards would be appended after the old ones. Hiding the toggle here
        // keeps it off for rows with fewer than three goods.
        holder.addOneLayout.removeAllViews();
        holder.addTwoLayout.removeAllViews();
        holder.addThreeLayout.removeAllViews();
        holder.seeMoreLayout.setVisibility(View.GONE);

        // A null goods list skips all three branches and leaves the containers empty. An empty
        // list has the same result, because every branch needs at least one item.
        if (list.get(position).getGoodsList() != null) {


            // True only for exactly one item. The three size tests cover 1, 2 and more than 2, so
            // at most one branch adds cards.
            if (list.get(position).getGoodsList().size() > 0 && list.get(position).getGoodsList().size() < 2) {
                holder.addOneLayout.setVisibility(View.VISIBLE);
                holder.addTwoLayout.setVisibility(View.GONE);
                holder.addThreeLayout.setVisibility(View.GONE);
                holder.seeMoreLayout.setVisibility(View.GONE);
                // Each card is a fresh inflation; the removeAllViews calls above discard the
                // previous ones.
                View eatView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView picture = (ImageView) eatView.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                TextView name = (TextView) eatView.findViewById(R.id.item_activity_all_classify_activityName_textView);
                TextView details = (TextView) eatView.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                TextView newMoney = (TextView) eatView.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                TextView oldMoney = (TextView) eatView.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                TextView rongxin = (TextView) eatView.findViewById(R.id.iv_rongxinlijian);
                // A null rx_reduce stays 0 and hides the badge. A non-numeric string makes
                // Double.parseDouble throw NumberFormatException, which aborts the whole bind.
                double rx_reduce =0;
                if (list.get(position).getGoodsList().get(0).getRx_reduce()!=null){
                    rx_reduce = Double.parseDouble(list.get(position).getGoodsList().get(0).getRx_reduce());
                }
                // Example: "5" parses to 5.0, which is above 0, so the badge shows the raw string
                // as 融信立减5元. "0" or "-1" hides it with INVISIBLE, which keeps its space in the
                // card.
                if (rx_reduce > 0) {
                    rongxin.setVisibility(View.VISIBLE);
                    rongxin.setText("融信立减" + list.get(position).getGoodsList().get(0).getRx_reduce() + "元");
                } else {
                    rongxin.setVisibility(View.INVISIBLE);
                }
                TextView tv_scaleNum = (TextView) eatView.findViewById(R.id.item_scale_num);
                //预约标识
                ImageView yuyue = (ImageView) eatView.findViewById(R.id.need_yuyue);
                // The badge image comes from the store's subscript, not the goods item, so every
                // card in one row shows the same image or none.
                if (!TextUtils.isEmpty(list.get(position).getSubscript())) {
                    yuyue.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(list.get(position).getSubscript(), yuyue);
                } else {
                    yuyue.setVisibility(View.INVISIBLE);
                }
                // The sale count is concatenated as returned, between the fixed prefix and suffix.
                tv_scaleNum.setText("已售" + list.get(position).getGoodsList().get(0).getSaleNum() + "件");
                RatingBar bar = (RatingBar) eatView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);

                // The goods image is loaded into the card's picture view through the project's
                // ImageLoader thumbnail call.
                ImageLoader.displayThumbnailImage(list.get(position).getGoodsList().get(0).getImage_default(), picture);
                name.setText(list.get(position).getGoodsList().get(0).getName());


                // The goods name color follows the store status by the same rule as the header:
                // black only for status 0.
                if (list.get(position).getStore_status() == 0) {
                    name.setTextColor(context.getResources().getColor(R.color.background_black));
                } else {
                    name.setTextColor(context.getResources().getColor(R.color.font_gray));
                }
                details.setText(list.get(position).getGoodsList().get(0).getMemo());
                // The current price is the string resource RMB followed by the price value. The
                // market price below gets the same prefix and then the full-length strikethrough.
                newMoney.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice());
                oldMoney.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice_market()));
                // A null or empty rank gives a zero rating. Any other text must parse as a float,
                // or Float.parseFloat throws NumberFormatException.
                if ((list.get(position).getGoodsList().get(0).getRank_average()) != null && !(list.get(position).getGoodsList().get(0).getRank_average()).equals("")) {

                    bar.setRating(Float.parseFloat(list.get(position).getGoodsList().get(0).getRank_average()));
                } else {

                    bar.setRating(0f);
                }

                // No listener is set on this card; the addOneLayout listener registered after the
                // branches is the one tied to the first slot.
                holder.addOneLayout.addView(eatView);
            }

            // True only for exactly two items. Goods index 0 fills the first slot as in the
            // one-item branch, and index 1 fills addTwoLayout.
            if (list.get(position).getGoodsList().size() > 1 && list.get(position).getGoodsList().size() < 3) {
                holder.addOneLayout.setVisibility(View.VISIBLE);
                holder.addTwoLayout.setVisibility(View.VISIBLE);
                holder.addThreeLayout.setVisibility(View.GONE);
                holder.seeMoreLayout.setVisibility(View.GONE);
                View eatView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView picture = (ImageView) eatView.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                TextView name = (TextView) eatView.findViewById(R.id.item_activity_all_classify_activityName_textView);
                TextView details = (TextView) eatView.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                TextView newMoney = (TextView) eatView.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                TextView oldMoney = (TextView) eatView.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                RatingBar bar = (RatingBar) eatView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView rongxin = (TextView) eatView.findViewById(R.id.iv_rongxinlijian);
                // A missing rx_reduce counts as 0. Otherwise it must be a numeric string, because
                // Double.parseDouble throws on non-numbers.
                double rx_reduce = list.get(position).getGoodsList().get(0).getRx_reduce() == null ? 0 : Double.parseDouble(list.get(position).getGoodsList().get(0).getRx_reduce());
                if (rx_reduce > 0) {
                    rongxin.setVisibility(View.VISIBLE);
                    rongxin.setText("融信立减" + list.get(position).getGoodsList().get(0).getRx_reduce() + "元");
                } else {
                    rongxin.setVisibility(View.INVISIBLE);
                }
                TextView tv_scaleNum = (TextView) eatView.findViewById(R.id.item_scale_num);
                //预约标识
                ImageView yuyue = (ImageView) eatView.findViewById(R.id.need_yuyue);
                if (!TextUtils.isEmpty(list.get(position).getSubscript())) {
                    yuyue.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(list.get(position).getSubscript(), yuyue);
                } else {
                    yuyue.setVisibility(View.INVISIBLE);
                }
                tv_scaleNum.setText("已售" + list.get(position).getGoodsList().get(0).getSaleNum() + "件");
                ImageLoader.displayThumbnailImage(list.get(position).getGoodsList().get(0).getImage_default(), picture);
                name.setText(list.get(position).getGoodsList().get(0).getName());
                if (list.get(position).getStore_status() == 0) {
                    name.setTextColor(context.getResources().getColor(R.color.background_black));
                } else {
                    name.setTextColor(context.getResources().getColor(R.color.font_gray));
                }
                details.setText(list.get(position).getGoodsList().get(0).getMemo());
                newMoney.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice());
                oldMoney.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice_market()));

                if ((list.get(position).getGoodsList().get(0).getRank_average()) != null && !(list.get(position).getGoodsList().get(0).getRank_average()).equals("")) {

                    bar.setRating(Float.parseFloat(list.get(position).getGoodsList().get(0).getRank_average()));
                } else {

                    bar.setRating(0f);
                }

                // The first card is attached before the second is built, so it appears even while
                // the second card is being filled.
                holder.addOneLayout.addView(eatView);
                View eatView2 = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView picture2 = (ImageView) eatView2.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                TextView name2 = (TextView) eatView2.findViewById(R.id.item_activity_all_classify_activityName_textView);
                TextView details2 = (TextView) eatView2.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                TextView newMoney2 = (TextView) eatView2.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                TextView oldMoney2 = (TextView) eatView2.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                RatingBar bar1 = (RatingBar) eatView2.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView rongxin2 = (TextView) eatView2.findViewById(R.id.iv_rongxinlijian);
                // Same null-as-zero and numeric-string rule as the first card, applied to goods
                // index 1.
                double rx_reduce2 = list.get(position).getGoodsList().get(1).getRx_reduce() == null ? 0 : Double.parseDouble(list.get(position).getGoodsList().get(1).getRx_reduce());

                if (rx_reduce2 > 0) {
                    rongxin2.setVisibility(View.VISIBLE);
                    rongxin2.setText("融信立减" + list.get(position).getGoodsList().get(1).getRx_reduce() + "元");
                } else {
                    rongxin2.setVisibility(View.INVISIBLE);
                }
                TextView tv_scaleNum2 = (TextView) eatView2.findViewById(R.id.item_scale_num);
                //预约标识
                ImageView yuyue2 = (ImageView) eatView2.findViewById(R.id.need_yuyue);
                // The second card also takes its badge from the store subscript, so both cards
                // match.
                if (!TextUtils.isEmpty(list.get(position).getSubscript())) {
                    yuyue2.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(list.get(position).getSubscript(), yuyue2);
                } else {
                    yuyue2.setVisibility(View.INVISIBLE);
                }
                tv_scaleNum2.setText("已售" + list.get(position).getGoodsList().get(1).getSaleNum() + "件");
                ImageLoader.displayThumbnailImage(list.get(position).getGoodsList().get(1).getImage_default(), picture2);
                name2.setText(list.get(position).getGoodsList().get(1).getName());
                if (list.get(position).getStore_status() == 0) {
                    name2.setTextColor(context.getResources().getColor(R.color.background_black));
                } else {
                    name2.setTextColor(context.getResources().getColor(R.color.font_gray));
                }
                details2.setText(list.get(position).getGoodsList().get(1).getMemo());
                newMoney2.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice());
                oldMoney2.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice_market()));
                if ((list.get(position).getGoodsList().get(1).getRank_average()) != null && !(list.get(position).getGoodsList().get(1).getRank_average()).equals("")) {

                    bar1.setRating(Float.parseFloat(list.get(position).getGoodsList().get(1).getRank_average()));
                } else {

                    // With no rank on the second card, the bar shows 1. The first card and the
                    // extra cards use 0 in the same case.
                    bar1.setRating(1f);
                }
                // Goes into the second container, whose own listener, registered after the
                // branches, opens goods index 1.
                holder.addTwoLayout.addView(eatView2);

            }
            // Three or more items. The first two get fixed slots, the rest go into addThreeLayout,
            // and the toggle row is shown.
            if (list.get(position).getGoodsList().size() > 2) {
                holder.addOneLayout.setVisibility(View.VISIBLE);
                holder.addTwoLayout.setVisibility(View.VISIBLE);
                // addThreeLayout starts hidden on every bind, so a row expanded earlier appears
                // collapsed again after it is recycled or redrawn.
                holder.addThreeLayout.setVisibility(View.GONE);
                holder.seeMoreLayout.setVisibility(View.VISIBLE);
                // The down arrow and the count text match the collapsed state. The toggle listener
                // swaps them back and forth later.
                holder.moreIcon.setImageResource(R.drawable.xia_arrow_red);
                // Example: with 5 goods, indexes 0 and 1 take the fixed slots and 5 - 2 = 3 go to
                // the hidden container, so the text reads 查看其他3个团购.
                holder.tv_more.setText("查看其他" + (list.get(position).getGoodsList().size() - 2) + "个团购");
                View eatView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView picture = (ImageView) eatView.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                TextView name = (TextView) eatView.findViewById(R.id.item_activity_all_classify_activityName_textView);
                TextView details = (TextView) eatView.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                TextView newMoney = (TextView) eatView.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                TextView oldMoney = (TextView) eatView.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                RatingBar bar = (RatingBar) eatView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView rongxin = (TextView) eatView.findViewById(R.id.iv_rongxinlijian);
                // Goods index 0 is filled exactly as in the smaller branches; only the toggle
                // setup above differs.
                double rx_reduce = list.get(position).getGoodsList().get(0).getRx_reduce() == null ? 0 : Double.parseDouble(list.get(position).getGoodsList().get(0).getRx_reduce());

                if (rx_reduce > 0) {
                    rongxin.setVisibility(View.VISIBLE);
                    rongxin.setText("融信立减" + list.get(position).getGoodsList().get(0).getRx_reduce() + "元");
                } else {
                    rongxin.setVisibility(View.INVISIBLE);
                }
                TextView tv_scaleNum = (TextView) eatView.findViewById(R.id.item_scale_num);
                //预约标识
                ImageView yuyue = (ImageView) eatView.findViewById(R.id.need_yuyue);
                if (!TextUtils.isEmpty(list.get(position).getSubscript())) {
                    yuyue.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(list.get(position).getSubscript(), yuyue);
                } else {
                    yuyue.setVisibility(View.INVISIBLE);
                }
                tv_scaleNum.setText("已售" + list.get(position).getGoodsList().get(0).getSaleNum() + "件");
                ImageLoader.displayThumbnailImage(list.get(position).getGoodsList().get(0).getImage_default(), picture);
                name.setText(list.get(position).getGoodsList().get(0).getName());
                if (list.get(position).getStore_status() == 0) {
                    name.setTextColor(context.getResources().getColor(R.color.background_black));
                } else {
                    name.setTextColor(context.getResources().getColor(R.color.font_gray));
                }
                details.setText(list.get(position).getGoodsList().get(0).getMemo());
                newMoney.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice());
                oldMoney.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice_market()));
                if ((list.get(position).getGoodsList().get(0).getRank_average()) != null && !(list.get(position).getGoodsList().get(0).getRank_average()).equals("")) {

                    bar.setRating(Float.parseFloat(list.get(position).getGoodsList().get(0).getRank_average()));
                } else {

                    bar.setRating(0f);
                }

                holder.addOneLayout.addView(eatView);
                View eatView2 = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView picture2 = (ImageView) eatView2.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                TextView name2 = (TextView) eatView2.findViewById(R.id.item_activity_all_classify_activityName_textView);
                TextView details2 = (TextView) eatView2.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                TextView newMoney2 = (TextView) eatView2.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                TextView oldMoney2 = (TextView) eatView2.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                RatingBar bar1 = (RatingBar) eatView2.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView rongxin2 = (TextView) eatView2.findViewById(R.id.iv_rongxinlijian);
                // Goods index 1 uses the same parse rule; a non-numeric value throws before any
                // extra card is built.
                double rx_reduce2 = list.get(position).getGoodsList().get(1).getRx_reduce() == null ? 0 : Double.parseDouble(list.get(position).getGoodsList().get(1).getRx_reduce());

                if (rx_reduce2 > 0) {
                    rongxin2.setVisibility(View.VISIBLE);
                    rongxin2.setText("融信立减" + list.get(position).getGoodsList().get(1).getRx_reduce() + "元");
                } else {
                    rongxin2.setVisibility(View.INVISIBLE);
                }
                TextView tv_scaleNum2 = (TextView) eatView2.findViewById(R.id.item_scale_num);
                //预约标识
                ImageView yuyue2 = (ImageView) eatView2.findViewById(R.id.need_yuyue);
                if (!TextUtils.isEmpty(list.get(position).getSubscript())) {
                    yuyue2.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(list.get(position).getSubscript(), yuyue2);
                } else {
                    yuyue2.setVisibility(View.INVISIBLE);
                }
                tv_scaleNum2.setText("已售" + list.get(position).getGoodsList().get(1).getSaleNum() + "件");
                ImageLoader.displayThumbnailImage(list.get(position).getGoodsList().get(1).getImage_default(), picture2);
                name2.setText(list.get(position).getGoodsList().get(1).getName());
                if (list.get(position).getStore_status() == 0) {
                    name2.setTextColor(context.getResources().getColor(R.color.background_black));
                } else {
                    name2.setTextColor(context.getResources().getColor(R.color.font_gray));
                }
                details2.setText(list.get(position).getGoodsList().get(1).getMemo());
                newMoney2.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice());
                oldMoney2.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice_market()));
                if ((list.get(position).getGoodsList().get(1).getRank_average()) != null && !(list.get(position).getGoodsList().get(1).getRank_average()).equals("")) {

                    bar1.setRating(Float.parseFloat(list.get(position).getGoodsList().get(1).getRank_average()));
                } else {

                    // Same fallback of 1 for an unranked second card as in the two-item branch.
                    bar1.setRating(1f);
                }
                holder.addTwoLayout.addView(eatView2);
                // Starts at index 2 because indexes 0 and 1 already fill the fixed slots. Every
                // remaining item gets its own card in addThreeLayout, which stays hidden until the
                // toggle opens it.
                for (int i = 2; i < list.get(position).getGoodsList().size(); i++) {

                    View eatView3 = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                    ImageView picture3 = (ImageView) eatView3.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                    TextView name3 = (TextView) eatView3.findViewById(R.id.item_activity_all_classify_activityName_textView);
                    TextView details3 = (TextView) eatView3.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                    TextView newMoney3 = (TextView) eatView3.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                    TextView oldMoney3 = (TextView) eatView3.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                    RatingBar bar3 = (RatingBar) eatView3.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                    TextView rongxin3 = (TextView) eatView3.findViewById(R.id.iv_rongxinlijian);
                    // Each extra item is parsed on its own. One bad rx_reduce string stops the
                    // loop, and the cards not yet added are lost for this bind.
                    double rx_reduce3 = list.get(position).getGoodsList().get(i).getRx_reduce() == null ? 0 : Double.parseDouble(list.get(position).getGoodsList().get(i).getRx_reduce());
                    if (rx_reduce3 > 0) {
                        rongxin3.setVisibility(View.VISIBLE);
                        rongxin3.setText("融信立减" + list.get(position).getGoodsList().get(i).getRx_reduce() + "元");
                    } else {
                        rongxin3.setVisibility(View.INVISIBLE);
                    }
                    TextView tv_scaleNum3 = (TextView) eatView3.findViewById(R.id.item_scale_num);
                    //预约标识
                    ImageView yuyue3 = (ImageView) eatView3.findViewById(R.id.need_yuyue);
                    // Extra cards show the same store-level badge as the fixed slots.
                    if (!TextUtils.isEmpty(list.get(position).getSubscript())) {
                        yuyue3.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(list.get(position).getSubscript(), yuyue3);
                    } else {
                        yuyue3.setVisibility(View.INVISIBLE);
                    }
                    tv_scaleNum3.setText("已售" + list.get(position).getGoodsList().get(i).getSaleNum() + "件");
                    ImageLoader.displayThumbnailImage(list.get(position).getGoodsList().get(i).getImage_default(), picture3);
                    name3.setText(list.get(position).getGoodsList().get(i).getName());
                    if (list.get(position).getStore_status() == 0) {
                        name3.setTextColor(context.getResources().getColor(R.color.background_black));
                    } else {
                        name3.setTextColor(context.getResources().getColor(R.color.font_gray));
                    }
                    details3.setText(list.get(position).getGoodsList().get(i).getMemo());
                    newMoney3.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(i).getPrice());
                    oldMoney3.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(i).getPrice_market()));
                    if ((list.get(position).getGoodsList().get(i).getRank_average()) != null && !(list.get(position).getGoodsList().get(i).getRank_average()).equals("")) {

                        bar3.setRating(Float.parseFloat(list.get(position).getGoodsList().get(i).getRank_average()));
                    } else {

                        bar3.setRating(0f);
                    }
                    // the tag holds the goods index for the click handler
                    eatView3.setTag(i);
                    // The anonymous listener cannot capture the loop counter, because Java lets
                    // anonymous classes capture only final or effectively final locals and i
                    // changes. It reads the index back from the tag instead.
                    eatView3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The status is checked at tap time, in the same order as the header
                            // and slot handlers. The out-of-range wording here differs slightly
                            // from theirs.
                            if (list.get(position).getStore_status() == 1) {
                                ToastUtils.showToast("本店不在配送范围内");
                            } else if (list.get(position).getStore_status() == 2) {
                                ToastUtils.showToast("本店打烊了");
                            } else {
                                // Opens the goods page with four extras: the content id under ID,
                                // the sale count under sum, type set to normal, and the
                                // entry-channel key set to 配送. The slot handlers below send the
                                // same four keys.
                                Intent intent = new Intent(context, NewGoodActivity.class);
                                intent.putExtra("ID", list.get(position).getGoodsList().get((Integer) v.getTag()).getContent_id());
                                intent.putExtra("sum", list.get(position).getGoodsList().get((Integer) v.getTag()).getSaleNum());
                                intent.putExtra("type", "normal");
                                intent.putExtra("进入渠道", "配送");
                                context.startActivity(intent);
                            }
                        }
                    });
                    // Cards are added in goods order, so the container lists index 2 first.
                    holder.addThreeLayout.addView(eatView3);
                }

            }
        } else {
            holder.seeMoreLayout.setVisibility(View.GONE);
        }

        // Registered for every row, even rows with no goods. When the status allows navigation, it
        // reads goods index 0 at tap time, so a tap needs the row to have at least one item.
        holder.addOneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (list.get(position).getStore_status() == 1) {
                    ToastUtils.showToast("超出配送范围");
                } else if (list.get(position).getStore_status() == 2) {
                    ToastUtils.showToast("本店打烊了");
                } else {
                    Intent intent = new Intent(context, NewGoodActivity.class);
                    // The index is fixed at 0 because this container only ever holds the card for
                    // the first goods item.
                    intent.putExtra("ID", list.get(position).getGoodsList().get(0).getContent_id());
                    intent.putExtra("sum", list.get(position).getGoodsList().get(0).getSaleNum());
                    intent.putExtra("type", "normal");
                    intent.putExtra("进入渠道", "配送");
                    context.startActivity(intent);
                }
            }
        });
        // Registered for every row, but addTwoLayout only gets a card when the row has two or more
        // goods. It reads goods index 1 at tap time.
        holder.addTwoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (list.get(position).getStore_status() == 1) {
                    ToastUtils.showToast("超出配送范围");
                } else if (list.get(position).getStore_status() == 2) {
                    ToastUtils.showToast("本店打烊了");
                } else {
                    Intent intent = new Intent(context, NewGoodActivity.class);
                    intent.putExtra("ID", list.get(position).getGoodsList().get(1).getContent_id());
                    intent.putExtra("sum", list.get(position).getGoodsList().get(1).getSaleNum());
                    intent.putExtra("type", "normal");
                    intent.putExtra("进入渠道", "配送");
                    context.startActivity(intent);
                }
            }
        });
        // Copied into a final local so the anonymous listener can capture it; holder is assigned
        // in two places and is not effectively final.
        final ViewHolder finalHolder1 = holder;
        // The toggle reads the container's current visibility rather than a stored flag, so it
        // always flips whatever state the row actually shows.
        holder.seeMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isMore is a single flag on the adapter, not one per row. Each tap reads this
                // row's extra section, switches it and the arrow, and records the result in isMore.
                if (finalHolder1.addThreeLayout.getVisibility() == View.VISIBLE) {

                    // Collapsing restores the count text and down arrow that the bind set,
                    // recomputing the count from the current goods list size.
                    finalHolder1.addThreeLayout.setVisibility(View.GONE);
                    finalHolder1.tv_more.setText("查看其他" + (list.get(position).getGoodsList().size() - 2) + "个团购");
                    finalHolder1.moreIcon.setImageResource(R.drawable.xia_arrow_red);
                    isMore = false;
                } else {
                    // Expanding reveals every extra card built in the loop and switches the label
                    // to 收起 with an up arrow.
                    finalHolder1.addThreeLayout.setVisibility(View.VISIBLE);
                    finalHolder1.tv_more.setText("收起");
                    finalHolder1.moreIcon.setImageResource(R.drawable.shang_arrow_red);
                    isMore = true;
                }
            }
        });

        return convertView;
    }

    /**
     * Returns str wrapped in a SpannableStringBuilder with one StrikethroughSpan from 0 to its
     * length, so the whole text is drawn struck through. Example: a 4-character string gets the
     * span over 0 to 4, and an empty string gets a zero-length span. str must be non-null because
     * length is called on it; every caller passes a string concatenation, which is never null.
     */
    private SpannableStringBuilder textViewAssignment(String str) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int length = str.length();
        builder.append(str);
        //给整个字符串加上中划线
        builder.setSpan(new StrikethroughSpan(), 0, length, 0);
        return builder;
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById. One instance is created per
     * inflated item_add and kept as that row's tag.
     */
    class ViewHolder {
        /**
         * Store name, which also acts as the tap target that opens the store page.
         */
        TextView tv_shop_name;
        TextView shopArea;
        /**
         * Shows either the fee or one of the status texts, chosen by store status on each bind.
         */
        TextView sendPrice;

        /**
         * First slot, holding the card for goods index 0.
         */
        LinearLayout addOneLayout;
        /**
         * Second slot, holding the card for goods index 1 when the row has at least two goods.
         */
        LinearLayout addTwoLayout;
        /**
         * Holds cards for goods index 2 onward. It is hidden on every bind and shown only by the
         * toggle.
         */
        LinearLayout addThreeLayout;
        /**
         * Toggle row, shown only when a store has more than two goods.
         */
        RelativeLayout seeMoreLayout;
        /**
         * Shows either the count of hidden goods or the collapse label, depending on the toggle
         * state.
         */
        TextView tv_more;
        /**
         * Down arrow while collapsed, up arrow while expanded.
         */
        ImageView moreIcon;

    }

}
