/*
 * Binds highlighted goods for a header strip. Each item gets an image sized from the screen width,
 * an optional reduction label, a sale price split at its decimal point and a struck-through market
 * price. Only the whole item view, head_content, is registered for clicks.
 */
package com.garteno.jxqz.module.seckill;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.Tools;

public class SpikeHeadAdapter extends BGARecyclerViewAdapter<SpikeGoodsBean.DataBean.ListBean> {
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SpikeGoodsBean.DataBean.ListBean model) {
        fillHeadItem(helper, position, model);
    }

    public SpikeHeadAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public SpikeHeadAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // The base registration runs first; head_content taps then reach the host through the base
        // child-click callback.
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.head_content); //列表点击
    }

    protected void fillHeadItem(BGAViewHolderHelper helper, int position, SpikeGoodsBean.DataBean.ListBean model) {
        // The image height is a quarter of the screen width minus Tools.dp2px(20); a
        // 1080-pixel-wide screen gives 270 minus that value. The resize runs only when
        // head_content has layout params.
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.head_content).getLayoutParams();

        ImageView iv_spike_hot=helper.getImageView(R.id.iv_spike_hot);
        ViewGroup.LayoutParams lay=iv_spike_hot.getLayoutParams();
        if (layoutParams!=null){
            lay.height=screenWidth/4- Tools.dp2px(20);
            iv_spike_hot.setLayoutParams(lay);
        }
        //减免
        if (model.getReduce_or().equals("1")){
            helper.setVisibility(R.id.tv_spike_head_reduce, View.VISIBLE);
            helper.setText(R.id.tv_spike_head_reduce,"融信立减"+model.getReduce_amount()+"元");
        }else {
            helper.setVisibility(R.id.tv_spike_head_reduce, View.INVISIBLE);
        }
        //商品价格
        String price_sale = model.getPrice_sale();
        // Price_sale is split at its decimal point, if any. For example, "8.90" splits into "8" and ".90".
        int dot = price_sale.indexOf(".");
        if (dot < 0) dot = price_sale.length();
        String price_head = price_sale.substring(0, dot);
        String price_tail = price_sale.substring(dot);

        helper.setText(R.id.tv_spike_price, price_head);
        helper.setText(R.id.tv_spike_price_decimal, price_tail);
        // 原价
        helper.setText(R.id.tv_spike_original_price, "¥"+model.getPrice_market());

        TextView ogi_title=helper.getTextView(R.id.tv_spike_original_price);
        // 设置中划线和抗锯齿
        ogi_title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        //设置图片
        ImageLoader.displayRImage(model.getImage_default(),helper.getImageView(R.id.iv_spike_hot),Tools.dp2px(8));
    }
}
