/*
 * Shows a small dark rounded box with a spinner and a label, built in code in onCreate. show is
 * overridden so nothing appears when the owner is an activity that is already finishing. The owner
 * context saved at construction is what show checks, and any non-Activity owner goes straight to
 * super.show.
 */
package com.garteno.jxqz.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求时显示的加载框：转圈和"加载中..."，默认点击外部不消失。
 */
public class LoadingDialog extends Dialog {

    /**
     * A Dialog's getContext() can be a theme wrapper around the context passed in, so the
     * instanceof Activity test in show uses this field instead.
     */
    private final Context owner;

    public LoadingDialog(Context context) {
        super(context);
        owner = context;
        // Outside taps do not dismiss it, but back still can, since setCancelable is left at its
        // default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int padding = dp(20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // #CC000000 is black with alpha 0xCC, about 80% opaque.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        root.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));

        TextView textView = new TextView(context);
        textView.setText("加载中...");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(10);
        root.addView(textView, textParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A dim amount of 0 leaves the screen behind undimmed; only the box itself is dark.
            window.setDimAmount(0f);
        }
    }

    /**
     * 页面已经关闭时不再显示
     */
    @Override
    public void show() {
        // Adding a window for a finishing activity can throw BadTokenException, so the call
        // returns early instead.
        if (owner instanceof Activity && ((Activity) owner).isFinishing()) {
            return;
        }
        super.show();
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
