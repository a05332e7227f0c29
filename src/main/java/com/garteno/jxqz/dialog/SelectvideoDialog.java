/*
 * Bottom sheet that routes to one of two screens through ABAppUtil.moveTo. The album button opens
 * ReleaseMyActiveActivity and the photograph button opens IWantSayVideoActivity; any click then
 * dismisses the dialog.
 */
package com.garteno.jxqz.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ReleaseMyActiveActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.video.IWantSayVideoActivity;

public class SelectvideoDialog extends Dialog implements View.OnClickListener{
	private Activity activity;
	/**
	 * When false, the album button is hidden and gets no listener, leaving only the photograph and
	 * back buttons.
	 */
	private boolean flag=true;
	public SelectvideoDialog(Activity activity,boolean flag) {
		super(activity, R.style.DialogSelectPicturesButton);
		this.activity=activity;
		this.flag=flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_video);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.dialog_select_pictures_back_button).setOnClickListener(this);
		if(flag){
		findViewById(R.id.dialog_select_pictures_from_album_selection_button).setOnClickListener(this);}
		else {
			findViewById(R.id.dialog_select_pictures_from_album_selection_button).setVisibility(View.GONE);
		}
		findViewById(R.id.dialog_select_pictures_photograph_button).setOnClickListener(this);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_select_pictures_from_album_selection_button:
				ABAppUtil.moveTo(activity, ReleaseMyActiveActivity.class);
				break;
			case R.id.dialog_select_pictures_photograph_button:
				ABAppUtil.moveTo(activity, IWantSayVideoActivity.class);

				break;
			default:
				break;
		}
		// The back button reaches the default branch and only dismisses.
		dismiss();
	}
}
