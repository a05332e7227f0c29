/*
 * Binds one goods item inside a store row: name, memo, sales count, struck-through market price,
 * image, an optional discount label, rating, and a price split into integer and decimal parts.
 * CategaryStoreAdapter creates one of these per store row and listens for the content taps
 * registered here.
 */
package com.garteno.jxqz.module.home.first;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.http.bean.GoodsListBean;
import com.garteno.jxqz.utils.ImageLoader;

import core.util.DensityUtils;

public class CategaryGoodsAdapter extends BGARecyclerViewAdapter<GoodsListBean> {
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GoodsListBean model) {
        // Delegates to bindGoods, which is protected so that a subclass can change the row
        // binding.
        bindGoods(helper, position, model);
    }

    public CategaryGoodsAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public CategaryGoodsAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    /**
     * Registers content and iv_add_cart so taps on them reach the BGAOnItemChildClickListener set
     * by the owner; CategaryStoreAdapter acts only on content.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        super.setItemChildListener(helper, viewType);
        helper.setItemChildClickListener(R.id.content);
        helper.setItemChildClickListener(R.id.iv_add_cart);
    }

    protected void bindGoods(BGAViewHolderHelper helper, int position, GoodsListBean bean) {
        helper.setText(R.id.tv_goods_name, bean.getName());
        helper.setText(R.id.tv_goods_sub_nme, bean.getMemo());
        helper.setText(R.id.tv_goods_sales, "已售" + bean.getSales_volume());
        helper.setText(R.id.tv_goods_price_market, bean.getPrice_market());
        //设置中划线
        (helper.getTextView(R.id.tv_goods_price_market)).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        ImageView iv_type_icon = helper.getImageView(R.id.iv_goods_icon);
        // The image loader is given 5 dp converted to pixels for the current screen density.
        ImageLoader.displayRImage(bean.getImage_default(), iv_type_icon, DensityUtils.dp2px(5.0F));
        // Only the exact strings "0.0" and "0" hide the label. INVISIBLE keeps its space, so the
        // row layout does not shift. For example, "5" shows 融信立减5元.
        if ("0.0".equals(bean.getRx_reduce())||"0".equals(bean.getRx_reduce())) {
            helper.setVisibility(R.id.tv_goods_rx_reduce, View.INVISIBLE);
        } else {
            helper.setVisibility(R.id.tv_goods_rx_reduce, View.VISIBLE);
            helper.setText(R.id.tv_goods_rx_reduce, "融信立减" + bean.getRx_reduce() + "元");
        }
        helper.setText(R.id.tv_goods_score, bean.getRank_average());
        // Splits the price at the first '.', e.g. "12.50" gives "12" and ".50", keeping the point
        // in the decimal part. Without a '.', indexOf returns -1 and substring throws. The
        // exception is caught, and the whole price is shown with an empty decimal part.
        try {
            //分割数据
            int index = bean.getPrice().indexOf(".");
            String int_ = bean.getPrice().substring(0, index);
            String floats = bean.getPrice().substring(index);
            helper.setText(R.id.tv_goods_price_, int_);
            helper.setText(R.id.tv_goods_price_decimal, floats);

        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.tv_goods_price_, bean.getPrice());
            helper.setText(R.id.tv_goods_price_decimal, "");
        }

    }
}
