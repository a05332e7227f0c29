/*
 * Binds one store goods record per list row: image, optional corner badge, name, memo, sold count,
 * prices, rating, and a tap that opens the goods detail page with the record's content id.
 * fillData hands every row to fillGoodsItem, which both sets and clears view state on each call
 * because the adapter reuses row views, so anything turned on for one record must be turned off
 * for the next. Prices go through priceFormat, which cuts the text to at most two decimals.
 */
package com.garteno.jxqz.module.store;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.utils.ImageLoader;

//店铺商品列表
public class StoreGoodsAdapter extends BGARecyclerViewAdapter<StoreGoodsBean.DataBean.CateInfoBean.GoodsListsBean> {

    /**
     * The layout id passed here must contain every view id that fillGoodsItem looks up.
     */
    public StoreGoodsAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, StoreGoodsBean.DataBean.CateInfoBean.GoodsListsBean model) {
        // fillGoodsItem is protected, so a subclass can change how a row is bound while fillData
        // stays the adapter's entry point.
        fillGoodsItem(helper, position, model);
    }

    /**
     * 填充商品列表item
     */
    protected void fillGoodsItem(BGAViewHolderHelper helper, int position, final StoreGoodsBean.DataBean.CateInfoBean.GoodsListsBean goodsBean) {
        //加载图片
        ImageView imageView = helper.getView(R.id.item_activity_all_classify_activityPicture_imageView);
        ImageLoader.displayImage(goodsBean.getImage_default(), imageView);
        //加载角标
        if (goodsBean.getSubscript() == null) {
            // A null or empty subscript hides the badge; it is hidden explicitly in both cases so
            // a badge left visible by an earlier record in a reused row does not show through.
            helper.setVisibility(R.id.iv_subscript, View.GONE);
        } else{
            if (!"".equals(goodsBean.getSubscript())) {
                helper.setVisibility(R.id.iv_subscript, View.VISIBLE);
                ImageView ivSubscript = helper.getImageView(R.id.iv_subscript);
                ImageLoader.displayImage(goodsBean.getSubscript(), ivSubscript);
            } else{
                helper.setVisibility(R.id.iv_subscript, View.GONE);
            }
        }


        //商品名称
        helper.setText(R.id.item_activity_all_classify_activityName_textView, goodsBean
                .getName());

        //商品描述
        helper.setText(R.id.item_activity_all_classify_activityDetails_textView, goodsBean
                .getMemo());

        //已售商品数量
        helper.setText(R.id.tv_store_good_sale,"已售"+goodsBean.getSales_volume());
        //商品价格
        if(goodsBean.getPrice() == null){
            // With no sale price only the market price is shown, plain: the strike-through flag is
            // removed because the other branch sets it on this same view, and the rating is reset
            // to 0.
            helper.getView(R.id.item_activity_all_classify_newMoney_textView).setVisibility(View.GONE);
            TextView plainPriceTV = helper.getView(R.id.item_activity_all_classify_oldMoney_textView);
            plainPriceTV.setPaintFlags(plainPriceTV.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            ((RatingBar) helper.getView(R.id.item_activity_commodity_information_evaluate_ratingBar)).setRating(0);
            helper.setText(R.id.item_activity_all_classify_oldMoney_textView, priceFormat(goodsBean.getPrice_market()));
        } else {
            TextView oldPriceTV = helper.getView(R.id.item_activity_all_classify_oldMoney_textView);
            oldPriceTV.setVisibility(View.VISIBLE);
            helper.getView(R.id.item_activity_all_classify_newMoney_textView).setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag with strike-through plus anti-aliasing, marking
            // the market price as the crossed-out old price beside the sale price.
            oldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |
                    Paint.ANTI_ALIAS_FLAG);
            oldPriceTV.setText("¥" + priceFormat(goodsBean.getPrice_market()));
            helper.setText(R.id.item_activity_all_classify_newMoney_textView, "¥" + priceFormat(goodsBean
                    .getPrice()));
            //商品评分
            RatingBar ratingBar = helper.getView(R
                    .id.item_activity_commodity_information_evaluate_ratingBar);
            // Float.parseFloat throws on a null or non-numeric average, e.g. "" or "abc", and the
            // catch then shows 0 stars instead of stopping the bind.
            try{
                ratingBar.setRating(Float.parseFloat(goodsBean.getRank_average()));
            }catch(Exception e){
                ratingBar.setRating(0);
            }

        }


        //点击的话到商品详情页面
        RelativeLayout relativeLayout = helper.getView(R.id.rl_all);
        // A new listener is set on each bind and captures this row's goodsBean, so a reused row
        // always opens the record it currently shows.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 每个跳到商品详情
                ABAppUtil.moveTo(mContext, NewGoodActivity.class, "ID", goodsBean.getContent_id());
            }
        });

    }
    /**
     * Keeps the text up to two digits after the first dot, e.g. "12.3456" gives "12.34". A price
     * with fewer digits after the dot, or with no dot, is kept as it is.
     */
    private String priceFormat(String priceStr){
        // Cuts rather than rounds, from the first dot: "9.999" gives "9.99", and "9." stays "9."
        // since min(1 + 3, 2) is 2.
        int dot = priceStr.indexOf(".");
        return dot < 0 ? priceStr : priceStr.substring(0, Math.min(dot + 3, priceStr.length()));
    }

}
