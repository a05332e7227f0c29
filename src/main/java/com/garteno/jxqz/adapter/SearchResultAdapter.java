/*
 * Feeds a ListView with search results that mix two row layouts, store rows and commodity rows,
 * chosen per item by the type value the item itself reports. getView inflates the layout for that
 * type only when no recycled view is offered, keeps its child views in a ViewHolder stored as the
 * view's tag, and on every call fills them from the item at that position. Each row also decides
 * whether to show its group header by comparing its type with the previous item's, so the list
 * reads as runs of stores and commodities, each run under one header.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.data.SearchResultData;
import com.garteno.jxqz.utils.DisposeDifferentTextView;

import java.util.List;

/**
 * 描述：搜索结果界面的Adapter
 */
public class SearchResultAdapter extends BaseAdapter {
    //Item类别数
    public final int ALL_TYPE_NUMBER = 2;
    //商品
    public final int COMMODITY = 0;
    //店铺
    public final int STORE = 1;

    //上下文
    private Context context;
    //列表数据
    private List<SearchResultData> list;

    /**
     * 构造函数
     *
     * @param list    资源数据源
     * @param context 上下文
     */
    public SearchResultAdapter(List<SearchResultData> list, Context context) {
        // The list is kept by reference, so later changes by the caller show after
        // notifyDataSetChanged; getCount has no null check, so the list must not be null.
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * ListView keeps one recycle pool per type and expects every type in the range 0 to this count
     * minus one, a range that COMMODITY (0) and STORE (1) fill exactly.
     */
    @Override
    public int getViewTypeCount() {
        return ALL_TYPE_NUMBER;
    }

    /**
     * The type comes straight from the data item, so getListViewType must return COMMODITY or
     * STORE for each item; ListView uses it to pass getView only a recycled view of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getListViewType();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The position doubles as the id, so ids move when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Because recycled views come only from the pool of the same type, the holder read back from
     * the tag always has the fields for this row's type filled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //数据源
        SearchResultData data = list.get(position);
        //Holder缓存类
        ViewHolder holder;
        //Item类型
        int type = getItemViewType(position);
        //加载View
        if (convertView == null) {
            //创建Holder对象
            holder = new ViewHolder();
            //创建View
            switch (type) {
                // Store rows assign only the store fields of the shared holder; its commodity
                // fields stay null.
                case STORE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result_store, null);
                    holder.storeLabel = convertView.findViewById(R.id.item_search_result_store_label_layout);
                    holder.storePicture = (ImageView) convertView.findViewById(R.id.item_search_result_store_picture_imageView);
                    holder.storeName = (TextView) convertView.findViewById(R.id.item_search_result_store_name_textView);
                    holder.storeType = (TextView) convertView.findViewById(R.id.item_search_result_store_type_textView);
                    break;
                // Commodity rows assign only the commodity fields of the shared holder; its store
                // fields stay null.
                case COMMODITY:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result_commodity, null);
                    holder.commodityLabel = convertView.findViewById(R.id.item_search_result_commodity_label_layout);
                    holder.commodityPicture = (ImageView) convertView.findViewById(R.id.item_search_result_commodity_picture_imageView);
                    holder.commodityName = (TextView) convertView.findViewById(R.id.item_search_result_commodity_name_textView);
                    holder.commodityContent = (TextView) convertView.findViewById(R.id.item_search_result_commodity_content_textView);
                    holder.commodityPrice = (TextView) convertView.findViewById(R.id.item_search_result_commodity_price_textView);
                    holder.evaluateScore = (RatingBar) convertView.findViewById(R.id.item_search_result_commodity_information_evaluate_ratingBar);
                    break;
                default:
                    //未知类型不创建View
                    return convertView;
            }
            //存储View
            convertView.setTag(holder);
        } else {
            //缓存中取出ViewHolder对象
            holder = (ViewHolder) convertView.getTag();
        }
        //根据类型加载数据
        switch (type) {
            // Every field is rebound on each call because a recycled row still shows the previous
            // item's picture and text.
            case STORE:
                //图片、店铺名称、类型
                holder.storePicture.setImageResource(data.getStorePicture());
                holder.storeName.setText(data.getStoreName());
                holder.storeType.setText(data.getStoreType());

                //显示标题
                if (position == 0) {
                    holder.storeLabel.setVisibility(View.VISIBLE);
                } else {
                    // A header shows on the first row and wherever the type differs from the
                    // previous item's; for types 0,0,1,1 the labels at positions 0 and 2 show and
                    // those at 1 and 3 are hidden. Both outcomes set visibility explicitly, since
                    // a recycled view may carry the other state.
                    if (data.getListViewType() == list.get(position - 1).getListViewType()) {
                        holder.storeLabel.setVisibility(View.GONE);
                    } else {
                        holder.storeLabel.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case COMMODITY:
                //图片、名称、内容、价格、评分
                holder.commodityPicture.setImageResource(data.getCommodityPicture());
                holder.commodityName.setText(data.getCommodityName());
                holder.commodityContent.setText(data.getCommodityContent());
                // The rating bar receives the item's score as given, with no scaling.
                holder.evaluateScore.setRating(data.getEvaluateScore());
                //商品价格的处理
                String price = context.getString(R.string.price_symbol) + data.getCommodityPriceNew() + context.getString(R.string.spacing);
                // The length of price marks where the old price starts in completePrice; e.g. with
                // a one-character symbol, new price 99, a one-character spacing and old price 129,
                // price has 4 characters and completePrice 8, so the range 4 to 8 covers exactly
                // the old price.
                String oldPrice = context.getString(R.string.price_symbol) + data.getCommodityPriceOld();
                // completePrice goes to DisposeDifferentTextView.disposeTextWithLine with the gray
                // color resource, the number 11 and the old-price range passed twice, and the
                // CharSequence it returns is what the price view shows.
                String completePrice = price + oldPrice;
                //处理价格字符串
                CharSequence charSequence = DisposeDifferentTextView.disposeTextWithLine(
                        context,
                        completePrice,
                        R.color.font_gray,
                        price.length(),
                        completePrice.length(),
                        11,
                        price.length(),
                        completePrice.length()
                );
                holder.commodityPrice.setText(charSequence);
                //显示标题
                if (position == 0) {
                    // Same header rule as the store branch, applied to the commodity label.
                    holder.commodityLabel.setVisibility(View.VISIBLE);
                } else {
                    if (data.getListViewType() == list.get(position - 1).getListViewType()) {
                        holder.commodityLabel.setVisibility(View.GONE);
                    } else {
                        holder.commodityLabel.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        return convertView;
    }

    /**
     * View缓存类
     */
    private class ViewHolder {
        //商品
        private View commodityLabel;//商品分类显示标签
        /**
         * One holder class serves both layouts, so for any given row only the group of fields
         * matching its type is non-null.
         */
        private ImageView commodityPicture;
        private TextView commodityName;
        private TextView commodityContent;
        private TextView commodityPrice;
        private RatingBar evaluateScore;
        //店铺
        private View storeLabel;//分类显示标签
        private ImageView storePicture;
        private TextView storeName;
        private TextView storeType;
    }
}
