/*
 * Fills each favourited-goods row of a CommonAdapter list with name, memo, a combined price
 * string, a star rating and an image. The price text is built from the current price followed by
 * the market price, each prefixed with the localized price symbol. The character range of the
 * market part is passed to DisposeDifferentTextView so that part can be styled on its own.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.garteno.jxqz.R;
import com.garteno.jxqz.fragment.MyCollectCommodityFragment;
import com.garteno.jxqz.http.bean.UserCollectCommodityBean;
import com.garteno.jxqz.utils.DisposeDifferentTextView;
import com.garteno.jxqz.utils.DoubleToIntUtil;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

public class MyCollectCommodityAdapter extends CommonAdapter<UserCollectCommodityBean> {

    private Context context;
    private String priceSymbol;
    private String spacing;
    private MyCollectCommodityFragment fragment;


    public MyCollectCommodityAdapter(Context context, List<UserCollectCommodityBean> datas, int layoutId,MyCollectCommodityFragment fragment) {
        super(context, datas, layoutId);
        this.priceSymbol = context.getString(R.string.price_symbol);
        this.spacing = context.getString(R.string.spacing);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, UserCollectCommodityBean bean) {
        holder.setText(R.id.item_fragment_my_collect_commodity_commodityName, bean.getName());
        holder.setText(R.id.item_fragment_my_collect_commodity_presentation, bean.getMemo());
        //设置新的市场价格
        String priceNewString;
        // A null or empty price shows "0". Any other value must parse as a double, or
        // Double.valueOf throws and the bind fails.
        if (bean.getPrice() == null || bean.getPrice().equals("")) {
            priceNewString = priceSymbol + "0" + spacing;
        } else {
            priceNewString = priceSymbol + DoubleToIntUtil.doubleToInt(Double.valueOf(bean.getPrice())) + spacing;
        }
        // Kept as a separate variable so priceNewString still marks where the market part starts
        // after priceNew is extended.
        String priceNew = priceNewString;
        // This branch tests getPrice_market(). When market price is present, it must parse as a
        // double.
        if (bean.getPrice_market() == null || bean.getPrice_market().equals("")) {
            priceNew += priceSymbol + "0";
        } else {
            priceNew += priceSymbol + DoubleToIntUtil.doubleToInt(Double.valueOf(bean.getPrice_market()).doubleValue());
        }
        // The range from priceNewString.length() to priceNew.length() covers only the appended
        // market part. For example, with a current part of 5 characters and a full text of 8, the
        // helper receives 5 and 8 twice, along with R.color.content and 10.
        holder.setTextSpannableString(R.id.item_fragment_my_collect_commodity_price_new,
                DisposeDifferentTextView.disposeTextWithLine(context, priceNew, R.color.content,
                        priceNewString.length(), priceNew.length(), 10, priceNewString.length(), priceNew.length()));
        //设置评价
        RatingBar evaluateRatingBar = (RatingBar) holder.getView(R.id.item_activity_commodity_information_evaluate_ratingBar);
        // A missing or empty value gives zero stars. Any other value must parse as a float.
        if (bean.getRank_average() == null || "".equals(bean.getRank_average())) {
            evaluateRatingBar.setRating(0f);
        } else {
            evaluateRatingBar.setRating(Float.valueOf(bean.getRank_average()));
        }
        //设置图片
        ImageView imageView = (ImageView) holder.getView(R.id.item_fragment_my_collect_commodity_imageView);
        ImageLoader.displayImage(bean.getImage_default(), imageView);
    }
}
