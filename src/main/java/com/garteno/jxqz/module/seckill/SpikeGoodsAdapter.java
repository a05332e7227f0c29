/*
 * Binds flash-sale goods into list rows. fillData passes each model to fillGoodsItem, which sets
 * the images, the coupon and reduction badges, a sold-ratio progress bar, the follow state, a
 * price split at its decimal point, a struck-through market price, and a status button whose text
 * and colors follow sale_status. setItemChildListener registers four child views for clicks, so
 * the host can tell a row tap from a follow, cart or buy tap.
 */
package com.garteno.jxqz.module.seckill;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.Tools;

public class SpikeGoodsAdapter extends BGARecyclerViewAdapter<SpikeGoodsBean.DataBean.ListBean> {
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SpikeGoodsBean.DataBean.ListBean model) {
        fillGoodsItem(helper, position, model);
    }

    public SpikeGoodsAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public SpikeGoodsAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Each registered id is reported through the base adapter's child-click callback with the
        // tapped view, and the superclass call keeps the base registration.
        helper.setItemChildClickListener(R.id.content); //列表点击
        helper.setItemChildClickListener(R.id.iv_spike_good_love);  //关注
        helper.setItemChildClickListener(R.id.iv_spike_add_cart); //购物车
        helper.setItemChildClickListener(R.id.tv_spike_good_status);// 抢购
        super.setItemChildListener(helper, viewType);
    }

    /**
     * Rows are recycled, so every branch below sets both its shown and its hidden state; skipping
     * one would leave the previous item's badge or color on the row.
     */
    protected void fillGoodsItem(BGAViewHolderHelper helper, int position, SpikeGoodsBean.DataBean.ListBean goodsBean) {
        //商品图片
        ImageLoader.displayRImage(goodsBean.getImage_default(), helper.getImageView(R.id.iv_spike_good_icon), Tools.dp2px(10));
        //活动图片
        if (TextUtils.isEmpty(goodsBean.getVgoods_coverimg())) {
            helper.setVisibility(R.id.iv_spike_act_icon, View.INVISIBLE);

        } else {
            helper.setVisibility(R.id.iv_spike_act_icon, View.VISIBLE);
            ImageLoader.displayRImage(goodsBean.getVgoods_coverimg(), helper.getImageView(R.id.iv_spike_act_icon), Tools.dp2px(10));
        }

        //是否有优惠券
        if (goodsBean.getCoupon_or()==1){
            helper.setVisibility(R.id.tv_get_coupon,View.VISIBLE);

        }else {
            helper.setVisibility(R.id.tv_get_coupon,View.GONE);

        }
        //商品名称
        helper.setText(R.id.tv_spike_good_name, goodsBean.getVgoods_name());
        //减免金额
        if ("1".equals(goodsBean.getReduce_or()) && !"0".equals(goodsBean.getReduce_amount())) {
            //减免金额为0时不显示
            helper.setVisibility(R.id.rx_reduce, View.VISIBLE);
            helper.setVisibility(R.id.tv_spike_good_reduce, View.VISIBLE);
            helper.setText(R.id.tv_spike_good_reduce, "融信立减" + goodsBean.getReduce_amount() + "元");
        } else {
            helper.setVisibility(R.id.rx_reduce, View.INVISIBLE);
            helper.setVisibility(R.id.tv_spike_good_reduce, View.INVISIBLE);
        }
        //库存进度
        ProgressBar pb_spike_stock_progress = helper.getView(R.id.pb_spike_stock_progress);
        // sale_ratio is read as a fraction and scaled to a percent, and the int cast truncates:
        // "0.456" gives 45.6, then 45, shown as "45%".
        double i = Double.valueOf(goodsBean.getSale_ratio())*100;
        int progress = (int) i;
        pb_spike_stock_progress.setProgress(progress);
        helper.setText(R.id.tv_spike_stock_progress,progress+"%");
        // 关注商品
        if (goodsBean.getIs_attention() == 1) {
            helper.setImageResource(R.id.iv_spike_good_love, R.drawable.watched);
            helper.setTextColorRes(R.id.tv_spike_good_love, R.color.spike_background_color);
        } else {
            helper.setImageResource(R.id.iv_spike_good_love, R.drawable.watch);
            helper.setTextColorRes(R.id.tv_spike_good_love, R.color.black);
        }
        //商品价格
        String price_sale = goodsBean.getPrice_sale();
        // Price_sale splits at its decimal point. For example, "12.50" splits into "12" and
        // ".50", and the tail keeps its dot. A whole number such as "12" leaves the tail empty.
        int dot = price_sale.indexOf(".");
        if (dot < 0) {
            dot = price_sale.length();
        }
        String price_head = price_sale.substring(0, dot);
        String price_tail = price_sale.substring(dot);

        helper.setText(R.id.tv_spike_good_price, price_head);

        helper.setText(R.id.tv_spike_good_price_decimal, price_tail);
        // 原价
        helper.setText(R.id.tv_spike_good_orange_price, "¥"+goodsBean.getPrice_market());
        // The strike-through is reapplied on every bind; setFlags replaces the paint's whole flag
        // set with strike-through plus anti-alias.
        TextView ogi_title=helper.getTextView(R.id.tv_spike_good_orange_price);
        // 取到画笔的指定
        int paintFlags=ogi_title.getPaintFlags();
        // 设置中划线和抗锯齿
        ogi_title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        //购买状态
        //下架、不可见商品 sale_status=9
        // 未开始 sale_status=2
        // 已开始 sale_status=1
        // 已售空 sale_status=4
        // 已结束 sale_status=3
        switch (goodsBean.getSale_status()) {
            case 1:
                helper.setText(R.id.tv_spike_good_status, "马上抢");
                // 已开始，抢购颜色设为红色
                helper.setTextColor(R.id.tv_spike_good_status, Tools.getResources().getColor(R.color.spike_background_color));
                helper.setBackgroundRes(R.id.tv_spike_good_status, R.drawable.spike_bg_red_stoke);
                break;
            case 2:
                helper.setText(R.id.tv_spike_good_status, "未开始");
                // 未开始，抢购颜色设为灰色
                helper.setTextColor(R.id.tv_spike_good_status, Tools.getResources().getColor(R.color.report_solid));
                helper.setBackgroundRes(R.id.tv_spike_good_status, R.drawable.spike_bg_gray_stoke);
                break;
            case 3:
                helper.setText(R.id.tv_spike_good_status, "已结束");
                // 已结束，抢购颜色设为灰色
                helper.setTextColor(R.id.tv_spike_good_status, Tools.getResources().getColor(R.color.report_solid));
                helper.setBackgroundRes(R.id.tv_spike_good_status, R.drawable.spike_bg_gray_stoke);
                break;
            case 4:
                helper.setText(R.id.tv_spike_good_status, "已抢光");
                // 已抢光，抢购颜色设为灰色
                helper.setTextColor(R.id.tv_spike_good_status, Tools.getResources().getColor(R.color.report_solid));
                helper.setBackgroundRes(R.id.tv_spike_good_status, R.drawable.spike_bg_gray_stoke);
                break;
            case 9:
                helper.setText(R.id.tv_spike_good_status, "商品异常");
                // 商品异常，抢购颜色设为灰色
                helper.setTextColor(R.id.tv_spike_good_status, Tools.getResources().getColor(R.color.report_solid));
                helper.setBackgroundRes(R.id.tv_spike_good_status, R.drawable.spike_bg_gray_stoke);
                break;

        }
    }
}
