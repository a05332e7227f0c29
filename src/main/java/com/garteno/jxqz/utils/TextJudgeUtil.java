/*
 * Validates input text: mobile numbers, required fields and character classes. Failed checks show
 * an AutoDialog prompt. It also adds an input filter that strips special characters as they are
 * typed.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.dialog.AutoDialog;

import java.util.regex.Pattern;

/**
 * 输入内容的校验
 */
public class TextJudgeUtil {

    /**
     * Eleven digits, starting with 1, with a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\s]");

    /**
     * 输入框内容是否为手机号
     */
    public static boolean isMobile(Context context, TextView textView) {
        // Surrounding spaces are trimmed before matching; a null view is not a mobile number.
        return textView != null && MOBILE.matcher(textView.getText().toString().trim()).matches();
    }

    /**
     * 输入框内容是否为手机号，不是时弹窗提示
     */
    public static boolean isMobileDialog(Context context, TextView textView) {
        if (isMobile(context, textView)) {
            return true;
        }
        new AutoDialog(context).setContent("请输入正确的手机号").show();
        return false;
    }

    /**
     * 输入框有内容时返回 true；为空时提示"请输入" + name 并返回 false
     */
    public static boolean isEmpty(Context context, TextView textView, String name) {
        if (textView != null && textView.getText().toString().trim().length() > 0) {
            return true;
        }
        // A null name gives a generic prompt, and a name that already starts with "请" is shown as
        // it is.
        String tip = name == null ? "请输入内容" : (name.startsWith("请") ? name : "请输入" + name);
        new AutoDialog(context).setContent(tip).show();
        return false;
    }

    public static boolean hasLowerLetter(String text) {
        // matches needs the whole string to match, hence the .* on both sides.
        return text != null && text.matches(".*[a-z].*");
    }

    public static boolean hasUppercaseLetter(String text) {
        return text != null && text.matches(".*[A-Z].*");
    }

    public static boolean hasNum(String text) {
        return text != null && text.matches(".*\\d.*");
    }

    /**
     * 禁止输入空格和特殊字符，保留输入框原有的过滤器
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Each typed or pasted character is tested on its own, so whitespace and the
                    // listed ASCII and full-width punctuation are dropped, e.g. pasting "a b!"
                    // inserts "ab".
                    if (!SPECIAL.matcher(String.valueOf(c)).matches()) {
                        sb.append(c);
                    }
                }
                // Null tells the framework to accept the input unchanged; a shorter string
                // replaces it.
                return sb.length() == end - start ? null : sb.toString();
            }
        };
        InputFilter[] old = editText.getFilters();
        // The new array is one longer, so filters already set, such as a length limit, still run
        // before this one.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
