/*
 * Binds one goods cell of the right-hand type grid: cover, name, price and sales count. Goods with
 * specs show the spec price and a tj marker drawable after the name. Taps on the cart icon go to
 * this adapter's item-child click listener.
 */
package com.garteno.jxqz.activity.yjbl.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.bean.RightTabBean;
import com.garteno.jxqz.utils.ImageLoader;

public class GridRightTypeAdapter extends BGARecyclerViewAdapter<RightTabBean.GoodsBean> {

    private Drawable img;

    public GridRightTypeAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_type);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.iv_add_car);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RightTabBean.GoodsBean model) {

        RightTabBean.GoodsBean good = model;
        bindRightGoods(helper, position, good);
    }


    protected void bindRightGoods(BGAViewHolderHelper helper, int position, RightTabBean.GoodsBean good) {
        ImageLoader.displayImage(good.getCover_img(), helper.getImageView(R.id.iv_img));
        TextView textView = helper.getTextView(R.id.tv_preprice);
        TextView textView_name = helper.getTextView(R.id.tv_name);
        img = mContext.getResources().getDrawable(R.drawable.tj);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first; without them the marker would have no size.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        // is_spec "0" gives no marker and selling_price; any other value shows the marker and
        // spec_price. Both branches set the drawables, because a recycled view would otherwise
        // keep the previous goods' marker.
        if (good.getIs_spec().equals("0")) {
            textView_name.setCompoundDrawables(null, null, null, null);
            helper.setText(R.id.tv_price, "¥" + good.getSelling_price());
        } else {
            textView_name.setCompoundDrawables(null, null, img, null);
            helper.setText(R.id.tv_price, "¥" + good.getSpec_price());
        }
        // tv_preprice receives the sales volume followed by 份, not a price.
        textView.setText(good.getSales_volume() + "份");
        helper.setText(R.id.tv_name, good.getGoods_name());
    }
}
