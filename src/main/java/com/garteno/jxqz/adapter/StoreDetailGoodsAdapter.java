/*
 * Binds store goods cards with an image loaded through ImageLoader, a name, a memo, prices and a
 * rating. Tapping the whole card opens NewGoodActivity with the content id under the key "ID".
 * When there is no sale price, only the market price is shown, without the ¥ sign. Otherwise the
 * market price is struck through beside the sale price and the rating is filled in.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.StoreGoodsList;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.List;

public class StoreDetailGoodsAdapter extends CommonAdapter<StoreGoodsList> {

    public StoreDetailGoodsAdapter(Context context, List<StoreGoodsList> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final StoreGoodsList goods) {
        ImageView goodsImageView = (ImageView) holder.getView(R.id.item_activity_all_classify_activityPicture_imageView);
        String url = goods.getImage_default();
        //图片
        ImageLoader.displayImage(url,goodsImageView);
        //商品名称
        holder.setText(R.id.item_activity_all_classify_activityName_textView,goods.getName());
        //商品详情
        holder.setText(R.id.item_activity_all_classify_activityDetails_textView,goods.getMemo());
        // In this branch the new-price view is hidden and the market price goes into the old-price
        // view as plain digits.
        if(goods.getPrice() == null){
            holder.getView(R.id.item_activity_all_classify_newMoney_textView).setVisibility(View.GONE);
            holder.setText(R.id.item_activity_all_classify_oldMoney_textView,priceFormat(goods.getPrice_market()));
        }else{
            //原价
            TextView tv_flow_price = (TextView)holder.getView(R.id.item_activity_all_classify_oldMoney_textView);
            tv_flow_price.setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags, so anti-aliasing is set again together with
            // strike-through to keep the text smooth.
            tv_flow_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv_flow_price.setText("¥" + priceFormat(goods.getPrice_market()));
            holder.getView(R.id.item_activity_all_classify_newMoney_textView).setVisibility(View.VISIBLE);
            holder.setText(R.id.item_activity_all_classify_newMoney_textView,"¥"+priceFormat(goods.getPrice()));
            RatingBar ratingBar = (RatingBar) holder.getView(R.id.item_activity_commodity_information_evaluate_ratingBar);
            // A null or non-numeric rank_average makes parseFloat throw, and the catch then shows
            // a rating of 0.
            try{
                ratingBar.setRating(Float.parseFloat(goods.getRank_average()));
            }catch(Exception e){
                ratingBar.setRating(0);
            }
        }
        RelativeLayout rl_all = (RelativeLayout) holder.getView(R.id.rl_all);
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ABAppUtil.moveTo(mContext, NewGoodActivity.class, "ID",goods.getContent_id());
            }
        });


    }

    /**
     * Cuts the price down to two decimals without rounding. For "12.345", the dot is at index 2,
     * the end index is 5, and the result is "12.34". The string needs a dot followed by at least
     * two digits.
     */
    private String priceFormat( String s ) {
        return s.substring( 0, s.indexOf( "." ) + 3 );
    }
}
