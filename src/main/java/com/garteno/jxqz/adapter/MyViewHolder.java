package com.garteno.jxqz.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one picture slot of AddImageAdapter: the picture (or the add placeholder) and, in
 * its top-right corner, the remove mark. The slot's views are placed into the inflated row.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public ImageView deleteView;

    public MyViewHolder(View itemView) {
        super(itemView);
        int size = dp(itemView, 80);
        FrameLayout slot = new FrameLayout(itemView.getContext());
        imageView = new ImageView(itemView.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot.addView(imageView, new FrameLayout.LayoutParams(size, size));
        deleteView = new ImageView(itemView.getContext());
        deleteView.setImageResource(android.R.drawable.ic_delete);
        deleteView.setBackgroundColor(Color.TRANSPARENT);
        slot.addView(deleteView, new FrameLayout.LayoutParams(dp(itemView, 20), dp(itemView, 20),
                Gravity.TOP | Gravity.END));
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(slot, new ViewGroup.LayoutParams(size, size));
        }
    }

    private static int dp(View view, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                view.getResources().getDisplayMetrics());
    }
}
