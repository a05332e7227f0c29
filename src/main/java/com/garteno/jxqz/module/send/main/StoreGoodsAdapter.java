/*
 * Fills each goods row of a store's list with its picture, name, memo, current price,
 * struck-through market price, sales count, an optional corner image, a discount badge and a star
 * rating. fillData hands every row straight to bindGoodsItem, which builds the market-price text
 * through textViewAssignment. A click on the row checks the store_status given at construction:
 * values 1 and 2 only show a toast, and any other value opens NewGoodActivity for that item.
 */
package com.garteno.jxqz.module.send.main;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ToastUtils;

/**
 * 商家商品列表adapter
 */
public class StoreGoodsAdapter extends BGARecyclerViewAdapter<SendGoodsBean.InfoBean.GoodsListBean> {
    /**
     * Set only by the three-argument constructor; with the one-argument constructor it stays 0, so
     * a row click always opens the goods page.
     */
    private int store_status;

    public StoreGoodsAdapter(RecyclerView adapterView) {
        super(adapterView);
    }

    /**
     * size is passed unchanged to the superclass constructor; store_status decides what a row
     * click does for every row of this adapter.
     */
    public StoreGoodsAdapter(RecyclerView adapterView, int size, int store_status) {
        super(adapterView, size);
        this.store_status = store_status;
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SendGoodsBean.InfoBean.GoodsListBean model) {
        // bindGoodsItem is protected, so a subclass can change the row binding while fillData
        // stays the same.
        bindGoodsItem(helper, position, model);
    }


    /**
     * 填充view数据
     *
     * @param goodsListBean
     */
    protected void bindGoodsItem(BGAViewHolderHelper helper, int position, SendGoodsBean.InfoBean.GoodsListBean goodsListBean) {
        //图片
        ImageView activityPicture_imageView = helper.getView(R.id.item_activity_all_classify_activityPicture_imageView);
        //商品名称
        TextView activityName_textView = helper.getView(R.id.item_activity_all_classify_activityName_textView);
        //描述
        TextView activityDetails_textView = helper.getView(R.id.item_activity_all_classify_activityDetails_textView);
        //商品现价
        TextView newMoney_textView = helper.getView(R.id.item_activity_all_classify_newMoney_textView);
        //商品原价
        TextView oldMoney_textView = helper.getView(R.id.item_activity_all_classify_oldMoney_textView);

        TextView rongxinlijian = (TextView) helper.getView(R.id.iv_rongxinlijian);
        // Only null or empty is screened here, so Rx_reduce must otherwise be numeric. The badge shows only
        // when the value is above zero.
        if (!TextUtils.isEmpty(goodsListBean.getRx_reduce()) && Double.parseDouble(goodsListBean.getRx_reduce()) > 0) {
            rongxinlijian.setVisibility(View.VISIBLE);
            rongxinlijian.setText("融信立减" + goodsListBean.getRx_reduce() + "元");
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a
            // discount keep the same layout.
            rongxinlijian.setVisibility(View.INVISIBLE);
        }

        View rl_good = helper.getView(R.id.rl_good);
        // A new listener is set on every bind, so a recycled row view opens the item it now shows
        // rather than the one it showed before.
        rl_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 means out of delivery range and 2 means closed; both block opening the goods
                // page.
                if (store_status == 1) {
                    ToastUtils.showToast("本店不在配送范围内");
                } else if (store_status == 2) {
                    ToastUtils.showToast("本店打烊了");
                } else {
                    // The extras carry the item's content id, its sale count, the fixed type
                    // "normal" and the delivery entry channel.
                    Intent intent = new Intent(mContext, NewGoodActivity.class);
                    intent.putExtra("ID", goodsListBean.getContent_id());
                    intent.putExtra("sum", goodsListBean.getSaleNum());
                    intent.putExtra("type", "normal");
                    intent.putExtra("进入渠道", "配送");
                    mContext.startActivity(intent);
                }
            }
        });

        //商品销售数
        ((TextView) helper.getView(R.id.item_scale_num)).setText(
                "已售" + goodsListBean.getSaleNum() + "件");
        //角标图片
        ImageView need_yuyue = (ImageView) helper.getView(R.id.need_yuyue);
        if (!TextUtils.isEmpty(goodsListBean.getSubscript()))
        {
            need_yuyue.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(goodsListBean.getSubscript(),need_yuyue);
        }
        else
        {
            // Hidden as INVISIBLE for the same reason as the discount badge, so the row layout
            // does not shift.
            need_yuyue.setVisibility(View.INVISIBLE);
        }
        RatingBar evaluate_ratingBar = helper.getView(R.id.item_activity_commodity_information_evaluate_ratingBar);
        //设置图片
        ImageLoader.displayThumbnailImage(goodsListBean.getImage_default(), activityPicture_imageView);

        //商品名
        activityName_textView.setText(goodsListBean.getName());
        //描述
        activityDetails_textView.setText(goodsListBean.getMemo());
        //商品现价
        newMoney_textView.setText(mContext.getResources().getString(R.string.RMB) + goodsListBean.getPrice());
        //商品原价
        oldMoney_textView.setText(textViewAssignment(mContext.getResources().getString(R.string.RMB) + goodsListBean.getPrice_market()));
        //商品星级
        if (goodsListBean.getRank_average() == null || goodsListBean.getRank_average().equals("")) {
            // A missing or empty rank shows zero stars instead of failing to parse.
            evaluate_ratingBar.setRating(0);
        } else {
            // A non-numeric rank throws NumberFormatException here; "4.5", for example, shows four
            // and a half stars.
            evaluate_ratingBar.setRating(Float.parseFloat(goodsListBean.getRank_average()));
        }

    }

    /**
     * 中间加横线的textView 赋值
     *
     * @param moneyString 原价钱字符串
     */
    private SpannableStringBuilder textViewAssignment(String moneyString) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The span covers the whole string, so the currency sign is struck through as well; with a
        // one-character sign and "59.00", length is 6 and all 6 characters get the line.
        int length = moneyString.length();
        //设置值
        builder.append(moneyString);
        //加横线
        builder.setSpan(new StrikethroughSpan(), 0, length, 0);
        return builder;
    }


}
