/*
 * Static helpers for window dimming and masking phone numbers, money formatting between yuan and
 * fen with BigDecimal, and checks for numbers, phone numbers and ID numbers.
 */
package com.garteno.jxqz.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 常用的格式化、校验与界面工具
 */
public class Util {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+(\\.\\d+)?$");

    /**
     * 设置窗口背景透明度（弹窗时变暗，关闭时恢复 1.0）
     */
    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exactly 1 clears the dim flag and any other value sets it, so callers restore the window
        // with 1f.
        if (bgAlpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 显示用的昵称：手机号隐去中间四位，其他原样返回，null 为 ""
     */
    public static String getNickName(String name) {
        if (name == null) {
            return "";
        }
        if (PHONE.matcher(name).matches()) {
            // Keeps the first three and the last four digits, e.g. "13900001111" becomes
            // "139****1111". The name is not trimmed, so numbers padded with spaces stay unmasked.
            return name.substring(0, 3) + "****" + name.substring(7);
        }
        return name;
    }

    /**
     * 金额保留两位小数，例如 "12.5" -> "12.50"；不是数字时原样返回
     */
    public static String intToDouble(String amount) {
        if (amount == null) {
            return "0.00";
        }
        try {
            // Rounds half up, e.g. "12.345" gives "12.35"; text that BigDecimal cannot parse comes
            // back unchanged.
            return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /**
     * 从 code 的第 start 位起取以分为单位的金额，换算成元，例如 ("1250", 0) -> "12.50"
     */
    public static String getMoney(String code, int start) {
        if (code == null || start >= code.length()) {
            return "0.00";
        }
        // Non-digits are dropped, so ("AB1,250", 2) reads "1250" and gives "12.50"; a negative
        // start makes substring throw.
        String fen = code.substring(start).replaceAll("[^0-9]", "");
        if (fen.isEmpty()) {
            return "0.00";
        }
        return new BigDecimal(fen).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 金额保留两位小数
     */
    public static String getAmount(double amount) {
        // valueOf works from the double's decimal text, so 2.675 rounds to "2.68" rather than
        // picking up binary error and giving "2.67".
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 去掉金额前导的 "0." 或 "0"，例如 "0.05" -> "05"，"05" -> "5"
     */
    public static String fen2fen(String money) {
        if (money == null) {
            return "";
        }
        if (money.startsWith("0.")) {
            return money.substring(2);
        }
        // Only one leading zero is removed: "005" gives "05", and a lone "0" is kept.
        if (money.startsWith("0") && money.length() > 1) {
            return money.substring(1);
        }
        return money;
    }

    public static boolean isNumber(String str) {
        // Accepts digits with an optional fraction; signs, "1e3" and ".5" are rejected.
        return str != null && NUMBER.matcher(str.trim()).matches();
    }

    /**
     * 元换算成分，例如 "12.5" -> "1250"
     */
    public static String yuan2fen(String yuan) {
        if (yuan == null) {
            return "0";
        }
        try {
            // Rounds any third decimal, e.g. "12.345" becomes 1234.5 and then "1235"; unparsable
            // text gives "0".
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /**
     * 校验身份证号：15 位数字，或 18 位且校验码正确
     */
    public static boolean isIDCard(String id) {
        if (id == null) {
            return false;
        }
        // Upper-casing lets a final lowercase x pass.
        String card = id.trim().toUpperCase();
        if (card.matches("\\d{15}")) {
            // Fifteen-digit numbers are accepted without any checksum.
            return true;
        }
        if (!card.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * weights[i];
        }
        // The first 17 digits times their weights, summed mod 11, pick the expected last
        // character; e.g. remainder 0 expects '1' and remainder 2 expects 'X'.
        return checks[sum % 11] == card.charAt(17);
    }
}
