/*
 * Feeds a GridView with a list of bitmaps plus an add cell, and never shows more than pictureNum
 * cells. Taps on a cell's image open SelectPictureTwoActivity for a result under SELECT_PIC and
 * set up a Handler that reveals that cell's delete icon on message 1. Taps on the last picture's
 * delete icon remove the matching string from the shared path list, call
 * BackMoneyActivity.removeRoadList, drop the bitmap and refresh. The bitmap list is supplied
 * through bindData and held by reference.
 */
package com.garteno.jxqz.NewPictureSelect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.BackMoneyActivity;
import com.garteno.jxqz.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class BackAddPictureAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<Bitmap> pictureList;
    private BackMoneyActivity activity;
    /**
     * This is an instance field, so it is reached through an adapter object; its value 901 comes
     * back to BackMoneyActivity's onActivityResult.
     */
    public final int SELECT_PIC = 901;
    public final int TYPE_ADD = 1;
    public final int TYPE_PICTURE = 2;
    private int pictureNum;
    /**
     * This is the same list object the caller passed to the constructor, so deletions here change
     * the caller's list.
     */
    private ArrayList<String> strPictureList;
    /**
     * A new Handler is assigned on each image tap, so only the cell tapped last shows its delete
     * icon when a message with what == 1 arrives.
     */
    public Handler handler;

    public BackAddPictureAdapter(BackMoneyActivity activity, GridView gv, int n, ArrayList<String> StrPictureList) {
        this.activity = activity;
        this.pictureNum = n;
        // The adapter registers itself as the grid's item listener, but its onItemClick has no
        // body; all tap handling comes from the listeners set in getView.
        gv.setOnItemClickListener(this);
        strPictureList = StrPictureList;
    }

    public List<Bitmap> getPictureList() {
        return pictureList;
    }

    /**
     * This stores the reference without notifying; calling notifyDataSetChanged afterwards is left
     * to the caller.
     */
    public void bindData(List<Bitmap> pictureList) {
        this.pictureList = pictureList;
    }

    public void clear() {
        if (pictureList != null) {
            pictureList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (pictureList == null) {
            // An unbound adapter shows only the add cell.
            return 1;
        }
        // For example, with pictureNum 4: 1 bitmap gives 2 cells, 3 give 4, and 4 or more give 4,
        // so the add cell appears only while fewer than pictureNum bitmaps are bound.
        return pictureList.size() > pictureNum - 1 ? pictureNum : pictureList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The position goes straight to the list, so it must be below pictureList.size().
        return pictureList == null ? null : pictureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddPictureViewHolder holder = null;
        final AddPictureViewHolder capturedHolder;
        // The two ImageViews are looked up once per inflated cell and kept in the tag holder for
        // reuse.
        if (convertView == null) {
            holder = new AddPictureViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_add_pictrue, null);
            holder.pictureImageView = (ImageView) convertView.findViewById(R.id.item_add_picture_imageView_picture);

            holder.deleteImageView = (ImageView) convertView.findViewById(R.id.item_add_image_delete_ImageView);
            convertView.setTag(holder);
        } else {
            holder = (AddPictureViewHolder) convertView.getTag();
        }
        capturedHolder = holder;
        // Listeners are reattached on every call so that a recycled view acts for its current
        // position.
        holder.pictureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SelectPictureTwoActivity.class);
                activity.startActivityForResult(intent, SELECT_PIC);
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            capturedHolder.deleteImageView.setVisibility(View.VISIBLE);
                        }
                    }
                };
            }
        });

        holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete only acts when position is the last bitmap index; for example, with 2
                // bitmaps, only position 1 is removed.
                if (position == pictureList.size() - 1) {
                    capturedHolder.deleteImageView.setVisibility(View.GONE);
                    for (int i = 0; i < strPictureList.size(); i++) {
                        // Each path is compared with BitmapUtil.comp of the bitmap at position.
                        // The string list and removeRoadList are updated before the bitmap is
                        // removed, so position still names the same picture.
                        if (strPictureList.get(i).equals(BitmapUtil.comp(pictureList.get(position)))) {
                            strPictureList.remove(i);
                        }
                    }
                    activity.removeRoadList(position);
                    pictureList.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
        // TYPE_ADD shows the placeholder drawable and TYPE_PICTURE shows the bound bitmap at this
        // position.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ADD:
                holder.pictureImageView.setImageResource(R.drawable.background_image);
                break;
            case TYPE_PICTURE:
                Bitmap bitmap = pictureList.get(position);
                holder.pictureImageView.setImageBitmap(bitmap);
                break;
        }
        return convertView;
    }


    @Override
    public int getItemViewType(int position) {
        // For example, with pictureNum 2 and 1 bitmap, position 0 is a picture and position 1 is
        // the add cell; with 2 bitmaps, both are pictures.
        if (pictureList == null || pictureList.size() == 0) {
            return TYPE_ADD;
        } else if (pictureList.size() < pictureNum) {
            if (position < pictureList.size()) {
                return TYPE_PICTURE;
            }
            return TYPE_ADD;
        } else if (pictureList.size() >= pictureNum) {
            return TYPE_PICTURE;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // With one reported type, every recycled cell may be reused at any position, so getView
        // always sets the image again.
        return 1;
    }


    class AddPictureViewHolder {
        public ImageView pictureImageView;
        public ImageView deleteImageView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
