/*
 * Mirrors PostAddPictureAdapter for CommentPostActivity: a GridView of selected Bitmaps plus one
 * trailing add cell, never more than pictureNum cells. Bitmaps arrive through bindData and paths
 * through the constructor. Both lists are edited in place when the last picture is deleted, and
 * the activity is told through removeRoadList. Tapping any cell's image opens
 * SelectPictureTwoActivity for result with PostAddPictureAdapter.SELECT_PIC, so both screens share
 * one request code.
 */
package com.garteno.jxqz.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.garteno.jxqz.NewPictureSelect.SelectPictureTwoActivity;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.CommentPostActivity;
import com.garteno.jxqz.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class PostReplayAddPictureAdapter extends BaseAdapter implements View.OnClickListener  {
    private List<Bitmap> pictureList;
    private ArrayList<String> strPictureList;
    private int pictureNum;
    private CommentPostActivity activity;

    public PostReplayAddPictureAdapter(CommentPostActivity activity, GridView gridview,
                                       int pictureNum, ArrayList<String> strPictureList) {
        this.activity = activity;
        this.pictureNum = pictureNum;
        // The path list is the caller's own ArrayList, so removals made on delete are seen by the
        // activity that passed it in.
        this.strPictureList = strPictureList;
    }

    /**
     * Public, and null until an image is tapped; each tap replaces it with a Handler bound to that
     * tap's holder, which shows the delete icon when it gets a message with what equal to 1.
     */
    public Handler handler;

    /**
     * Returns the live list that the adapter edits, not a copy.
     */
    public List<Bitmap> getPictureList() {
        return pictureList;
    }

    /**
     * Does not notify; the grid redraws only when the caller calls notifyDataSetChanged or when
     * clear runs.
     */
    public void bindData(List<Bitmap> pictureList) {
        this.pictureList = pictureList;
    }

    /**
     * Empties the shared bitmap list in place. With no list bound, it does nothing, not even a
     * redraw.
     */
    public void clear() {
        if (this.pictureList != null) {
            this.pictureList.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Adds one cell for the add slot while the pictures are below pictureNum. For example, with
     * pictureNum 4, one picture gives 2 cells and four pictures give 4 cells with no add cell.
     */
    @Override
    public int getCount() {
        return pictureList == null ? 1
                : (pictureList.size() <= pictureNum - 1 ? pictureList.size() + 1
                : pictureNum);
    }

    @Override
    public Object getItem(int position) {
        if (pictureList == null) {
            return null;
        }
        return pictureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    // type=1 表示是加号 type=2 表示已选的图片标识
    public final int TYPE_ADD = 1;
    public final int TYPE_PICTURE = 2;

    /**
     * A null or empty list is a single add cell. Below the cap, the position equal to the list
     * size is the add cell. At the cap, every cell is a picture.
     */
    @Override
    public int getItemViewType(int position) {
        if (pictureList != null && pictureList.size() != 0) {
            if (pictureList.size() < pictureNum) {
                if (position < pictureList.size()) {
                    return TYPE_PICTURE;
                } else {
                    return TYPE_ADD;
                }
            } else {
                if (pictureList.size() >= pictureNum) {
                    return TYPE_PICTURE;
                } else {
                    return 0;
                }
            }
        } else {
            return TYPE_ADD;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AddPictureViewHolder viewHolder;
        final int type = getItemViewType(position);
        if (convertView == null) {
            viewHolder = new AddPictureViewHolder();
            // Inflated without a parent, so the root layout params in the item layout are not
            // applied from the grid.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_add_pictrue, null);
            viewHolder.pictureImageView = (ImageView) convertView.findViewById(R.id.item_add_picture_imageView_picture);
            viewHolder.deleteImageView = (ImageView) convertView.findViewById(R.id.item_add_image_delete_ImageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddPictureViewHolder) convertView.getTag();
        }
        // Rebound on each getView so the handler created on a tap refers to the holder shown at
        // this position.
        viewHolder.pictureImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SelectPictureTwoActivity.class);
                activity.startActivityForResult(intent, PostAddPictureAdapter.SELECT_PIC);
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            viewHolder.deleteImageView.setVisibility(View.VISIBLE);
                        }
                    }
                };
            }
        });
        // Only the last picture responds. Its delete icon is hidden, matching paths are removed,
        // and the activity is told the index. The bitmap is removed only after that, because
        // BitmapUtil.comp needs the bitmap still in the list.
        viewHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只允许删除最后一张图片
                if (position == pictureList.size() - 1) {
                    viewHolder.deleteImageView.setVisibility(View.GONE);
                    for (int k = 0; k < strPictureList.size(); k++) {
                        if (strPictureList.get(k).equals(
                                BitmapUtil.comp(pictureList.get(position)))) {
                            strPictureList.remove(k);
                        }
                    }
                    activity.removeRoadList(position);
                    pictureList.remove(position);
                    notifyDataSetChanged();
                }
            }
        });

        // The add cell gets the background drawable, and a picture cell shows the bitmap at this
        // position.
        switch (type) {
            case TYPE_ADD:
                viewHolder.pictureImageView.setImageResource(R.drawable.background_image);
                break;
            case TYPE_PICTURE:
                Bitmap bitmap = pictureList.get(position);
                viewHolder.pictureImageView.setImageBitmap(bitmap);
                break;
        }
        return convertView;
    }

    class AddPictureViewHolder {
        public ImageView pictureImageView;
        public ImageView deleteImageView;
    }

    @Override
    public void onClick(View v) {
    }


}
