/*
 * Handles item taps in a RecyclerView: position 0 does nothing, and any other position opens
 * ActivityDetailsActivity.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.ActivityDetailsActivity;
import com.garteno.jxqz.base.BaseActivity;

public class SponsorActionRecyclerViewListener implements RecyclerItemClickListener.OnItemClickListener {

	private BaseActivity baseActivity;

	public SponsorActionRecyclerViewListener(BaseActivity baseActivity) {

		this.baseActivity = baseActivity;
	}

	@Override
	public void onItemClick(View view, int position) {
		if (position == 0) {
		} else {
			// No position or item data is put in the Intent, so every item opens the same screen.
			Intent intent = new Intent(baseActivity, ActivityDetailsActivity.class);
			baseActivity.startActivity(intent);
		}
	}

}
