/*
 * Bottom-anchored quantity picker for joining one period of an item. It shows the passed-in
 * picture, name, period and remaining join count, and lets the user set a count with preset
 * buttons or plus and minus. Each change rewrites three TextViews and the number and money strings
 * together, with money always the count followed by ".00". On submit the shown count is checked
 * against the remaining joins: it is clamped, refused with a toast, or sent with the item details
 * to RobSureOrderActivity, after which the dialog closes.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yyg.RobSureOrderActivity;
import com.garteno.jxqz.utils.ImageLoader;

public class RobCommandDialog extends Dialog implements View.OnClickListener {
	private ImageView iv_command_picture;
	private TextView tv_command_name, tv_command_number, tv_join_again, tv_join_number, tv_print_number, tv_total_money;
	private Context context;
	/**
	 * Constructor arguments are kept as given. commane_join must parse as an int, because the
	 * submit check calls Integer.parseInt on it.
	 */
	private String commane_image, commane_id, commane_name, commane_periot, commane_join;
	/**
	 * These are the values sent on submit. They start at one unit for 1.00 and are rewritten with
	 * the count text on every change.
	 */
	private String number = "1", money = "1.00";

	public RobCommandDialog(Context mContext, String image, String id, String name, String periot, String joinAgain) {
		super(mContext, R.style.DialogRobSelect);
		this.context = mContext;
		commane_image = image;
		commane_id = id;
		commane_name = name;
		commane_periot = periot;
		commane_join = joinAgain;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rob_command);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.iv_command_close).setOnClickListener(this);
		findViewById(R.id.tv_join_five).setOnClickListener(this);
		findViewById(R.id.tv_join_ten).setOnClickListener(this);
		findViewById(R.id.tv_join_twenty).setOnClickListener(this);
		findViewById(R.id.iv_reduce_number).setOnClickListener(this);
		findViewById(R.id.iv_add_number).setOnClickListener(this);
		// rl_child_bg gets this listener but falls to the default branch, so tapping it does
		// nothing. rl_bg closes the dialog, the same as the close icon.
		findViewById(R.id.rl_bg).setOnClickListener(this);
		findViewById(R.id.rl_child_bg).setOnClickListener(this);
		findViewById(R.id.bt_submit_buy).setOnClickListener(this);
		getWindow().setGravity(Gravity.BOTTOM);
		iv_command_picture = (ImageView) findViewById(R.id.iv_command_picture);
		ImageLoader.displayImage(commane_image, iv_command_picture);
		tv_print_number = (TextView) findViewById(R.id.tv_print_number);
		tv_join_number = (TextView) findViewById(R.id.tv_join_number);
		tv_total_money = (TextView) findViewById(R.id.tv_total_money);
		tv_command_name = (TextView) findViewById(R.id.tv_command_name);
		tv_command_name.setText(commane_name);
		tv_command_number = (TextView) findViewById(R.id.tv_command_number);
		tv_command_number.setText("第" + commane_periot + "期");
		tv_join_again = (TextView) findViewById(R.id.tv_join_again);
		tv_join_again.setText("您本期还可以参与" + commane_join + "次");

	}

	@Override
	public void onClick(View v) {
		// The preset cases set the count outright, for example the ten button gives number "10"
		// and money "10.00". The views and fields are updated in the same step.
		switch (v.getId()) {
			case R.id.tv_join_five:
				tv_join_number.setText("参与号码 " + "(5人次)");
				tv_print_number.setText("5");
				tv_total_money.setText("¥5.00");
				this.number = "5";
				this.money = "5.00";
				break;
			case R.id.tv_join_ten:
				tv_join_number.setText("参与号码 " + "(10人次)");
				tv_print_number.setText("10");
				tv_total_money.setText("¥10.00");
				this.number = "10";
				this.money = "10.00";
				break;
			case R.id.tv_join_twenty:
				tv_join_number.setText("参与号码 " + "(20人次)");
				tv_print_number.setText("20");
				tv_total_money.setText("¥20.00");
				this.number = "20";
				this.money = "20.00";
				break;
			case R.id.iv_reduce_number:
				// The count is read back from tv_print_number, so the displayed text is the
				// working value. Decrement stops at 1, so a tap while showing 1 changes nothing.
				if (Integer.parseInt(tv_print_number.getText().toString()) > 1) {
					tv_print_number.setText((Integer.parseInt(tv_print_number.getText().toString()) - 1) + "");
					tv_join_number.setText("参与号码 " + "(" + tv_print_number.getText().toString() + "人次)");
					tv_total_money.setText("¥" + tv_print_number.getText().toString() + ".00");
					this.number = tv_print_number.getText().toString();
					this.money = tv_print_number.getText().toString() + ".00";
				}
				break;
			case R.id.iv_add_number:
				// Increment has no upper limit here. The submit branch enforces the remaining join
				// count.
				tv_print_number.setText((Integer.parseInt(tv_print_number.getText().toString()) + 1) + "");
				tv_join_number.setText("参与号码 " + "(" + tv_print_number.getText().toString() + "人次)");
				tv_total_money.setText("¥" + tv_print_number.getText().toString() + ".00");
				this.number = tv_print_number.getText().toString();
				this.money = tv_print_number.getText().toString() + ".00";
				break;
			case R.id.bt_submit_buy:
				// Count above the remaining joins while some remain: for example, count 7 with
				// commane_join "5" resets the views to 5 and money to "5.00" and shows a toast. It
				// does not submit, so the user must tap again.
				if (Integer.parseInt(tv_print_number.getText().toString()) > Integer.parseInt(commane_join) && Integer.parseInt(commane_join) > 0) {
					Toast.makeText(context, "您本期还可以参与" + commane_join + "次", Toast.LENGTH_LONG).show();
					tv_print_number.setText(commane_join);
					tv_join_number.setText("参与号码 " + "(" + commane_join + "人次)");
					tv_total_money.setText("¥" + commane_join + ".00");
					this.number = tv_print_number.getText().toString();
					this.money = tv_print_number.getText().toString() + ".00";
				} else if (Integer.parseInt(tv_print_number.getText().toString()) > Integer.parseInt(commane_join) && Integer.parseInt(commane_join) < 1) {
					// Count above the remaining joins with none left (commane_join "0" or below):
					// only the toast is shown, and the count and money stay unchanged.
					Toast.makeText(context, "您本期还可以参与" + commane_join + "次", Toast.LENGTH_LONG).show();
				} else {
					// Count at most the remaining joins. The item fields, the count text, number
					// and money go to the confirm screen, then the dialog is dismissed.
					Intent rob = new Intent(context, RobSureOrderActivity.class);
					rob.putExtra("commane_icon", commane_image);
					rob.putExtra("commane_id", commane_id);
					rob.putExtra("commane_partin", tv_print_number.getText().toString());
					rob.putExtra("commane_name", commane_name);
					rob.putExtra("commane_periot", commane_periot);
					rob.putExtra("commane_number", this.number);
					rob.putExtra("commane_money", this.money);
					context.startActivity(rob);
					dismiss();
				}
				break;
			case R.id.iv_command_close:
			case R.id.rl_bg:
				dismiss();
				break;
			default:
				break;
		}
	}
}
