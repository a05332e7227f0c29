/*
 * Backs the GridView of picked photos in ORderDetailBackMoneyActivity, showing up to pictureNum
 * bitmaps plus one add cell while there is room. The activity passes a path list to the
 * constructor and a bitmap list to bindData, and both are held by reference, so removals made here
 * change the caller's lists. Tapping a cell's image starts SelectPictureTwoActivity for result
 * with SELECT_PIC. Tapping the delete icon on the last picture removes it from both lists and from
 * the activity through removeRoadList.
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
import com.garteno.jxqz.activity.ORderDetailBackMoneyActivity;
import com.garteno.jxqz.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class ORderDetailBackAddPictureAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    public Handler handler;
    private ORderDetailBackMoneyActivity activity;
    private int pictureNum;
    public final int SELECT_PIC = 901; // 选择照片

    public final int TYPE_ADD = 1;
    public final int TYPE_PICTURE = 2;
    private List<Bitmap> pictureList;
    /**
     * Path strings kept alongside pictureList; a delete removes each entry equal to
     * BitmapUtil.comp of the deleted bitmap.
     */
    private ArrayList<String> strPictureList;

    public ORderDetailBackAddPictureAdapter(ORderDetailBackMoneyActivity activity, GridView gridview, int pictureNum, ArrayList<String> list) {
        this.activity = activity;
        this.pictureNum = pictureNum;
        gridview.setOnItemClickListener(this);
        strPictureList = list;
    }

    public List<Bitmap> getPictureList() {
        return pictureList;
    }

    /**
     * Stores the caller's list itself without calling notifyDataSetChanged, so the grid shows it
     * only after the next refresh.
     */
    public void bindData(List<Bitmap> pictureList) {

        this.pictureList = pictureList;

    }

    /**
     * Empties the shared list in place, so the caller's list is emptied too; with no list bound,
     * nothing happens.
     */
    public void clear() {
        if (pictureList != null) {
            pictureList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Counts the pictures plus one add cell until the cap, then exactly pictureNum cells. With
        // pictureNum 3: no list gives 1, two pictures give 3, three pictures give 3 with no add
        // cell.
        if (pictureList == null) {
            return 1;
        }
        if (pictureList.size() <= pictureNum - 1) {
            return pictureList.size() + 1;
        } else {
            return pictureNum;
        }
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

    @Override
    public int getItemViewType(int position) {
        // Positions below the picture count are pictures and the next one is the add cell; once
        // the cap is reached every cell is a picture, matching getCount.
        if (pictureList == null || pictureList.size() == 0) {
            return TYPE_ADD;
        } else if (pictureList.size() < pictureNum) {
            if (position < pictureList.size()) {
                return TYPE_PICTURE;
            } else {
                return TYPE_ADD;
            }
        } else if (pictureList.size() >= pictureNum) {
            return TYPE_PICTURE;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AddPictureViewHolder itemHolder;
        final int type = getItemViewType(position);

        // A new cell inflates the layout and keeps its two image views in the tag; a recycled cell
        // reuses them, so the listeners below are set again to bind the current position.
        if (convertView == null) {
            itemHolder = new AddPictureViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_add_pictrue, null);
            itemHolder.pictureImageView = (ImageView) convertView.findViewById(R.id.item_add_picture_imageView_picture);
            itemHolder.deleteImageView = (ImageView) convertView.findViewById(R.id.item_add_image_delete_ImageView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (AddPictureViewHolder) convertView.getTag();
        }

        /**
         * 展示照片界面添加按钮触发选择界面
         */
        itemHolder.pictureImageView.setOnClickListener(new View.OnClickListener() {

            //触发选择照片Intent
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SelectPictureTwoActivity.class);

                activity.startActivityForResult(intent, SELECT_PIC);

                // Replaced on each tap and bound to this cell's holder; a message with what 1 sent
                // to it later makes that cell's delete icon visible.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            itemHolder.deleteImageView.setVisibility(View.VISIBLE);
                        }
                    }
                };
            }
        });
        itemHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the last picture is deleted: with three pictures listSize is 2, and a tap
                // at position 0 or 1 does nothing.
                int listSize = pictureList.size() - 1;
                if (position == listSize) {
                    itemHolder.deleteImageView.setVisibility(View.GONE);
                    for (int i = 0; i < strPictureList.size(); i++) {
                        // comp reads the bitmap at position, so it must run before
                        // pictureList.remove below.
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
        // Add cells show the placeholder drawable; picture cells show the bitmap at their
        // position.
        switch (type) {
            case TYPE_ADD:
                itemHolder.pictureImageView.setImageResource(R.drawable.background_image);
                break;
            case TYPE_PICTURE:
                Bitmap bitmap = pictureList.get(position);
                // 设置图片
                itemHolder.pictureImageView.setImageBitmap(bitmap);
                break;

        }
        return convertView;
    }

    /**
     * Both bodies are empty, so taps are handled only by the listeners that getView sets on each
     * cell, even though the constructor registers this adapter as the grid's item listener.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    class AddPictureViewHolder {
        public ImageView pictureImageView;
        public ImageView deleteImageView;
    }
}
