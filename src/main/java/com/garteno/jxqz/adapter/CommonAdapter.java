/*
 * Generic base for adapters where every item uses one layout. getView passes the convertView,
 * parent and layout id to ViewHolder.get, hands that holder and the item at the position to the
 * subclass's convert, and returns the holder's root view. Subclasses implement only convert, and
 * the item layout is fixed at construction.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView / GridView 的通用适配器：每一项使用同一个布局，子类在 convert 中绑定数据。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(context);
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // Null data shows as an empty list. getItem has no null check, so it relies on callers
        // staying below this count.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        // convert runs on every bind with a possibly recycled holder, so it must set every view it
        // uses, or the previous item's values stay visible.
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /**
     * 把 item 的数据绑定到 helper 持有的控件上
     */
    public abstract void convert(ViewHolder helper, T item);
}
