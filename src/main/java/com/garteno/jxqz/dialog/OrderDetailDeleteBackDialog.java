/*
 * Asks whether to clear the filled-in information. Confirm posts message 1 to the handler supplied
 * by ORderDetailBackMoneyActivity, leaving the clearing to whatever handles that message; cancel
 * only closes the dialog.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ORderDetailBackMoneyActivity;

public class OrderDetailDeleteBackDialog extends Dialog implements View.OnClickListener {
    private TextView dialog_count_input_cancel;
    private TextView dialog_count_input_sure;
    private TextView tv_content;
    private ORderDetailBackMoneyActivity backMoneyActivity;
    /**
     * Handler supplied by the caller; it must be non-null, since confirm sends to it without a
     * check.
     */
    private Handler handler;

    public OrderDetailDeleteBackDialog(ORderDetailBackMoneyActivity context, Handler mhandler) {
        super(context, R.style.Dialog);
        this.backMoneyActivity = context;
        this.handler = mhandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);
        dialog_count_input_cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
        dialog_count_input_cancel.setOnClickListener(this);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText("您确定要清除所填信息吗？");

        dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_count_input_cancel:
                dismiss();
                break;
            case R.id.dialog_count_input_sure:
                // The message is sent before dismiss, and Handler delivers it later on its looper,
                // so the handler's work runs after this click returns.
                handler.sendEmptyMessage(1);
                dismiss();
                break;
        }
    }
}
