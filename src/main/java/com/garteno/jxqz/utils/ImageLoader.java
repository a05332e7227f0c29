/*
 * Static front end over Glide for loading images into ImageViews. Each public display method
 * builds a RequestOptions set with a placeholder, an error image and an optional circle,
 * rounded-corner, center-crop or blur transform, then hands it to the private load. load skips
 * null views and destroyed activities, stops early in no-picture mode, rewrites http URLs through
 * HttpHelper.rewriteUrl and can add a quarter-size thumbnail request. isShowPicture is static, so
 * toggling it affects every later load in the process.
 */
package com.garteno.jxqz.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.garteno.jxqz.R;
import com.garteno.jxqz.base.JxqzApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import core.http.HttpHelper;

/**
 * 图片加载（Glide）。model 可以是网络地址、本地路径、File、Uri 或 drawable 资源 id。
 * 无图模式（setIsShowPicture(true)）下只显示占位图，不加载图片。
 */
public class ImageLoader {

    /**
     * 为 true 时是无图模式
     */
    private static boolean isShowPicture = false;

    /**
     * Takes effect on the next load call; images already on screen are not replaced.
     */
    public static void setIsShowPicture(boolean showPicture) {
        isShowPicture = showPicture;
    }

    public static boolean getIsShowPicture() {
        return isShowPicture;
    }

    public static void displayImage(Object model, ImageView imageView) {
        load(model, imageView, new RequestOptions().placeholder(R.drawable.image_loading).error(R.drawable.default_error));
    }

    /**
     * @param radius 1 为圆形，大于 1 为圆角半径（px），0 为原图
     */
    public static void displayImage(Object model, ImageView imageView, int radius) {
        // Radius 1 is reserved for a circle crop, so one-pixel corners are not available here, and
        // negative values behave like 0.
        load(model, imageView, shapeOptions(radius));
    }

    /**
     * 居中裁剪并加圆角
     */
    public static void displayRImage(Object model, ImageView imageView, int radius) {
        // Unlike shapeOptions, radius 1 here means 1 px corners rather than a circle, and a radius
        // of 0 or below still center-crops.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.image_loading).error(R.drawable.default_error);
        if (radius > 0) {
            options = options.transform(new CenterCrop(), new RoundedCorners(radius));
        } else {
            options = options.centerCrop();
        }
        load(model, imageView, options);
    }

    /**
     * 加载缩略图（按控件大小解码，并先显示四分之一大小的图）
     */
    public static void displayThumbnailImage(Object model, ImageView imageView) {
        // The 0.25 multiplier makes Glide load a quarter-resolution copy alongside the full image
        // and show it until the full one is ready.
        load(model, imageView, new RequestOptions().placeholder(R.drawable.image_loading).error(R.drawable.default_error), 0.25f);
    }

    public static void displayThumbnailImage(Object model, ImageView imageView, int radius) {
        load(model, imageView, shapeOptions(radius), 0.25f);
    }

    /**
     * 加载虚化的图片（用作背景）
     */
    public static void displayBlur(Object model, ImageView imageView) {
        // Center-cropping runs before the blur, so the blur works on the already framed image. No
        // placeholder or error drawable is set.
        load(model, imageView, new RequestOptions().transform(new CenterCrop(), new BlurTransformation()));
    }

    /**
     * 清除图片缓存：内存缓存立即清除，磁盘缓存在后台线程清除
     */
    public static void claarCache() {
        final Context context = JxqzApplication.getInstance();
        if (context == null) {
            return;
        }
        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // the work is split. Each call starts a new thread.
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    private static RequestOptions shapeOptions(int radius) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.image_loading).error(R.drawable.default_error);
        if (radius == 1) {
            return options.transform(new CircleCrop());
        } else if (radius > 1) {
            return options.transform(new CenterCrop(), new RoundedCorners(radius));
        }
        return options;
    }

    private static void load(Object model, ImageView imageView, RequestOptions options) {
        load(model, imageView, options, 0f);
    }

    private static void load(Object model, ImageView imageView, RequestOptions options, float thumbnail) {
        // The guards return before Glide is touched, so a detached or dead page never starts a
        // request.
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // No-picture mode shows default_error without any request, so nothing is fetched, not even
        // from cache.
        if (isShowPicture) {
            imageView.setImageResource(R.drawable.default_error);
            return;
        }
        Object source = model;
        // Only strings starting with "http" (which includes https) are rewritten. File, Uri,
        // resource ids and local paths pass through unchanged.
        if (model instanceof String && ((String) model).startsWith("http")) {
            source = HttpHelper.rewriteUrl((String) model);
        }
        try {
            if (thumbnail > 0f) {
                Glide.with(imageView).load(source).apply(options).thumbnail(thumbnail).into(imageView);
            } else {
                Glide.with(imageView).load(source).apply(options).into(imageView);
            }
        } catch (IllegalArgumentException e) {
            // 页面已经销毁
            e.printStackTrace();
        }
    }

    /**
     * 虚化：先缩小再做三次盒式模糊
     */
    private static class BlurTransformation extends BitmapTransformation {
        /**
         * ID names this transformation in Glide's memory and disk cache keys. Change it whenever
         * SAMPLING, RADIUS or the pass count change; otherwise Glide can return blurred bitmaps
         * cached under the old settings.
         */
        private static final String ID = "com.garteno.jxqz.utils.ImageLoader.BlurTransformation";
        private static final int SAMPLING = 8;
        private static final int RADIUS = 4;

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Downscaling by 8 cuts the pixel count 64-fold, so 800x600 becomes 100x75. Math.max
            // keeps at least 1 px for tiny sources. The result is returned at this small size.
            int width = Math.max(1, toTransform.getWidth() / SAMPLING);
            int height = Math.max(1, toTransform.getHeight() / SAMPLING);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            // Three rounds of a horizontal then a vertical box pass, each with a 9-pixel window,
            // approximate a Gaussian blur.
            for (int pass = 0; pass < 3; pass++) {
                pixels = boxBlur(pixels, width, height, true);
                pixels = boxBlur(pixels, width, height, false);
            }
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            // createScaledBitmap can return the source itself when the size is unchanged, as with
            // a 1x1 source. The source belongs to Glide, so only a separate copy is recycled.
            if (small != toTransform) {
                small.recycle();
            }
            return result;
        }

        /**
         * Averages each ARGB channel separately over up to 2*RADIUS+1 neighbours along one axis.
         * Out-of-range neighbours are skipped rather than padded, so the window shrinks at an
         * edge: 5 pixels at x = 0 when width is at least 5. count is at least 1 because k = 0 is
         * always in range.
         */
        private static int[] boxBlur(int[] src, int width, int height, boolean horizontal) {
            int[] out = new int[src.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int a = 0, r = 0, g = 0, b = 0, count = 0;
                    for (int k = -RADIUS; k <= RADIUS; k++) {
                        int sx = horizontal ? x + k : x;
                        int sy = horizontal ? y : y + k;
                        if (sx < 0 || sy < 0 || sx >= width || sy >= height) {
                            continue;
                        }
                        int c = src[sy * width + sx];
                        // Each channel is masked to 0..255 before summing, and with at most 9
                        // terms the sums stay far below int overflow.
                        a += (c >>> 24) & 0xFF;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        count++;
                    }
                    out[y * width + x] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                }
            }
            return out;
        }

        /**
         * All instances are equal because the transformation has no parameters, and Glide uses
         * equals and hashCode in its memory cache key.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        }
    }
}
