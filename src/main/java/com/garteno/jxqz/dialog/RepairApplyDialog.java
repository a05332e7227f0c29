/*
 * Dialog shown for a repair application. It displays the repair item after a fixed label and
 * offers a link that opens MyRepairActivity for the home id and then finishes the calling
 * activity. A close icon only dismisses. The two activity constructors accept either
 * RepairApplyActivity or CommunityRepairActivity and store it as BaseActivity, which is all the
 * link needs. The constructor that takes only a theme leaves the activity, id and name unset.
 */
package com.garteno.jxqz.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MyRepairActivity;
import com.garteno.jxqz.activity.RepairApplyActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.module.community.repair.CommunityRepairActivity;

public class RepairApplyDialog extends AlertDialog{

	/**
	 * Used as the Intent context, then finished after MyRepairActivity is started.
	 */
	private BaseActivity applyActivity;
	private String homeId;
	private String itemName;

	public RepairApplyDialog(RepairApplyActivity activity, String id, String jname) {
		super(activity, R.style.NoBorderDialog);
		this.applyActivity = activity;
		this.homeId = id;
		this.itemName = jname;
	}
	public RepairApplyDialog(CommunityRepairActivity activity, String id, String jname) {
		super(activity, R.style.NoBorderDialog);
		this.applyActivity = activity;
		this.homeId = id;
		this.itemName = jname;
	}
	public RepairApplyDialog( Context context,  int themeResId) {
		super(context, themeResId);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_repair_apply);
		initView();
	}
	private void initView() {
		TextView t = (TextView) findViewById(R.id.tv_look);
		t.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, so the dialog does not outlive the activity that is finished
				// below.
				dismiss();
				Intent i = new Intent(applyActivity,MyRepairActivity.class);
				// The home id is passed to MyRepairActivity under the "id" extra.
				i.putExtra("id", homeId);
				applyActivity.startActivity(i);
				applyActivity.finish();
			}
		});
		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView tv_item = (TextView) findViewById(R.id.tv_item);
		tv_item.setText("报修项目："+itemName);
	}

}
