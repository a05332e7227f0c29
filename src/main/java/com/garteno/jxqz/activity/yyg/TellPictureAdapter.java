/*
 * Backs a GridView with the chosen bitmaps, plus one trailing add cell while fewer than pictureNum
 * pictures are present. The caller passes the bitmaps in through bindData, and the adapter keeps
 * that list reference. It also keeps the path string list given to the constructor and trims it
 * when a picture is deleted. Tapping the image in any cell opens SelectPictureTwoActivity for a
 * result and installs a Handler that reveals that cell's delete icon. Deleting works only on the
 * last picture, and it updates both lists and notifies the activity through removeRoadList.
 * getCount and getItemViewType apply the same cap rule, so cell counts and cell kinds agree.
 */
package com.garteno.jxqz.activity.yyg;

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

import com.garteno.jxqz.NewPictureSelect.SelectPictureTwoActivity;
import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 发表时选择图片的 GridView 适配器  图片条目之后跟一个添加条目
 */
public class TellPictureAdapter extends BaseAdapter implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Request code for the picker launch, so the result comes back to the activity's
	 * onActivityResult under this value.
	 */
	public final int SELECT_PIC = 901;
	
	/**
	 * Stays null until the first picture click; each click replaces it, so only the latest Handler
	 * is reachable, and it shows the delete icon on what == 1.
	 */
	public Handler handler;
	
	private TellAllWinActivity activity;
	
	/**
	 * Kept by reference, so entries removed on delete also disappear from the caller's list.
	 */
	private ArrayList<String> strPictureList;
	
	/**
	 * Null until bindData; held by reference, so clear and delete change the caller's own list.
	 */
	private List<Bitmap> pictureList;
	
	/**
	 * Upper limit on pictures; once reached, the add cell is dropped.
	 */
	private int pictureNum;
	
	public final int TYPE_ADD = 1;
	
	public final int TYPE_PICTURE = 2;

	/**
	 * Registers this adapter as the grid's item click listener, but onItemClick does nothing, so
	 * taps are handled by the per-cell image listeners in getView.
	 */
	public TellPictureAdapter(TellAllWinActivity activity, GridView mGridView,int pictureNum, ArrayList<String> strPictureList) {
		this.activity = activity;
		this.pictureNum = pictureNum;
		mGridView.setOnItemClickListener(this);
		this.strPictureList = strPictureList;
	}

	public List<Bitmap> getPictureList() {
		return pictureList;
	}

	/** 
	* 绑定原始数据
	* @param pictureList
	*/
	public void bindData(List<Bitmap> pictureList) {
		// No notifyDataSetChanged here, so the grid shows the new list only on its next refresh.
		this.pictureList = pictureList;
	}

	/**
	 * 清除 已显示的数据条目
	 */
	public void clear() {
		// With no bound list there is nothing to clear and no refresh is triggered.
		if (pictureList != null) {
			pictureList.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * 总共有几个item 就是说 这些item一共要渲染多少条数据
	 */
	@Override
	public int getCount() {

		/**
		 * 图片个数未达到上限 pictureNum 时 多显示一个添加条目
		 */
		if (pictureList == null) {
			return 1;
		} else {
			// Example with pictureNum 9: 3 pictures give 4 cells (3 pictures plus the add cell),
			// while 9 or more pictures give exactly 9 cells and no add cell.
			if (pictureList.size() <= pictureNum - 1) {
				return pictureList.size() + 1;
			} else {
				return pictureNum;
			}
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
		// Every item reports id 0.
		return 0;
	}

	/** 
	* 返回 第N个条目的布局 view
	*/
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View mView = null;

		final AddPictureViewHolder itemHolder;
		// Standard holder reuse: a fresh view stores its two ImageViews in its tag, and a recycled
		// view reads them back.
		if (convertView == null) {
			itemHolder = new AddPictureViewHolder();
			mView = LayoutInflater.from(activity).inflate(
					R.layout.item_add_pictrue, null);
			itemHolder.pictureImageView = (ImageView) mView
					.findViewById(R.id.item_add_picture_imageView_picture);
			itemHolder.deleteImageView = (ImageView) mView
					.findViewById(R.id.item_add_image_delete_ImageView);
			mView.setTag(itemHolder);
		} else {
			itemHolder = (AddPictureViewHolder) convertView.getTag();
			mView = convertView;
		}
		/**
		 * 自身的点击事件
		 */
		itemHolder.pictureImageView.setOnClickListener(new View.OnClickListener() {
			/**
			 * 当点击自身内容的时候 跳转到选图界面  然后回调
			 */
			@Override
			public void onClick(View v) {
				// Any cell, picture or add, launches the picker.
				Intent intent = new Intent(activity, SelectPictureTwoActivity.class);
				activity.startActivityForResult(intent, SELECT_PIC);//关于选照片的逻辑在那个Activity里面
				// Created on the main thread during the click and tied to this holder; because
				// holders are recycled, the icon shown is on whatever position the holder displays
				// when the message arrives.
				handler = new Handler(){
					@Override
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						if (msg.what == 1) {
							itemHolder.deleteImageView.setVisibility(View.VISIBLE);
						}
					};
				};
			}
		});
		
		/**
		 * 删除事件
		 */
		itemHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
			/**
			 * 只能删除最后一张图片  删除后刷新  同时告知activity 移除对应数据
			 */
			@Override
			public void onClick(View v) {
				// Only the last picture can be deleted; taps on any other cell's delete icon
				// return with no change.
				if (position== pictureList.size()-1) {
					itemHolder.deleteImageView.setVisibility(View.GONE);
				}else {
					return;
				}
				for (int i = 0; i < strPictureList.size(); i++) {
					// Strings equal to BitmapUtil.comp of the bitmap being deleted are removed
					// from the shared path list.
					if (strPictureList.get(i).equals(BitmapUtil.comp(pictureList.get(position)))) {
						strPictureList.remove(i);
					}
				}
			
				// The activity is told the position first, while pictureList still holds the
				// bitmap at that index.
				activity.removeRoadList(position);
				pictureList.remove(position);
				// The recount brings the add cell back once the picture count drops below
				// pictureNum.
				notifyDataSetChanged();
			}
		});
		
		
		/**
		 * 1个布局其实有着多种条目
		 */
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_ADD:
			// The add cell shows the placeholder drawable instead of a bitmap.
			itemHolder.pictureImageView.setImageResource(R.drawable.background_image);
			break;
		case TYPE_PICTURE:
			Bitmap bit = pictureList.get(position);
			itemHolder.pictureImageView.setImageBitmap(bit);
			break;
		}
		return mView;
	}

	/**
	 * 布局类型的个数
	 */
	@Override
	public int getViewTypeCount() {
		// Both kinds of cell use the same item_add_pictrue layout.
		return 1;
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * View的暂时保存
	 */
	class AddPictureViewHolder {
		/**
		 * 照片
		 */
		public ImageView pictureImageView;
		/**
		 * 删除按钮
		 */
		public ImageView deleteImageView;
		
	}

	/**
	 * 查找当前条目的类型
	 * @param position view的位置
	 * @return TYPE_PICTURE 为图片条目  TYPE_ADD 为添加条目
	 */
	@Override
	public int getItemViewType(int position) {

		// Example with pictureNum 9 and 3 pictures: positions 0 to 2 are pictures and position 3
		// is the add cell; with 9 pictures every position is a picture.
		if (pictureList == null || pictureList.size() == 0) {
			return TYPE_ADD;
		} else {
			if (pictureList.size() < pictureNum) {
				if (position < pictureList.size()) {
					return TYPE_PICTURE;
				} else {
					return TYPE_ADD;
				}
			} else if (pictureList.size() >= pictureNum) {
				return TYPE_PICTURE;
			
			}
			
		}

		// Not reached, since the two branches above cover every size.
		return 0;
	}

	/**
	 * Left empty; clicks are handled by listeners set inside getView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}

}
