/*
 * Shows the about page titled 关于聚财宝 and opens JCBEarningsCalculate through ABAppUtil.moveTo when
 * its top image is tapped.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.ABAppUtil;

public class AboutJCBActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_jcb);
		setTitle("关于聚财宝");

		// The image with a share-style id is used here only as the way into the calculator screen.
		ImageView rl_share = (ImageView) findViewById(R.id.activity_invitation_detail_share);
		rl_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ABAppUtil.moveTo(AboutJCBActivity.this, JCBEarningsCalculate.class);
			}

		});


	}

}
