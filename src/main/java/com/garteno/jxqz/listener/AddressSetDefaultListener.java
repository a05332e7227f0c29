/*
 * Toggles an image view between the choose_on and choose_off drawables on each click, and keeps
 * the current choice as a Boolean in the view's tag.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.ImageView;

import com.garteno.jxqz.R;

/**
 * 选择默认地址的监听器
 */
public class AddressSetDefaultListener implements View.OnClickListener {
	private ImageView chooseImageView;
	public AddressSetDefaultListener(ImageView imageView){
		this.chooseImageView = imageView;
	}
	@Override
	public void onClick(View v) {
		// The tag must already hold a Boolean before the first click, because a null tag fails
		// when it is unboxed.
		if((Boolean)chooseImageView.getTag()){
			chooseImageView.setImageResource(R.drawable.choose_off);
			chooseImageView.setTag(false);
		}else {
			chooseImageView.setImageResource(R.drawable.choose_on);
			chooseImageView.setTag(true);
		}
	}

}
