/*
 * Bottom-anchored dialog that lists a given set of strings in a grid, under a heading that shows
 * the passed-in count. The close icon or rl_bg dismisses it.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CommonAdapter;
import com.garteno.jxqz.adapter.ViewHolder;

import java.util.List;

public class RobJoinDialog extends Dialog implements View.OnClickListener {
	private GridView gv_join;
	private CommonAdapter<String> adapter;
	private Context context;
	private TextView tv_join_number;
	private List<String> list;
	private String count;

	public RobJoinDialog(Context mContext, String join_once, List<String> list) {
		super(mContext, R.style.DialogRobSelect);
		this.context = mContext;
		this.list = list;
		// join_once is used only in the heading text and is not compared with the list size.
		this.count = join_once;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rob_join);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.iv_command_close).setOnClickListener(this);
		findViewById(R.id.rl_bg).setOnClickListener(this);
		// rl_child_bg is registered but has no case in onClick, so its taps do nothing.
		findViewById(R.id.rl_child_bg).setOnClickListener(this);
		getWindow().setGravity(Gravity.BOTTOM);
		gv_join = (GridView) findViewById(R.id.gv_join);
		tv_join_number = (TextView) findViewById(R.id.tv_join_number);
		tv_join_number.setText("参与号码 " + "(" + count + "人次)");
		setList();
	}

	/**
	 * Builds the adapter on the first call and binds it to the grid. A later call would only call
	 * notifyDataSetChanged, but in this class it runs once, from onCreate.
	 */
	private void setList() {
		if (adapter == null) {
			adapter = new CommonAdapter<String>(context, list, R.layout.item_rob_join) {
				// Each cell shows one list string as it is.
				@Override
				public void convert(ViewHolder holder, String item) {
					TextView tv_join = (TextView) holder.getView(R.id.item_tv_join);
					tv_join.setText(item);
				}
			};
			gv_join.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_command_close:
			case R.id.rl_bg:
				dismiss();
				break;
		}
	}
}
