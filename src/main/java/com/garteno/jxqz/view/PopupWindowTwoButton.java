/*
 * Builds a centred two-button message popup in code and shows it at once from the constructor,
 * over the activity's decor view. The content is the message, a 1px rule, and a row with cancel
 * and ok split by a 1px divider. No click actions are set here: callers fetch the buttons through
 * the getters and attach their own. Since it shows itself on creation, it needs an activity whose
 * window is already showing.
 */
package com.garteno.jxqz.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Centred popup, shown as soon as it is made, telling that the new password equals the old one,
 * with a "重新输入" (ok) and a "取消" (cancel) button whose actions the caller sets.
 */
public class PopupWindowTwoButton extends PopupWindow {

    private final TextView tv_ok;
    private final TextView tv_cancel;

    public PopupWindowTwoButton(Activity activity) {
        super(activity);
        // Message padding of 20dp on all sides.
        int pad = dp(activity, 20);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // White panel with 8dp rounded corners.
        bg.setCornerRadius(dp(activity, 8));
        content.setBackground(bg);

        TextView tvMessage = new TextView(activity);
        tvMessage.setText("新密码不能与原密码相同");
        tvMessage.setTextColor(Color.parseColor("#333333"));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(pad, pad, pad, pad);
        content.addView(tvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#eeeeee"));
        // Height of 1 is a raw pixel, not dp.
        content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        tv_cancel = button(activity, "取消", Color.parseColor("#666666"));
        tv_ok = button(activity, "重新输入", Color.parseColor("#e43b3b"));
        // Width 0 with weight 1 splits the row equally between the two buttons, each 48dp tall.
        buttons.addView(tv_cancel, new LinearLayout.LayoutParams(0, dp(activity, 48), 1));
        View divider = new View(activity);
        divider.setBackgroundColor(Color.parseColor("#eeeeee"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(tv_ok, new LinearLayout.LayoutParams(0, dp(activity, 48), 1));
        content.addView(buttons);

        setContentView(content);
        // Four fifths of the screen width. On a 1080px screen that is 864px, with integer
        // division.
        setWidth(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input while shown.
        setFocusable(true);
        setOutsideTouchable(false);
        // A transparent window background, so only the rounded white panel is visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View anchor = activity.getWindow().getDecorView();
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Shared look for both buttons: centred text at 16sp in the given colour.
     */
    private static TextView button(Activity activity, String text, int color) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public TextView getTv_ok() {
        return tv_ok;
    }

    public TextView getTv_cancel() {
        return tv_cancel;
    }

    private static int dp(Activity activity, int value) {
        // Turns dp into pixels, cutting off the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
