package com.garteno.jxqz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical marquee: one row per data item, inflated from an item layout and filled by an
 * OnItemBuilder, rolling up to the next row every few seconds while scrolling.
 * Use: datas(list, layout).builder(b).listener(l).commit(); then startScroll().
 */
public class VerticalMarqueeLayout<T> extends ViewFlipper {

    private static final int INTERVAL = 3000;

    /**
     * True once stopScroll has been called (and before startScroll), so builders can skip
     * filling rows of a stopped marquee.
     */
    public boolean isStopScroll;

    private final List<T> datas = new ArrayList<>();
    private int itemLayoutId;
    private OnItemBuilder builder;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Fills one inflated row from its data item.
     */
    public abstract class OnItemBuilder {
        public abstract void assemble(View view, T data);
    }

    public VerticalMarqueeLayout(Context context) {
        this(context, null);
    }

    public VerticalMarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public VerticalMarqueeLayout<T> datas(List<T> datas, int itemLayoutId) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        this.itemLayoutId = itemLayoutId;
        return this;
    }

    public VerticalMarqueeLayout<T> builder(OnItemBuilder builder) {
        this.builder = builder;
        return this;
    }

    public VerticalMarqueeLayout<T> listener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds one row per data item and replaces the current rows with them.
     */
    public void commit() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < datas.size(); i++) {
            View item = inflater.inflate(itemLayoutId, this, false);
            if (builder != null) {
                builder.assemble(item, datas.get(i));
            }
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            addView(item);
        }
    }

    public void startScroll() {
        isStopScroll = false;
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopScroll() {
        isStopScroll = true;
        stopFlipping();
    }
}
