/*
 * Binds each commented-goods row of a CommonAdapter list with image, name, memo, a combined
 * current and market price, a star rating, and a click handler that passes the fragment and bean
 * to MyCommentCommodityItemListener. Unlike MyCollectCommodityAdapter, this adapter parses both
 * prices with no null or empty check. Each bean must therefore carry numeric price and
 * price_market strings.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.garteno.jxqz.R;
import com.garteno.jxqz.fragment.MyCommentCommodityFragment;
import com.garteno.jxqz.http.bean.MyCommentCommodityBean;
import com.garteno.jxqz.listener.MyCommentCommodityItemListener;
import com.garteno.jxqz.utils.DisposeDifferentTextView;
import com.garteno.jxqz.utils.DoubleToIntUtil;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

public class MyCommentCommodityAdapter extends CommonAdapter<MyCommentCommodityBean> {

    private Context context;
    private String priceSymbol;
    private String spacing;
    private MyCommentCommodityFragment fragment;


    public MyCommentCommodityAdapter(Context context, List<MyCommentCommodityBean> datas, int layoutId, MyCommentCommodityFragment fragment) {
        super(context, datas, layoutId);
        this.priceSymbol = context.getString(R.string.price_symbol);
        this.spacing = context.getString(R.string.spacing);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, MyCommentCommodityBean bean) {
        //设置图片
        ImageView imageView = (ImageView) holder.getView(R.id.item_fragment_my_collect_commodity_imageView);
        ImageLoader.displayImage(bean.getImage_default(), imageView);

        holder.setText(R.id.item_fragment_my_collect_commodity_commodityName, bean.getName());
        holder.setText(R.id.item_fragment_my_collect_commodity_presentation, bean.getMemo());

        //设置新的市场价格
        String priceNewString = priceSymbol + DoubleToIntUtil.doubleToInt(Double.valueOf(bean.getPrice())) + spacing;
        // Double.valueOf throws NullPointerException for null and NumberFormatException for
        // non-numeric text, so a row with either price missing fails to bind.
        String priceOldString = priceSymbol + DoubleToIntUtil.doubleToInt(Double.valueOf(bean.getPrice_market()));
        // priceNewString.length() marks where the market part starts in this joined text. That
        // tail range is what disposeTextWithLine receives, for example 6 to 10 when the current
        // part is 6 characters and the market part 4.
        String priceNew = priceNewString + priceOldString;

        holder.setTextSpannableString(R.id.item_fragment_my_collect_commodity_price_new,
                DisposeDifferentTextView.disposeTextWithLine(context, priceNew, R.color.content,
                        priceNewString.length(), priceNew.length(), 10, priceNewString.length(), priceNew.length()));

        //设置评价
        RatingBar evaluateRatingBar = (RatingBar) holder.getView(R.id.item_activity_commodity_information_evaluate_ratingBar);
        // A null or empty average gives zero stars. Any other value must parse as a float, or
        // Float.valueOf throws.
        if (bean.getRank_average() == null || bean.getRank_average().equals("")) {
            evaluateRatingBar.setRating(0f);
        } else {
            evaluateRatingBar.setRating(Float.valueOf(bean.getRank_average()));
        }

        //设置列表项点击事件
        holder.getView(R.id.item_fragment_my_collect_commodity_layout)
                .setOnClickListener(new MyCommentCommodityItemListener(fragment, bean));
    }
}
