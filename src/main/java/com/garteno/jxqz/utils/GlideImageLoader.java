/*
 * Adapts GalleryFinal's image-loading callback to Glide, loading local files or other path strings
 * into a picker thumbnail at the requested size.
 */
package com.garteno.jxqz.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * GalleryFinal 选图界面使用的图片加载器（Glide）
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        // Glide refuses to start a load for a destroyed Activity, so the call is skipped in that
        // case.
        if (activity == null || activity.isDestroyed() || imageView == null) {
            return;
        }
        // A leading "/" marks an absolute file path, which is loaded as a File. Anything else,
        // such as a URL or a content URI string, goes to Glide unchanged.
        Object model = path != null && path.startsWith("/") ? new File(path) : path;
        // Memory and disk caches are both bypassed, so each thumbnail is decoded from the source
        // at width x height and center-cropped. defaultDrawable is shown while loading and on
        // error.
        Glide.with(activity)
                .load(model)
                .apply(new RequestOptions()
                        .placeholder(defaultDrawable)
                        .error(defaultDrawable)
                        .override(width, height)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
