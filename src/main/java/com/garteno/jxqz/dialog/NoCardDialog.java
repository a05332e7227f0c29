/*
 * Shows a caller-supplied message with cancel and confirm buttons; confirm closes the dialog and
 * opens FaceBidingBankActivity, cancel only closes it.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.FaceBidingBankActivity;
import com.garteno.jxqz.utils.ABAppUtil;

public class NoCardDialog extends Dialog implements View.OnClickListener {
    private TextView dialog_count_input_cancel;
    private TextView dialog_count_input_sure;
    private Context context;
    private TextView tv_content;
    private String str;

    /**
     * Leaves context and str unset; the two-argument constructor supplies both the message and the
     * context that confirm navigates from.
     */
    public NoCardDialog(Context context) {
        super(context);
    }

    public NoCardDialog(Context context, String str) {
        super(context, R.style.Dialog);
        this.context = context;
        this.str = str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);
        dialog_count_input_cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
        dialog_count_input_cancel.setOnClickListener(this);
        dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // A null str, as left by the one-argument constructor, shows an empty message.
        tv_content.setText(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_count_input_cancel:
                dismiss();
                break;
            case R.id.dialog_count_input_sure:
                // The dialog is closed first, then the new screen is started from the context
                // captured at construction.
                dismiss();
                ABAppUtil.moveTo(context, FaceBidingBankActivity.class);
                break;
            default:
                break;
        }
    }
}
