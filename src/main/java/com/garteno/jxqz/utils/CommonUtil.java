/*
 * Sets up a view so that a tap opens the phone dialer with a number cleaned from free text, or
 * shows a toast when no number is left.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * 通用操作
 */
public class CommonUtil {

    /**
     * 给 view 设置点击事件：点击后打开拨号界面，号码取 phone 中的数字（可带"电话："等前缀）。
     */
    public static void callPhone(View view, final String phone, final Context context) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps only digits, '+' and '-', so "Tel: +86 10-1234" becomes "+8610-1234". The
                // cleaning runs on each tap, not when the listener is set.
                String number = phone == null ? "" : phone.replaceAll("[^0-9+\\-]", "");
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(context, "暂无联系电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_DIAL only fills in the dialer and does not place the call. NEW_TASK lets
                // this start from a non-Activity context such as the application.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
