/*
 * Reuses the cancel-order layout and its button ids, changing only the text. With an empty or null
 * number, the text says there is no phone number and confirm just closes the dialog.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;

/**
 * Asks whether to call the given number; "确定" opens the dialer with it filled in.
 */
public class PhoneDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private final String phone;

    public PhoneDialog(Context context, String phone) {
        super(context, R.style.Dialog);
        this.context = context;
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(TextUtils.isEmpty(phone) ? "暂无联系电话" : "拨打电话：" + phone);
        findViewById(R.id.dialog_count_input_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_count_input_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dial intent is built only when a number exists; cancel, and confirm with no number,
        // both fall through to dismiss.
        if (v.getId() == R.id.dialog_count_input_sure && !TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // NEW_TASK lets the dialer start even when context is not an Activity, for example an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        dismiss();
    }
}
