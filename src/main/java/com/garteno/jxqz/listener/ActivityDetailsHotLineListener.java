/*
 * Reads the number from the TextView when it is tapped and opens the dialer with it, or shows a
 * toast when nothing usable remains.
 */
package com.garteno.jxqz.listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Opens the dialer with the activity's consulting number, read from the phone line
 * ("咨询电话：\t<number>"): the part after the colon.
 */
public class ActivityDetailsHotLineListener implements View.OnClickListener {

    private final Activity activity;
    private final TextView phoneTextView;

    public ActivityDetailsHotLineListener(Activity activity, TextView phoneTextView) {
        this.activity = activity;
        this.phoneTextView = phoneTextView;
    }

    @Override
    public void onClick(View v) {
        String text = phoneTextView.getText().toString();
        // Takes the later of a full-width or ASCII colon. For "咨询电话：\t12345" the split gives
        // "12345" once the tab is trimmed, and with no colon both lookups return -1, so the whole
        // text is used.
        int colon = Math.max(text.lastIndexOf('：'), text.lastIndexOf(':'));
        String number = (colon >= 0 ? text.substring(colon + 1) : text).trim();
        if (TextUtils.isEmpty(number) || "null".equals(number)) {
            Toast.makeText(activity, "暂无咨询电话", Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_DIAL only fills in the dialer and needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }
}
