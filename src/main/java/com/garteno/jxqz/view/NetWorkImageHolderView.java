package com.garteno.jxqz.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.garteno.jxqz.utils.ImageLoader;

/**
 * Banner page holder for ConvenientBanner: each page is an image view that shows the page's
 * image URL.
 */
public class NetWorkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageLoader.displayImage(data, imageView);
    }
}
