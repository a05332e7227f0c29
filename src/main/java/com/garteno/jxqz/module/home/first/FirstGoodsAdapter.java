/*
 * Binds a goods card by sizing the cover image from the screen width and loading it. It then fills
 * in the name, memo, sales count, current price and struck-through market price, and shows a
 * reduction badge only when that amount is positive. In barrier-free mode it afterwards hides the
 * secondary text, leaving the name and prices. Taps on the adapter view are reported as item-child
 * clicks.
 */
package com.garteno.jxqz.module.home.first;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.StringUtil;

import core.util.DensityUtils;

public class FirstGoodsAdapter extends BGARecyclerViewAdapter<FirstGoodsBean.ListBean> {
    public FirstGoodsAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public FirstGoodsAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.adapter);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FirstGoodsBean.ListBean model) {
        bindFirstGoodsItem(helper, position, model);
    }


    protected void bindFirstGoodsItem(BGAViewHolderHelper helper, int position, FirstGoodsBean.ListBean model) {
        ImageView command = (ImageView) helper.getView(R.id.iv_command);
        ViewGroup.LayoutParams layoutParams = command.getLayoutParams();
        // The height is half the screen width minus a 13 dp margin. On a 1080-pixel screen where
        // dp2px(13) yields 39, the image becomes 540 - 39 = 501 pixels tall.
        layoutParams.height = ScreenUtil.getScreenWidth(mContext) / 2 - DensityUtils.dp2px(13);
        command.setLayoutParams(layoutParams);
        if (!StringUtil.isEmpty(model.getImage_default())) {
            ImageLoader.displayImage(model.getImage_default(), command);
        }
        helper.setText(R.id.tv_name, model.getName());
        helper.setText(R.id.tv_content, model.getMemo());
        helper.setText(R.id.tv_number, "已售:" + model.getSales_volume());
        TextView rongxinlijian = (TextView) helper.getView(R.id.tv_rongxinlijian);
        // getRx_reduce must hold a number string, since parseDouble throws on null or non-numeric
        // text. A value of "0" or a negative value takes the INVISIBLE branch, which keeps the
        // badge's space in the layout.
        if (Double.parseDouble(model.getRx_reduce()) > 0) {
            rongxinlijian.setText("融信立减" + model.getRx_reduce() + "元");
            rongxinlijian.setVisibility(View.VISIBLE);
        } else {
            rongxinlijian.setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.tv_money, "¥ " + model.getPrice());
        TextView big_money = (TextView) helper.getView(R.id.tv_big_money);
        big_money.setText("¥" + model.getPrice_market());
        // This replaces the TextView's paint flags with the strike-through flag alone.
        big_money.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // This block runs after the badge's visibility is set, so its GONE overrides the VISIBLE
        // chosen above.
        if (JxqzApplication.IS_BARRIER_FREE) {//无障碍模式
            helper.getTextView(R.id.tv_name).setMaxLines(2);
            helper.setVisibility(R.id.tv_content, View.GONE);
            helper.setVisibility(R.id.tv_rongxinlijian, View.GONE);
            helper.setVisibility(R.id.tv_number, View.GONE);
            helper.setVisibility(R.id.rl_sale_info, View.GONE);
        }

    }

}
