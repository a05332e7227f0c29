/*
 * Adds no fields or behaviour to RecyclerView.ViewHolder beyond holding itemView.
 */
package com.garteno.jxqz.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * vlayout 各子适配器共用的 ViewHolder
 */
public class MainViewHolder extends RecyclerView.ViewHolder {

    public MainViewHolder(View itemView) {
        super(itemView);
    }
}
