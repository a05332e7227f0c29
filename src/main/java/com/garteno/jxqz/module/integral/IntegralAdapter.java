/*
 * Binds points-store goods into grid cells through the BGA adapter base. fillData hands each item
 * to bindGoodsView, which writes the price label, a struck-through market price and the goods
 * image. setItemChildListener registers the R.id.content child, so taps on it reach whatever
 * item-child listener the host sets.
 */
package com.garteno.jxqz.module.integral;

import android.graphics.Paint;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.module.integral.store.IntegralBean;
import com.garteno.jxqz.utils.ImageLoader;

public class IntegralAdapter extends BGARecyclerViewAdapter<IntegralBean.GoodsListBean> {
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, IntegralBean.GoodsListBean model) {
        bindGoodsView(helper, position, model);
    }

    public IntegralAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public IntegralAdapter(RecyclerView recyclerView, int layoutResId) {
        super(recyclerView, layoutResId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
        super.setItemChildListener(viewHolderHelper, viewType);
        // Makes R.id.content a clickable child so the host's onItemChildClick receives taps on it
        // along with the item position.
        viewHolderHelper.setItemChildClickListener(R.id.content);
    }


    protected void bindGoodsView(BGAViewHolderHelper helper, int position, final IntegralBean.GoodsListBean item) {
        // The money price is compared as a string: exactly "0" shows points alone, e.g. point
        // price 200 gives "200积分"; any other value, e.g. "9.9", appends the cash part as
        // "200积分+9.9元", and "0.00" also takes that second branch.
        if ("0".equals(item.getMoney_price())) {
            helper.setText(R.id.tv_integral, item.getPoint_price() + "积分");
        } else {
            helper.setText(R.id.tv_integral, item.getPoint_price() + "积分+" + item.getMoney_price() + "元");
        }
        helper.getTextView(R.id.tv_market_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        helper.setText(R.id.tv_market_price, "￥" + item.getMarket_price());
        final ImageView imgUrl = helper.getImageView(R.id.iv_good_all);
        ImageLoader.displayImage(item.getGoods_img(), imgUrl);
    }
}
