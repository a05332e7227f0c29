/*
 * Bottom sheet offering two ways to get a picture for the owning Activity: an album pick through
 * ACTION_GET_CONTENT, or a camera capture written to the Uri given at construction. Both start an
 * activity for a result using the public request codes, so the Activity's onActivityResult has to
 * match on those codes. The dialog dismisses after any click, including the back button.
 */
package com.garteno.jxqz.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.garteno.jxqz.R;

/**
 * class for pick picture from album or from camera
 *
 */
public class SelectPicturesDialog extends Dialog implements View.OnClickListener {
	/**
	 * Request codes that the caller compares in onActivityResult to tell an album pick from a
	 * camera capture.
	 */
	public static final int PHOTO_PICKED_WITH_DATA = 3021;
	public static final int CAMERA_WITH_DATA = 3023;
	private Activity activity;
	/**
	 * Output target passed to the camera app as EXTRA_OUTPUT.
	 */
	private Uri filePath;

	public SelectPicturesDialog(Activity activity, Uri filePath) {
		super(activity, R.style.DialogSelectPicturesButton);
		this.activity = activity;
		this.filePath = filePath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_pictures);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.dialog_select_pictures_back_button).setOnClickListener(this);
		findViewById(R.id.dialog_select_pictures_from_album_selection_button).setOnClickListener(this);
		findViewById(R.id.dialog_select_pictures_photograph_button).setOnClickListener(this);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_select_pictures_from_album_selection_button:
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					// If no app handles the intent, the ActivityNotFoundException is caught and a
					// no_photo_selector toast is shown.
					activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
				} catch (ActivityNotFoundException anfe) {
					Toast.makeText(activity, activity.getString(R.string.no_photo_selector),
							Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.dialog_select_pictures_photograph_button:
				// Storage is checked here and again in openCamera, so the not_sd toast appears
				// whenever external storage is not mounted.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					openCamera();
				} else {
					Toast.makeText(activity, R.string.not_sd, Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}
		// Dismiss runs after every branch, including the back button that lands in default.
		dismiss();
	}

	protected void openCamera() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes the captured image to filePath, so the caller reads the result
			// from that Uri.
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, filePath);
			try {
				activity.startActivityForResult(getImageByCamera, CAMERA_WITH_DATA);
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(activity, activity.getString(R.string.no_photo_selector),
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, R.string.not_sd, Toast.LENGTH_LONG).show();
		}
	}
}
