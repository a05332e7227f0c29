/*
 * Builds a bottom-anchored payment-password dialog entirely in code: a title bar with close and
 * forget actions, a PasswordView showing dots, and a three-column keypad. Every key tap goes
 * through onKey. onKey edits the fragment's own password buffer, passes it to PasswordView so the
 * dot count follows it, and calls onInputCompleted once the length reaches passwordCount.
 * setPasswordCount may be called before or after the view exists, because onCreateView applies the
 * stored count whenever it builds a new PasswordView.
 */
package com.example.inputpassword;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.inputpassword.view.PasswordView;

/**
 * Bottom sheet for entering the payment password with an on-screen number pad. When the set
 * number of digits is in, the Callback gets onInputCompleted with them; "忘记密码" and the close
 * mark go to onForgetPassword and onCancel.
 */
public class PasswordKeypad extends DialogFragment {

    /**
     * Sets both the number of cells and the digit limit that onKey enforces; setPasswordCount
     * keeps it at 1 or more.
     */
    private int passwordCount = 6;
    private Callback callback;
    /**
     * Only onKey changes this buffer, apart from the reset in onCreateView; PasswordView is handed
     * the buffer to draw from.
     */
    private final StringBuilder password = new StringBuilder();
    private PasswordView passwordView;

    public PasswordKeypad() {
    }

    public void setPasswordCount(int passwordCount) {
        // A value of 0 or less becomes 1. The value is forwarded only when the view already
        // exists; otherwise onCreateView applies it later.
        this.passwordCount = Math.max(1, passwordCount);
        if (passwordView != null) {
            passwordView.setPasswordCount(this.passwordCount);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog's title area so that only the bar built in onCreateView appears.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Anchors the dialog to the screen bottom at full width and content height, so it
            // looks like a sheet.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Clearing the buffer lets a rebuilt view start empty, which matches the new PasswordView
        // that shows no dots.
        password.setLength(0);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(16);

        LinearLayout bar = new LinearLayout(requireContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        TextView tvClose = text("×", 20, Color.parseColor("#666666"));
        TextView tvTitle = text("请输入支付密码", 16, Color.parseColor("#333333"));
        tvTitle.setGravity(Gravity.CENTER);
        TextView tvForget = text("忘记密码", 14, Color.parseColor("#3b7be4"));
        bar.addView(tvClose);
        // A zero width with weight 1 gives the title all the space between the close and forget
        // marks, so its centered text sits mid-bar.
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(tvForget);
        root.addView(bar);

        passwordView = new PasswordView(requireContext());
        passwordView.setPasswordCount(passwordCount);
        LinearLayout.LayoutParams pvParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pvParams.setMargins(pad, 0, pad, pad);
        root.addView(passwordView, pvParams);

        GridLayout keys = new GridLayout(requireContext());
        keys.setColumnCount(3);
        keys.setBackgroundColor(Color.parseColor("#eeeeee"));
        // Twelve labels in three columns make four rows. The empty label becomes a gray filler
        // with no listener to the left of 0, and "删除" deletes.
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        // Each key is a third of the screen minus 2 px to leave room for its 1 px margins; on a
        // 1080 px screen that is 358 + 2 = 360 per column.
        int keyWidth = getResources().getDisplayMetrics().widthPixels / 3;
        for (final String label : labels) {
            TextView key = text(label, 20, Color.parseColor("#333333"));
            key.setGravity(Gravity.CENTER);
            key.setBackgroundColor(label.isEmpty() ? Color.parseColor("#eeeeee") : Color.WHITE);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = keyWidth - 2;
            params.height = dp(54);
            params.setMargins(1, 1, 1, 1);
            if (!label.isEmpty()) {
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(label);
                    }
                });
            }
            keys.addView(key, params);
        }
        root.addView(keys);

        // With no callback the close mark dismisses the dialog itself; with a callback, closing is
        // left to onCancel.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                } else {
                    dismiss();
                }
            }
        });
        // Without a callback this mark does nothing.
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onForgetPassword();
                }
            }
        });
        return root;
    }

    /**
     * A delete on an empty buffer is ignored, and digits beyond passwordCount are dropped. The
     * completion check still runs after every key, so with count 6 and six digits entered,
     * pressing another digit calls onInputCompleted again with the same six digits.
     */
    private void onKey(String label) {
        if ("删除".equals(label)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (password.length() < passwordCount) {
            password.append(label);
        }
        passwordView.setPassword(password);
        if (password.length() == passwordCount && callback != null) {
            callback.onInputCompleted(password.toString());
        }
    }

    private TextView text(String value, int sp, int color) {
        TextView tv = new TextView(requireContext());
        tv.setText(value);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    /**
     * Truncates toward zero; at density 3, dp(16) gives 48 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
