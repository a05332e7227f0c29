/*
 * Supplies banner pages to the convenientbanner library: createView builds one ImageView stretched
 * with FIT_XY, and UpdateUI loads that entry's image string into it. The view lives in a field, so
 * UpdateUI depends on createView having run first on the same holder.
 */
package com.garteno.jxqz.activity.yjbl.bean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.garteno.jxqz.utils.ImageLoader;

/**
 * Banner page of the today-menu screen: one full-size image per banner entry.
 */
public class TodayMenuHolder implements Holder<TodayMenuBean.BannersBean> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, TodayMenuBean.BannersBean data) {
        ImageLoader.displayImage(data.getImage(), imageView);
    }
}
