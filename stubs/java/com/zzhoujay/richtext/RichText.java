// Stand-in for com.zzhoujay.richtext.RichText (zzhoujay RichText, not served by Maven): shows an HTML string in a
// TextView. Images in <img> tags show the placeholder while Glide loads them, then the picture (or the error
// drawable); with autoFix each picture is scaled to the TextView's width keeping its aspect ratio. Loads started
// under a bind() tag are dropped by clear(tag).
package com.zzhoujay.richtext;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichText {
    private static final Map<Object, List<RichText>> BOUND = new HashMap<>();

    private final String source;
    private boolean autoFix;
    private int scaleType;
    private int width = Integer.MAX_VALUE;
    private int height = Integer.MIN_VALUE;
    private int placeHolder;
    private int error;
    private Object tag;
    private boolean cleared;
    private RequestManager requestManager;
    private final List<CustomTarget<Drawable>> targets = new ArrayList<>();

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /** Drops every image load started by RichText bound to tag. */
    public static void clear(Object tag) {
        List<RichText> list;
        synchronized (BOUND) {
            list = BOUND.remove(tag);
        }
        if (list == null) {
            return;
        }
        for (RichText richText : list) {
            richText.cancel();
        }
    }

    public RichText autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    public RichText scaleType(int scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /** Image size in px; Integer.MAX_VALUE width means the TextView's width, Integer.MIN_VALUE height keeps the ratio. */
    public RichText size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RichText placeHolder(int placeHolder) {
        this.placeHolder = placeHolder;
        return this;
    }

    public RichText error(int error) {
        this.error = error;
        return this;
    }

    public RichText bind(Object tag) {
        this.tag = tag;
        synchronized (BOUND) {
            List<RichText> list = BOUND.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                BOUND.put(tag, list);
            }
            list.add(this);
        }
        return this;
    }

    public void into(final TextView textView) {
        requestManager = Glide.with(textView);
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String src) {
                return loadImage(textView, src);
            }
        };
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            spanned = Html.fromHtml(source, imageGetter, null);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanned);
    }

    private void cancel() {
        cleared = true;
        for (CustomTarget<Drawable> target : targets) {
            try {
                requestManager.clear(target);
            } catch (RuntimeException ignored) {
                // The host may already be gone; the cleared flag keeps late results out.
            }
        }
        targets.clear();
    }

    private int availableWidth(TextView textView) {
        int w = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (w <= 0) {
            w = textView.getResources().getDisplayMetrics().widthPixels;
        }
        return w;
    }

    private void fit(TextView textView, ImageDrawable holder, Drawable drawable) {
        int iw = drawable.getIntrinsicWidth();
        int ih = drawable.getIntrinsicHeight();
        int maxWidth = availableWidth(textView);
        int w = iw > 0 ? iw : maxWidth;
        int h = ih > 0 ? ih : w / 2;
        if (autoFix || width == Integer.MAX_VALUE || w > maxWidth) {
            int target = width == Integer.MAX_VALUE || width <= 0 ? maxWidth : Math.min(width, maxWidth);
            h = iw > 0 ? (int) ((long) h * target / iw) : h;
            w = target;
        }
        if (height > 0) {
            h = height;
        }
        drawable.setBounds(0, 0, w, h);
        holder.setDrawable(drawable);
    }

    private Drawable loadImage(final TextView textView, String src) {
        final ImageDrawable holder = new ImageDrawable();
        if (placeHolder != 0) {
            fit(textView, holder, textView.getResources().getDrawable(placeHolder));
        }
        if (cleared || src == null || src.isEmpty()) {
            return holder;
        }
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (cleared) {
                    return;
                }
                fit(textView, holder, resource);
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (cleared || error == 0) {
                    return;
                }
                fit(textView, holder, textView.getResources().getDrawable(error));
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        };
        targets.add(target);
        requestManager.load(src).into(target);
        return holder;
    }

    /** The drawable placed in the text for one image; it draws whatever was loaded last. */
    private static class ImageDrawable extends Drawable {
        private Drawable drawable;

        void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            setBounds(drawable.getBounds());
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (drawable != null) {
                drawable.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
