/*
 * Converts dp to pixels and reads resources through the application, and checks card numbers with
 * the Luhn sum.
 */
package com.garteno.jxqz.utils;

import android.content.res.Resources;

import com.garteno.jxqz.base.JxqzApplication;

/**
 * 常用工具：尺寸转换、资源读取、银行卡号校验
 */
public class Tools {

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5,
        // which truncates to 28.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Resources getResources() {
        if (JxqzApplication.getInstance() != null) {
            return JxqzApplication.getInstance().getResources();
        }
        // With no application instance, the system resources are used; these give display metrics
        // but only system resources, not the app's own strings.
        return Resources.getSystem();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * 按 Luhn 算法校验银行卡号（15 到 19 位数字）
     */
    public static boolean checkBankCard(String cardId) {
        if (cardId == null) {
            return false;
        }
        // Spaces are removed first, so numbers typed in groups of four are accepted.
        String card = cardId.replace(" ", "");
        if (!card.matches("\\d{15,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        for (int i = card.length() - 1; i >= 0; i--) {
            int digit = card.charAt(i) - '0';
            // Every second digit from the right is doubled, and 9 is taken off any result above 9,
            // e.g. 8 becomes 16 and then 7.
            if (doubleIt) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
