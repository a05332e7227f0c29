/*
 * Binds points-store goods to grid cells for IntegralStoreActivity. fillData passes each entry to
 * fillGoods, which sets the name and a price label. The label shows points alone, or points plus
 * money. Each cell also gets a struck-through market price and the goods image. The content view
 * is registered as a child click target, so taps on it reach the activity's onItemChildClick.
 */
package com.garteno.jxqz.module.integral.store;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.ImageLoader;

public class IntegralStoreAdapter extends BGARecyclerViewAdapter<IntegralBean.GoodsListBean> {
    public IntegralStoreAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public IntegralStoreAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
        super.setItemChildListener(viewHolderHelper, viewType);
        viewHolderHelper.setItemChildClickListener(R.id.content);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, IntegralBean.GoodsListBean model) {
        fillGoods(helper, position, model);
    }

    protected void fillGoods(BGAViewHolderHelper helper, int position, IntegralBean.GoodsListBean o) {
        //内容
        helper.setText(R.id.tv_good_name, o.getGoods_name());
        // Exact string comparison: e.g. points 200 and money "0" give "200积分", money "10" gives
        // "200积分+10元".
        if ("0".equals(o.getMoney_price())) {
            helper.setText(R.id.tv_integral, o.getPoint_price() + "积分");
        } else {
            helper.setText(R.id.tv_integral, o.getPoint_price() + "积分+" + o.getMoney_price() + "元");
        }
        TextView textView = helper.getTextView(R.id.tv_market_price);
        // setFlags replaces the paint's whole flag set with the strike-through flag, so the market
        // price is drawn crossed out.
        textView.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );
        // The market price gets a ￥ prefix; e.g. "99" is shown as "￥99".
        helper.setText(R.id.tv_market_price, "￥"+o.getMarket_price());
        ImageView imageView = helper.getImageView(R.id.iv_good_all);
        ImageLoader.displayImage(o.getGoods_img(),imageView);
    }
}
