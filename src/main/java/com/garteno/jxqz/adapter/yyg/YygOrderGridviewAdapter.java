/*
 * Shows image addresses as cropped 80dp cells of a grid. The non-empty addresses are copied once,
 * when the adapter is constructed. Each cell is a plain ImageView that is reused when the grid
 * hands one back.
 */
package com.garteno.jxqz.adapter.yyg;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garteno.jxqz.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails of a grab order's pictures, one cell per image address.
 */
public class YygOrderGridviewAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter's own copy of the addresses, so later changes to the caller's list do not change
     * the cells.
     */
    private final List<String> images = new ArrayList<>();

    public YygOrderGridviewAdapter(Context context, List<String> imageList) {
        this.context = context;
        if (imageList != null) {
            for (String path : imageList) {
                // Null and empty addresses are skipped; for example, a list of four addresses with
                // one empty gives three cells.
                if (!TextUtils.isEmpty(path)) {
                    images.add(path);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // instanceof is also false for null, so a missing view leads to a new ImageView.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            // A fixed height of 80dp; the width follows the grid's column, and the picture is
            // cropped to fill the cell.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    context.getResources().getDisplayMetrics());
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.displayImage(images.get(position), imageView);
        return imageView;
    }
}
