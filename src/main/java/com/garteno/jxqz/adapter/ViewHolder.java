/*
 * Holds one inflated item layout for adapter rows. The constructor inflates the layout and sets
 * the holder as its tag, and get() returns that tag when the list reuses the view. Views are
 * looked up by id once and cached in a SparseArray, so later binds skip findViewById. Each setter
 * returns the holder so calls can be chained.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * CommonAdapter 使用的 ViewHolder：缓存一项布局中的控件，并提供常用的设置方法。
 */
public class ViewHolder {
    /**
     * Cache keyed by view id. An id that is not in the layout stores null, so it is looked up
     * again on every call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    /**
     * Rewritten by get() on each reuse, so it holds the position of the latest bind.
     */
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the view back to this holder, which is how get() finds the holder again.
        mConvertView.setTag(this);
    }

    /**
     * 取得 convertView 对应的 ViewHolder，没有时新建
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A view whose tag is not a ViewHolder is not reused: a new layout is inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The holder outlives the row it was made for, so its position must be updated before it
        // is returned.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * 按 id 取得控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with a ClassCastException where the
        // result is assigned.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        // The id must belong to a TextView or one of its subclasses.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextSpannableString(int viewId, SpannableString text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setOnClick(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
