/*
 * Binds the green-products strip, giving each cell an image sized to a quarter of the screen
 * width, the product name, and a price split into a whole part and a fraction in two text views.
 * Barrier-free mode also colours both price parts red. Taps on the adapter view come back as
 * item-child clicks.
 */
package com.garteno.jxqz.module.home.first;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.module.home.FirstFrafment.NewFirstBean;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.ScreenUtil;
import com.garteno.jxqz.utils.StringUtil;

import core.util.DensityUtils;

public class FirstGreenAdapter extends BGARecyclerViewAdapter<NewFirstBean.GreenProducts> {

    public FirstGreenAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public FirstGreenAdapter(RecyclerView recyclerView, int itemLayoutId) {
        super(recyclerView, itemLayoutId);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.adapter);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, NewFirstBean.GreenProducts model) {
        bindFirstGreenItem(helper, position, model);
    }

    protected void bindFirstGreenItem(BGAViewHolderHelper helper, int position, NewFirstBean.GreenProducts model) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_green_pic);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The height is a quarter of the screen width minus 10 dp. At 1080 pixels with dp2px(10)
        // giving 30, the image is 270 - 30 = 240 pixels tall.
        layoutParams.height = ScreenUtil.getScreenWidth(mContext) / 4 - DensityUtils.dp2px(10);
        imageView.setLayoutParams(layoutParams);
        if (!StringUtil.isEmpty(model.getImage_default())) {
            ImageLoader.displayRImage(model.getImage_default(),imageView, DensityUtils.dp2px(5));
        }
        helper.setText(R.id.tv_first_green_name, model.getName());

        if (JxqzApplication.IS_BARRIER_FREE) {//无障碍模式
            helper.setTextColorRes(R.id.tv_first_green_price, R.color.font_red);
            helper.setTextColorRes(R.id.tv_first_green_price_, R.color.font_red);
        }
        try {
            // The dot is escaped because split takes a regular expression. "12.50" becomes "¥12"
            // and ".50". "12" has no second element, so it drops into the catch, which shows "¥12"
            // with an empty fraction.
            String[] split = model.getPrice().split("\\.");
            helper.setText(R.id.tv_first_green_price, "¥" + split[0]);
            helper.setText(R.id.tv_first_green_price_, "." + split[1]);
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.tv_first_green_price, "¥" + model.getPrice());
            helper.setText(R.id.tv_first_green_price_, "");
        }


    }


}
