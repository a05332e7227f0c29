/*
 * Asks for a six-character payment password beneath a masked card number and hands a valid entry
 * back to the activity that opened the dialog. Each constructor sets exactly one of the two
 * activity fields. onClick checks bankDetailActivity first and otherwise uses
 * bankCardDetailActivity, both to finish the activity on cancel and to deliver the password
 * through setPassWord.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.BankCardDetailActivity;
import com.garteno.jxqz.activity.BankDetailActivity;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.GridPasswordView;

public class BalancePasswordDialog extends Dialog implements View.OnClickListener {

	private BankCardDetailActivity bankCardDetailActivity;
	public GridPasswordView activity_set_password;
	public TextView tv_card;
	private String card;

	public BalancePasswordDialog(BankCardDetailActivity bankCardDetailActivity, String card) {
		super(bankCardDetailActivity, R.style.Dialog);
		this.bankCardDetailActivity = bankCardDetailActivity;
		this.card = card;
	}

	/** The older bank-card screen, BankDetailActivity, opens the same dialog. */
	private BankDetailActivity bankDetailActivity;

	public BalancePasswordDialog(BankDetailActivity bankDetailActivity, String card) {
		super(bankDetailActivity, R.style.Dialog);
		this.bankDetailActivity = bankDetailActivity;
		this.card = card;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_password_card);
		findViewById(R.id.dialog_count_input_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_count_input_sure).setOnClickListener(this);
		activity_set_password = (GridPasswordView) findViewById(R.id.activity_set_password);
		activity_set_password.setFocusable(true);
		// Focus goes to the password grid so input can start as soon as the dialog appears.
		activity_set_password.requestFocus();
		tv_card = (TextView) findViewById(R.id.tv_card);
		try {
			// Keeps the first length-15 characters, adds the mask, then the last 3 characters.
			// Example: a 19-character number keeps characters 0 to 3 and 16 to 18. A number
			// shorter than 15 characters, or a null one, throws here; the exception is caught and
			// the text below is set unmasked.
			card = card.substring(0, card.length() - 15) + "**** **** **** " + card.substring(card.length() - 3, card.length());
		} catch (Exception e) {
			e.printStackTrace();
		}

		tv_card.setText(card);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_count_input_cancel:
			dismiss();
			// Cancelling also finishes whichever activity opened the dialog.
			if (bankDetailActivity != null) bankDetailActivity.finish(); else bankCardDetailActivity.finish();
			break;
		case R.id.dialog_count_input_sure:
			String passWord = activity_set_password.getPassWord();

			// Any entry that is not exactly 6 characters is rejected with a toast, and the dialog
			// stays open.
			if (passWord.length() == 6) {
				String padl = "";
				int uLen = User.getInstance().getUserid().length();

				for (int i = 0; i < 12 - uLen; i++) {
					padl = padl + "0";
				}
				if (bankDetailActivity != null) bankDetailActivity.setPassWord(passWord); else bankCardDetailActivity.setPassWord(passWord);
			} else {
				Toast.makeText(getContext(), "密码输入有误", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}

	}
}
