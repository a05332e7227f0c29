package com.garteno.jxqz.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;

/**
 * Holder of one picture slot of AddImageAdapter: the picture (or the add placeholder) and its
 * remove mark, both in item_add_image. Their ids are the ones PostDeleteListener tells apart.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public ImageView deleteView;

    public MyViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.item_add_image_show_imageView);
        deleteView = (ImageView) itemView.findViewById(R.id.item_add_image_delete_ImageView);
    }
}
