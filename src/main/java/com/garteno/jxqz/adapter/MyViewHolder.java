package com.garteno.jxqz.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;

/**
 * Holder of one picture slot of AddImageAdapter: the picture (or the add placeholder) and its
 * remove mark. Their ids are the ones PostDeleteListener tells apart; a mark the row layout
 * lacks is added to it.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public ImageView deleteView;

    public MyViewHolder(View itemView) {
        super(itemView);
        imageView = find(itemView, R.id.item_add_image_show_imageView, 80, android.R.color.transparent);
        deleteView = find(itemView, R.id.item_add_image_delete_ImageView, 20, 0);
        if (deleteView.getDrawable() == null) {
            deleteView.setImageResource(android.R.drawable.ic_delete);
        }
    }

    private static ImageView find(View itemView, int id, int sizeDp, int placeholder) {
        View view = itemView.findViewById(id);
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        ImageView imageView = new ImageView(itemView.getContext());
        imageView.setId(id);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (placeholder != 0) {
            imageView.setBackgroundResource(placeholder);
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp,
                itemView.getResources().getDisplayMetrics());
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(imageView, new ViewGroup.LayoutParams(size, size));
        }
        return imageView;
    }
}
