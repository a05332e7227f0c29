/*
 * Copies the non-empty picture paths out of a letter's attachments once, when it is constructed.
 * It then serves them as full-width pictures 200dp high. Rows are plain ImageViews, reused
 * whenever the list hands one back.
 */
package com.garteno.jxqz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garteno.jxqz.http.bean.MyPrivateLetterEntity;
import com.garteno.jxqz.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures attached to a private letter, one row each.
 */
public class PrivateLetterActivityAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter's own list, filled only in the constructor. Later changes to the attachment list
     * do not reach it, so the count and the positions stay fixed.
     */
    private final List<String> images = new ArrayList<>();

    public PrivateLetterActivityAdapter(Context context, List<MyPrivateLetterEntity.AttachmentBean> attachments) {
        this.context = context;
        if (attachments != null) {
            for (MyPrivateLetterEntity.AttachmentBean attachment : attachments) {
                // Null attachments and empty paths are skipped. For example, three attachments of
                // which one has no path give two rows.
                if (attachment != null && !TextUtils.isEmpty(attachment.getImg_path())) {
                    images.add(attachment.getImg_path());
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
        // instanceof is also false for null, so a missing view, or a view of another type, leads
        // to a new ImageView.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            // A fixed height of 200dp, converted to pixels; the picture is cropped to fill the
            // full width at that height.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                    context.getResources().getDisplayMetrics());
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.displayImage(images.get(position), imageView);
        return imageView;
    }
}
