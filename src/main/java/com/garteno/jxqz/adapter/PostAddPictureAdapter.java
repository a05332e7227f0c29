/*
 * Feeds a GridView for PostActivity with the chosen Bitmaps followed by one add cell, never more
 * than pictureNum cells in all. The caller hands in the bitmap list with bindData and the path
 * list through the constructor. The adapter edits both lists in place when a picture is deleted
 * and tells the activity through removeRoadList. Tapping any cell's image starts
 * SelectPictureTwoActivity for result with SELECT_PIC, so the result is delivered to the activity.
 * Only the last picture can be deleted.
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
import com.garteno.jxqz.activity.PostActivity;
import com.garteno.jxqz.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class PostAddPictureAdapter extends BaseAdapter implements View.OnClickListener {
	private List<Bitmap> pictureList;
	private ArrayList<String> strPictureList;
	private int pictureNum;
	private PostActivity activity;

	/**
	 * Request code passed to startActivityForResult; PostReplayAddPictureAdapter reuses it.
	 */
	public static final int SELECT_PIC = 901;

	public PostAddPictureAdapter(PostActivity activity, GridView gridview,
								 int pictureNum, ArrayList<String> strPictureList) {
		this.activity = activity;
		this.pictureNum = pictureNum;
		this.strPictureList = strPictureList;
	}

	/**
	 * Null until an image is tapped. Each tap replaces it with a Handler tied to that cell's
	 * holder, and a message with what equal to 1 makes that cell's delete icon visible.
	 */
	public Handler handler;

	public List<Bitmap> getPictureList() {
		return pictureList;
	}

	/**
	 * Stores the list by reference without notifying, so the caller must call notifyDataSetChanged
	 * after binding.
	 */
	public void bindData(List<Bitmap> pictureList) {
		this.pictureList = pictureList;
	}

	public void clear() {
		if (this.pictureList != null) {
			this.pictureList.clear();
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Example with pictureNum 3: a null list gives 1 cell; 2 pictures give 3 cells, two pictures
	 * plus the add cell; 3 pictures give 3 cells and no add cell.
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
	 * Below the cap, positions before the list size are pictures and the position equal to the
	 * size is the add cell. Once the list reaches pictureNum, every cell is a picture.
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
		// Both types share one layout, which is why getViewTypeCount returns 1 and any recycled
		// view can be reused.
		if (convertView == null) {
			viewHolder = new AddPictureViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_add_pictrue, null);
			viewHolder.pictureImageView = (ImageView) convertView.findViewById(R.id.item_add_picture_imageView_picture);
			viewHolder.deleteImageView = (ImageView) convertView.findViewById(R.id.item_add_image_delete_ImageView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AddPictureViewHolder) convertView.getTag();
		}
		// Listeners are set again on every getView so they capture this call's position and
		// holder.
		viewHolder.pictureImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SelectPictureTwoActivity.class);
				activity.startActivityForResult(intent, SELECT_PIC);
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
		// Deletion acts only when the tapped position is the last picture. BitmapUtil.comp reads
		// the bitmap at that position, so the path comparison runs before pictureList.remove.
		viewHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 只允许删除最后一张图片
				if (position == pictureList.size() - 1) {
					viewHolder.deleteImageView.setVisibility(View.GONE);
					// Paths equal to BitmapUtil.comp of the bitmap being deleted are removed from
					// strPictureList.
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

		// The add cell shows the background image as its plus slot, and a picture cell shows its
		// Bitmap directly.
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
