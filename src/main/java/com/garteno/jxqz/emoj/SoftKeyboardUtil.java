/*
 * Static helpers that hide or show the soft keyboard through the system InputMethodManager; each
 * catches and prints any exception rather than passing it to the caller.
 */
package com.garteno.jxqz.emoj;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyboardUtil {
    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param activity
     */
    public static void hidenInputMethod(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // The window token comes from the currently focused view; if nothing has focus,
                // getCurrentFocus returns null and the resulting exception is caught below.
                imm.hideSoftInputFromWindow(activity
                        .getCurrentFocus().getApplicationWindowToken(), 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInputMethod(EditText aEditText) {
        // toggleSoftInput flips the keyboard's current state, so this can also hide a keyboard
        // that is already up; the EditText only supplies the Context.
        try {
            ((InputMethodManager) aEditText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
