/*
 * Asks the user to confirm clearing the information they entered. The clearing itself is done by
 * the caller's Handler when it receives message 1. Cancel only closes the dialog.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.BackMoneyActivity;

/**
 * 描述：清除所填信息弹窗
 */

public class DeleteBackDialog extends Dialog implements View.OnClickListener {

    private TextView dialog_count_input_cancel;
    private TextView dialog_count_input_sure;
    private TextView tv_content;
    /**
     * Caller-supplied handler, and the dialog's only way to report a confirmed clear.
     */
    private Handler handler;
    private BackMoneyActivity backMoneyActivity;

    public DeleteBackDialog(BackMoneyActivity backMoneyActivity, Handler handler) {
        super(backMoneyActivity, R.style.Dialog);
        this.backMoneyActivity = backMoneyActivity;
        this.handler=handler;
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
                this.dismiss();
                break;
            case R.id.dialog_count_input_sure:
                // The message is queued and handled later on the handler's looper, so the clearing
                // runs after this dialog has dismissed.
                handler.sendEmptyMessage(1);
                this.dismiss();
                break;
        }
    }
}
