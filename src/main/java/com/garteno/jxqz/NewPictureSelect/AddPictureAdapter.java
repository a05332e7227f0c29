/*
 * Feeds a GridView with a list of bitmaps plus an add cell, and never shows more than pictureNum
 * cells. The caller passes in the list with bindData. A tap on a cell's image starts
 * SelectPictureTwoActivity for a result under SELECT_PIC and installs a Handler that shows that
 * cell's delete icon when it gets message 1. A tap on the delete icon of the last picture removes
 * its matching path from the shared string list, tells ReleaseMyActiveActivity through
 * removeRoadList, removes the bitmap and refreshes the grid.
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
import com.garteno.jxqz.activity.ReleaseMyActiveActivity;
import com.garteno.jxqz.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class AddPictureAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<Bitmap> pictureList;
    private ReleaseMyActiveActivity activity;
    /**
     * This request code comes back to ReleaseMyActiveActivity's onActivityResult along with the
     * picked result.
     */
    public static final int SELECT_PIC = 901;
    /**
     * These values are returned by getItemViewType and chosen between in getView's switch.
     */
    public final int TYPE_ADD = 1;
    public final int TYPE_PICTURE = 2;
    private int pictureNum;
    /**
     * This is the caller's own list object, so the removals made in the delete handler are visible
     * to the activity.
     */
    private ArrayList<String> strPictureList;
    /**
     * The Handler is replaced on every image tap, so only the most recently tapped cell reacts to
     * a message with what == 1.
     */
    public Handler handler;

    public AddPictureAdapter(ReleaseMyActiveActivity activity, GridView gv, int n, ArrayList<String> StrPictureList) {
        this.activity = activity;
        this.pictureNum = n;
        // The adapter registers itself as the grid's item listener, but onItemClick is empty, so
        // taps are handled only by the per-view listeners set in getView.
        gv.setOnItemClickListener(this);
        strPictureList = StrPictureList;
    }

    public List<Bitmap> getPictureList() {
        return pictureList;
    }

    /**
     * Only the reference is stored and nothing is notified, so the caller must call
     * notifyDataSetChanged to redraw.
     */
    public void bindData(List<Bitmap> pictureList) {
        this.pictureList = pictureList;
    }

    /**
     * With no bound list this does nothing, not even a refresh.
     */
    public void clear() {
        if (pictureList != null) {
            pictureList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (pictureList == null) {
            return 1;
        }
        // For example, with pictureNum 3: 0 bitmaps give 1 cell, 2 give 3 (2 pictures and the add
        // cell), and 3 or more give 3, so the add cell is dropped once the limit is reached.
        return pictureList.size() > pictureNum - 1 ? pictureNum : pictureList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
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
        // A new cell caches its two ImageViews in a holder stored as the view's tag, and a
        // recycled cell reads them back from that tag.
        if (convertView == null) {
            holder = new AddPictureViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_add_pictrue, null);
            holder.pictureImageView = (ImageView) convertView.findViewById(R.id.item_add_picture_imageView_picture);

            holder.deleteImageView = (ImageView) convertView.findViewById(R.id.item_add_image_delete_ImageView);
            convertView.setTag(holder);
        } else {
            holder = (AddPictureViewHolder) convertView.getTag();
        }
        // This final copy lets the anonymous listeners and Handler below reach the holder.
        capturedHolder = holder;
        // Listeners are set again on every call because a recycled view may now stand for a
        // different position.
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
                // Only the last picture can be deleted: with 3 bitmaps, only the delete icon at
                // position 2 has any effect.
                if (position == pictureList.size() - 1) {
                    capturedHolder.deleteImageView.setVisibility(View.GONE);
                    for (int i = 0; i < strPictureList.size(); i++) {
                        // Each stored string is compared with BitmapUtil.comp for the bitmap being
                        // removed. Both this step and removeRoadList run before
                        // pictureList.remove, while position still points at that bitmap.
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
        // The type decides whether the cell shows the placeholder drawable or the bitmap at this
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
        // For example, with pictureNum 3 and 2 bitmaps, positions 0 and 1 are pictures and
        // position 2 is the add cell; with 3 bitmaps, every position is a picture.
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
        // Reporting one type makes the grid treat all cells as interchangeable for recycling,
        // which is why getView resets the image on every call.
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
