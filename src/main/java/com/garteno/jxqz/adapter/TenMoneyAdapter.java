/*
 * Binds a list of stores, each carrying its own goods list, into list rows that show the store
 * name, the distance and that store's goods. Each row's child views are looked up once and cached
 * in a ViewHolder kept as the row's tag, so recycled rows skip the lookups. On every bind the
 * three goods containers are emptied and rebuilt from the store's goods. Good 0 goes in the first
 * container, good 1 in the second, and any further goods in a third container that starts hidden
 * and is opened or closed by a "more" row. Taps on the shop name open the store screen, and taps
 * on goods open the goods detail screen. A single expanded/collapsed flag on the adapter is read
 * and flipped by every row's "more" listener.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.GoodsListBean;
import com.garteno.jxqz.http.bean.TenMoneyInfoBean;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

/**
 * 10元团购列表adapter
 */
public class TenMoneyAdapter extends BaseAdapter {
    /**
     * Used to inflate row and goods layouts, to read the currency string resource and to start the
     * store and goods activities from click listeners.
     */
    private Context context;
    /**
     * Store entries, held by reference as passed to the constructor rather than copied; each
     * entry's goods list drives how many goods views a row gets.
     */
    private List<TenMoneyInfoBean> list;
    /**
     * One expanded/collapsed flag for the whole adapter, not one per row; true means the last
     * "more" tap on any row opened its extra goods container.
     */
    private boolean isMore = false;
    private int pos;

    /**
     * The list may be null, in which case getCount reports zero rows and getView is never asked
     * for a position.
     */
    public TenMoneyAdapter(Context context, List<TenMoneyInfoBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty so the list view shows nothing instead of failing on size().
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the store entry itself; the list view only asks for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across changes to the list.
        return position;
    }

    /**
     * Builds one store row by reusing or inflating the row view, filling the shop name and
     * distance, rebuilding the goods containers by goods count, and attaching click listeners that
     * read the list again at tap time.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // A recycled row already carries its holder in the tag set below, so the findViewById
        // lookups are skipped.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            // Inflating with a null parent means the list view supplies the row's layout params
            // later.
            view = LayoutInflater.from(context).inflate(R.layout.item_add, null);
            holder.tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
            holder.distanceText = (TextView) view.findViewById(R.id.tv_shop_area);

            holder.firstGoodsRow = (LinearLayout) view.findViewById(R.id.ll_add_one);
            holder.secondGoodsRow = (LinearLayout) view.findViewById(R.id.ll_add_two);
            holder.extraGoodsRow = (LinearLayout) view.findViewById(R.id.ll_add_three);
            holder.moreRow = (RelativeLayout) view.findViewById(R.id.ll_see_more);
            holder.tv_more = (TextView) view.findViewById(R.id.tv_more);
            holder.moreArrowIcon = (ImageView) view.findViewById(R.id.iv_more);
            // Storing the holder here is what lets the recycled path above get it back with
            // getTag().
            view.setTag(holder);

        }
        holder.tv_shop_name.setText(list.get(position).getStore_name());
        holder.distanceText.setText(list.get(position).getDistance());
        // The listener is replaced on each bind so its captured position matches the store now
        // shown; moveTo receives the store id under the "store_id" key.
        holder.tv_shop_name.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ABAppUtil.moveTo(context, StoreAllActivity.class, "store_id", list.get(position).getStore_id());
            }
        });
        // A recycled row still holds the goods views of the store it showed before, so all three
        // containers are emptied before new goods views are added, or goods would pile up across
        // binds.
        holder.firstGoodsRow.removeAllViews();
        holder.secondGoodsRow.removeAllViews();
        holder.extraGoodsRow.removeAllViews();
        // With a null goods list no goods views are built and only the "more" row is hidden.
        if (list.get(position).getGoodsList() != null) {

            // The bounds mean exactly one good: only the first container is shown, and the second,
            // the extra container and the "more" row are hidden.
            if (list.get(position).getGoodsList().size() > 0 && list.get(position).getGoodsList().size() < 2) {
                holder.firstGoodsRow.setVisibility(View.VISIBLE);
                holder.secondGoodsRow.setVisibility(View.GONE);
                holder.extraGoodsRow.setVisibility(View.GONE);
                holder.moreRow.setVisibility(View.GONE);
                View tempView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView picture = (ImageView) tempView.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                TextView name = (TextView) tempView.findViewById(R.id.item_activity_all_classify_activityName_textView);
                TextView details = (TextView) tempView.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                TextView newMoney = (TextView) tempView.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                TextView oldMoney = (TextView) tempView.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                RatingBar ratingBar = (RatingBar) tempView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView saleNum = (TextView) tempView.findViewById(R.id.item_scale_num);
                // The sold count is wrapped in the label, so a sale number of 12 reads "已售12件".
                saleNum.setText("已售" + list.get(position).getGoodsList().get(0).getSaleNum() + "件");
                ImageView needYuyue = (ImageView) tempView.findViewById(R.id.need_yuyue);
                // An is_appointment value of "0" hides the badge while keeping its space
                // (INVISIBLE), and any other value shows it.
                if (list.get(position).getGoodsList().get(0).getIs_appointment()
                        .equals("0")) {
                    needYuyue.setVisibility(View.INVISIBLE);
                } else {
                    needYuyue.setVisibility(View.VISIBLE);
                }
                // The image is loaded into the picture view by the project's ImageLoader from the
                // good's default image URL.
                ImageLoader.displayImage(list.get(position).getGoodsList().get(0).getImage_default(), picture);
                name.setText(list.get(position).getGoodsList().get(0).getName());
                details.setText(list.get(position).getGoodsList().get(0).getMemo());
                // The current price is prefixed with the currency string resource.
                newMoney.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice());
                // The market price gets the same prefix and is passed through textViewAssignment
                // so it shows struck through.
                oldMoney.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice_market()));
                // An empty or null average rank shows zero stars; otherwise the text is parsed as
                // a float, and text that is not a number throws NumberFormatException.
                if (TextUtils.isEmpty(list.get(position).getGoodsList().get(0).getRank_average())) {
                    ratingBar.setRating(0);
                } else {
                    ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList().get(0).getRank_average()));
                }
                holder.firstGoodsRow.addView(tempView);
            }

            // The bounds mean exactly two goods: the first and second containers are shown, each
            // with one goods view, and the extra container and "more" row are hidden.
            if (list.get(position).getGoodsList().size() > 1 && list.get(position).getGoodsList().size() < 3) {
                holder.firstGoodsRow.setVisibility(View.VISIBLE);
                holder.secondGoodsRow.setVisibility(View.VISIBLE);
                holder.extraGoodsRow.setVisibility(View.GONE);
                holder.moreRow.setVisibility(View.GONE);
                View tempView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView picture = (ImageView) tempView.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                TextView name = (TextView) tempView.findViewById(R.id.item_activity_all_classify_activityName_textView);
                TextView details = (TextView) tempView.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                TextView newMoney = (TextView) tempView.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                TextView oldMoney = (TextView) tempView.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                RatingBar ratingBar = (RatingBar) tempView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);

                TextView saleNum = (TextView) tempView.findViewById(R.id.item_scale_num);
                saleNum.setText("已售" + list.get(position).getGoodsList().get(0).getSaleNum() + "件");
                ImageView needYuyue = (ImageView) tempView.findViewById(R.id.need_yuyue);
                if (list.get(position).getGoodsList().get(0).getIs_appointment()
                        .equals("0")) {
                    needYuyue.setVisibility(View.INVISIBLE);
                } else {
                    needYuyue.setVisibility(View.VISIBLE);
                }
                ImageLoader.displayImage(list.get(position).getGoodsList().get(0).getImage_default(), picture);
                name.setText(list.get(position).getGoodsList().get(0).getName());
                details.setText(list.get(position).getGoodsList().get(0).getMemo());
                newMoney.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice());
                oldMoney.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice_market()));
                // The same null-or-empty check as TextUtils.isEmpty, written out.
                if (list.get(position).getGoodsList().get(0).getRank_average() != null && !list.get(position).getGoodsList().get(0).getRank_average().equals("")) {
                    ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList().get(0).getRank_average()));
                } else {
                    ratingBar.setRating(0);
                }
                holder.firstGoodsRow.addView(tempView);

                // The second goods view is built the same way from good 1 and goes into the second
                // container.
                View tempView2 = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView picture2 = (ImageView) tempView2.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                TextView name2 = (TextView) tempView2.findViewById(R.id.item_activity_all_classify_activityName_textView);
                TextView details2 = (TextView) tempView2.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                TextView newMoney2 = (TextView) tempView2.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                TextView oldMoney2 = (TextView) tempView2.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                RatingBar ratingBar2 = (RatingBar) tempView2.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView saleNum2 = (TextView) tempView2.findViewById(R.id.item_scale_num);
                saleNum2.setText("已售" + list.get(position).getGoodsList().get(1).getSaleNum() + "件");
                ImageView needYuyue2 = (ImageView) tempView2.findViewById(R.id.need_yuyue);
                if (list.get(position).getGoodsList().get(1).getIs_appointment()
                        .equals("0")) {
                    needYuyue2.setVisibility(View.INVISIBLE);
                } else {
                    needYuyue2.setVisibility(View.VISIBLE);
                }
                ImageLoader.displayImage(list.get(position).getGoodsList().get(1).getImage_default(), picture2);
                name2.setText(list.get(position).getGoodsList().get(1).getName());
                details2.setText(list.get(position).getGoodsList().get(1).getMemo());
                newMoney2.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice());
                oldMoney2.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice_market()));
                if (list.get(position).getGoodsList().get(1).getRank_average() != null && !list.get(position).getGoodsList().get(1).getRank_average().equals("")) {
                    ratingBar2.setRating(Float.parseFloat(list.get(position).getGoodsList().get(1).getRank_average()));
                } else {
                    // For good 1, a missing average rank shows one star, while good 0 shows zero.
                    ratingBar2.setRating((float) 1);
                }
                holder.secondGoodsRow.addView(tempView2);
            }
            // Three or more goods: the first two fill the first and second containers, the rest go
            // into the extra container, which is hidden on each bind, and the "more" row is shown.
            if (list.get(position).getGoodsList().size() > 2) {
                holder.firstGoodsRow.setVisibility(View.VISIBLE);
                holder.secondGoodsRow.setVisibility(View.VISIBLE);
                holder.extraGoodsRow.setVisibility(View.GONE);
                holder.moreRow.setVisibility(View.VISIBLE);
                // The label counts the goods beyond the first two; with five goods it reads
                // "查看查看其他3个团购", and goods 2 to 4 go into the extra container.
                holder.tv_more.setText("查看查看其他" + (list.get(position).getGoodsList().size() - 2) + "个团购");
                View tempView = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView picture = (ImageView) tempView.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                TextView name = (TextView) tempView.findViewById(R.id.item_activity_all_classify_activityName_textView);
                TextView details = (TextView) tempView.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                TextView newMoney = (TextView) tempView.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                TextView oldMoney = (TextView) tempView.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                RatingBar ratingBar = (RatingBar) tempView.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView saleNum = (TextView) tempView.findViewById(R.id.item_scale_num);
                saleNum.setText("已售" + list.get(position).getGoodsList().get(0).getSaleNum() + "件");
                ImageView needYuyue = (ImageView) tempView.findViewById(R.id.need_yuyue);
                if (list.get(position).getGoodsList().get(0).getIs_appointment()
                        .equals("0")) {
                    needYuyue.setVisibility(View.INVISIBLE);
                } else {
                    needYuyue.setVisibility(View.VISIBLE);
                }
                ImageLoader.displayImage(list.get(position).getGoodsList().get(0).getImage_default(), picture);
                name.setText(list.get(position).getGoodsList().get(0).getName());
                details.setText(list.get(position).getGoodsList().get(0).getMemo());
                newMoney.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice());
                oldMoney.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(0).getPrice_market()));
                if (list.get(position).getGoodsList().get(0).getRank_average() != null && !list.get(position).getGoodsList().get(0).getRank_average().equals("")) {
                    ratingBar.setRating(Float.parseFloat(list.get(position).getGoodsList().get(0).getRank_average()));
                } else {
                    ratingBar.setRating(0);
                }
                holder.firstGoodsRow.addView(tempView);

                View tempView2 = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                ImageView picture2 = (ImageView) tempView2.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                TextView name2 = (TextView) tempView2.findViewById(R.id.item_activity_all_classify_activityName_textView);
                TextView details2 = (TextView) tempView2.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                TextView newMoney2 = (TextView) tempView2.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                TextView oldMoney2 = (TextView) tempView2.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                RatingBar ratingBar2 = (RatingBar) tempView2.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                TextView saleNum2 = (TextView) tempView2.findViewById(R.id.item_scale_num);
                saleNum2.setText("已售" + list.get(position).getGoodsList().get(1).getSaleNum() + "件");
                ImageView needYuyue2 = (ImageView) tempView2.findViewById(R.id.need_yuyue);
                if (list.get(position).getGoodsList().get(1).getIs_appointment()
                        .equals("0")) {
                    needYuyue2.setVisibility(View.INVISIBLE);
                } else {
                    needYuyue2.setVisibility(View.VISIBLE);
                }
                ImageLoader.displayImage(list.get(position).getGoodsList().get(1).getImage_default(), picture2);
                name2.setText(list.get(position).getGoodsList().get(1).getName());
                details2.setText(list.get(position).getGoodsList().get(1).getMemo());
                newMoney2.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice());
                oldMoney2.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(1).getPrice_market()));
                if (list.get(position).getGoodsList().get(1).getRank_average() != null && !list.get(position).getGoodsList().get(1).getRank_average().equals("")) {
                    ratingBar2.setRating(Float.parseFloat(list.get(position).getGoodsList().get(1).getRank_average()));
                } else {
                    // As in the two-goods branch, a missing rank for good 1 falls back to one
                    // star.
                    ratingBar2.setRating((float) 1);
                }
                holder.secondGoodsRow.addView(tempView2);
                // Every good from index 2 to the end gets its own view in the extra container;
                // with exactly three goods the loop runs once, for index 2.
                for (int i = 2; i < list.get(position).getGoodsList().size(); i++) {
                    View tempView3 = LayoutInflater.from(context).inflate(R.layout.item_add_eat, null);
                    ImageView picture3 = (ImageView) tempView3.findViewById(R.id.item_activity_all_classify_activityPicture_imageView);
                    TextView name3 = (TextView) tempView3.findViewById(R.id.item_activity_all_classify_activityName_textView);
                    TextView details3 = (TextView) tempView3.findViewById(R.id.item_activity_all_classify_activityDetails_textView);
                    TextView newMoney3 = (TextView) tempView3.findViewById(R.id.item_activity_all_classify_newMoney_textView);
                    TextView oldMoney3 = (TextView) tempView3.findViewById(R.id.item_activity_all_classify_oldMoney_textView);
                    RatingBar ratingBar3 = (RatingBar) tempView3.findViewById(R.id.item_activity_commodity_information_evaluate_ratingBar);
                    TextView saleNum3 = (TextView) tempView3.findViewById(R.id.item_scale_num);
                    saleNum3.setText("已售" + list.get(position).getGoodsList().get(i).getSaleNum() + "件");
                    ImageView needYuyue3 = (ImageView) tempView3.findViewById(R.id.need_yuyue);
                    if (list.get(position).getGoodsList().get(i).getIs_appointment()
                            .equals("0")) {
                        needYuyue3.setVisibility(View.INVISIBLE);
                    } else {
                        needYuyue3.setVisibility(View.VISIBLE);
                    }
                    ImageLoader.displayImage(list.get(position).getGoodsList().get(i).getImage_default(), picture3);
                    name3.setText(list.get(position).getGoodsList().get(i).getName());
                    details3.setText(list.get(position).getGoodsList().get(i).getMemo());
                    newMoney3.setText(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(i).getPrice());
                    oldMoney3.setText(textViewAssignment(context.getResources().getString(R.string.RMB) + list.get(position).getGoodsList().get(i).getPrice_market()));
                    if (list.get(position).getGoodsList().get(i).getRank_average() != null && !list.get(position).getGoodsList().get(i).getRank_average().equals("")) {
                        ratingBar3.setRating(Float.parseFloat(list.get(position).getGoodsList().get(i).getRank_average()));
                    } else {
                        ratingBar3.setRating(0);
                    }
                    // the tag holds the index of this item in the goods list
                    tempView3.setTag(i);
                    // The listener reads the goods index back from the view's tag when tapped, so
                    // each extra goods view opens its own good.
                    tempView3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent api = new Intent(context, NewGoodActivity.class);
                            // The detail screen gets the good's content id under "ID", its sale
                            // number under "sum" and the fixed "type" value "normal".
                            api.putExtra("ID", list.get(position).getGoodsList().get((Integer) v.getTag()).getContent_id());
                            api.putExtra("sum", list.get(position).getGoodsList().get((Integer) v.getTag()).getSaleNum());
                            api.putExtra("type", "normal");
                            context.startActivity(api);
                        }
                    });
                    // Views are appended in goods order, so the extra container lists goods 2
                    // onward top to bottom.
                    holder.extraGoodsRow.addView(tempView3);
                }
            }
        } else {
            // With no goods list the containers stay empty after the clearing above, and only the
            // "more" row is hidden here.
            holder.moreRow.setVisibility(View.GONE);
        }
        // A tap anywhere on the first container opens good 0 of this store; the goods list is read
        // at tap time, so it reflects the data then, not at bind time.
        holder.firstGoodsRow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent api = new Intent(context, NewGoodActivity.class);
                api.putExtra("ID", list.get(position).getGoodsList().get(0).getContent_id());
                api.putExtra("sum", list.get(position).getGoodsList().get(0).getSaleNum());
                context.startActivity(api);
            }
        });
        // A tap on the second container opens good 1 with the same "ID" and "sum" extras as the
        // first row, and no "type" extra.
        holder.secondGoodsRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent api = new Intent(context, NewGoodActivity.class);
                api.putExtra("ID", list.get(position).getGoodsList().get(1).getContent_id());
                api.putExtra("sum", list.get(position).getGoodsList().get(1).getSaleNum());
                context.startActivity(api);
            }
        });
        // holder is assigned twice in this method, so it is not effectively final and cannot be
        // captured by the anonymous listener; this final copy is captured instead.
        final ViewHolder clickHolder = holder;
        // Each tap on the "more" row toggles the extra container between shown and hidden and
        // swaps the label and arrow to match.
        holder.moreRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isMore belongs to the adapter, so the state read here is whatever the last tap
                // on any row's "more" row left, not this row's own state.
                if (isMore) {
                    clickHolder.extraGoodsRow.setVisibility(View.GONE);
                    // Collapsing puts back the same count label that the bind code set, e.g.
                    // "查看查看其他3个团购" for five goods.
                    clickHolder.tv_more.setText("查看查看其他" + (list.get(position).getGoodsList().size() - 2) + "个团购");
                    clickHolder.moreArrowIcon.setImageResource(R.drawable.xia_arrow_red);
                    isMore = false;
                } else {
                    // Expanding shows the goods views built in the loop above and changes the
                    // label to "收起" with the up arrow.
                    clickHolder.extraGoodsRow.setVisibility(View.VISIBLE);
                    clickHolder.tv_more.setText("收起");
                    clickHolder.moreArrowIcon.setImageResource(R.drawable.shang_arrow_red);
                    isMore = true;
                }
            }
        });
        // The same view object is returned whether recycled or newly inflated, now carrying this
        // store's data and listeners.
        return view;
    }

    /**
     * 加中间横线
     */
    private SpannableStringBuilder textViewAssignment(String str) {
        // The strikethrough span covers the whole string from 0 to its length, so a five-character
        // price string gets a span over characters 0 to 5, with flags 0.
        SpannableStringBuilder style = new SpannableStringBuilder();
        int length = str.length();
        style.append(str);
        // 设置删除线
        style.setSpan(new StrikethroughSpan(), 0, length, 0);
        // A SpannableStringBuilder is a CharSequence, so TextView.setText keeps the span.
        return style;
    }

    /**
     * Caches one row's child views, stored as the row's tag so getView can rebind a recycled row
     * without findViewById.
     */
    class ViewHolder {
        /**
         * Shows the store name; its click listener opens the store screen.
         */
        TextView tv_shop_name;
        /**
         * Shows the store's distance text as given by the entry.
         */
        TextView distanceText;
        /**
         * Holds the goods view for good 0, added on each bind when the goods list is non-empty.
         */
        LinearLayout firstGoodsRow;
        /**
         * Holds the goods view for good 1, shown only when there are two or more goods.
         */
        LinearLayout secondGoodsRow;
        /**
         * Holds goods 2 onward; hidden on each bind and shown only through the "more" row toggle.
         */
        LinearLayout extraGoodsRow;
        /**
         * Shown only when there are three or more goods; its click listener toggles the extra
         * container.
         */
        RelativeLayout moreRow;
        /**
         * Shows either the remaining-goods count or "收起", depending on the toggle.
         */
        TextView tv_more;
        /**
         * Switches between the down and up red arrows as the extra container is hidden or shown.
         */
        ImageView moreArrowIcon;
    }
}
