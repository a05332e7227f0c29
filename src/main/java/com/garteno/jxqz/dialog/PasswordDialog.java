/*
 * Modal dialog that shows an amount and a password entry and passes the entered password to a
 * listener supplied by the caller. The constructor blocks the back key and outside taps, so the
 * cancel button is the way out. onCreate finds the views, gives the password view focus and shows
 * the price converted by Util.intToDouble with a ¥ prefix. On confirm, a six-character password
 * goes to OnItemClickListener.onItemClick; any other length clears the entry and shows a long
 * toast. A valid entry does not dismiss the dialog itself.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.utils.Util;
import com.garteno.jxqz.view.GridPasswordView;

public class PasswordDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnItemClickListener listener;
    private String price;
    private TextView tv_sure;
    private TextView tv_cancle;
    private TextView tv_price;
    private GridPasswordView gv_pass;

    public PasswordDialog(Context context, String price, OnItemClickListener listener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.price = price;
        this.listener = listener;
        // With both set, neither the back key nor a tap outside closes the dialog; only the cancel
        // button's dismiss does.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password_wallet);
        tv_cancle = (TextView) findViewById(R.id.dialog_count_input_cancel);
        tv_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        tv_price = (TextView) findViewById(R.id.tv_card);
        tv_sure.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        gv_pass = (GridPasswordView) findViewById(R.id.activity_set_password);
        // Focus is requested so the password view is ready for input as soon as the dialog
        // appears.
        gv_pass.setFocusable(true);
        gv_pass.requestFocus();
        tv_price.setText("¥" + Util.intToDouble(price));
    }

    /**
     * The view accessors return null until onCreate has run. The setters replace only the field,
     * not the view in the layout.
     */
    public TextView getTv_sure() {
        return tv_sure;
    }

    public void setTv_sure(TextView tv_sure) {
        this.tv_sure = tv_sure;
    }

    public TextView getTv_cancle() {
        return tv_cancle;
    }

    public void setTv_cancle(TextView tv_cancle) {
        this.tv_cancle = tv_cancle;
    }

    public TextView getTv_price() {
        return tv_price;
    }

    public void setTv_price(TextView tv_price) {
        this.tv_price = tv_price;
    }

    public GridPasswordView getGv_pass() {
        return gv_pass;
    }

    public void setGv_pass(GridPasswordView gv_pass) {
        this.gv_pass = gv_pass;
    }

    /**
     * Called only with a password exactly six characters long.
     */
    public interface OnItemClickListener {
        public void onItemClick(String pwd);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_count_input_cancel:
                dismiss();
                break;
            case R.id.dialog_count_input_sure:
                String pwd = gv_pass.getPassWord();
                // Exactly six characters are accepted. Shorter or longer input is cleared and
                // rejected with a toast, without calling the listener.
                if (pwd.length() == 6) {
                    listener.onItemClick(pwd);
                } else {
                    gv_pass.clearPassword();
                    Toast.makeText(context, "密码输入有误", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
