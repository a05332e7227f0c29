/*
 * Static helpers used across screens. They start activities with typed extras, hide or show the
 * soft keyboard, prompt for login, clear the saved login, check location providers, switch which
 * launcher alias is enabled, and size a ListView to fit all its rows. Helpers that take no Context
 * use the application instance and do nothing when it is null.
 */
package com.garteno.jxqz.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.base.JxqzApplication;

import java.io.Serializable;

/**
 * 应用常用操作：页面跳转、软键盘、登录提示、退出登录、切换桌面图标等。
 */
public class ABAppUtil {

    /**
     * 可切换的桌面图标（activity-alias）名称前缀，序号 0 起
     */
    public static final String ICON_ALIAS_PREFIX = "com.garteno.jxqz.Icon";
    /**
     * Aliases are named from ICON_ALIAS_PREFIX+0 to ICON_ALIAS_PREFIX+4.
     */
    public static final int ICON_ALIAS_COUNT = 5;

    /**
     * 跳转页面，extras 依次为 键, 值, 键, 值 ……
     */
    private static void move(Context context, Class<?> cls, Object... extras) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            putExtra(intent, String.valueOf(extras[i]), extras[i + 1]);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 按值的类型放入 Intent
     */
    private static void putExtra(Intent intent, String key, Object value) {
        if (value == null) {
            intent.putExtra(key, (String) null);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (long) (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (double) (Double) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (float) (Float) value);
        } else if (value instanceof Bundle) {
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            intent.putExtra(key, value.toString());
        }
    }

    /**
     * The fixed-arity overloads keep keys typed as String and always pass complete key/value pairs
     * to move.
     */
    public static void moveTo(Context context, Class<?> cls) {
        move(context, cls);
    }

    public static void moveTo(Context context, Class<?> cls, String key, Object value) {
        move(context, cls, key, value);
    }

    public static void moveTo(Context context, Class<?> cls, String key1, Object value1, String key2, Object value2) {
        move(context, cls, key1, value1, key2, value2);
    }

    public static void moveTo(Context context, Class<?> cls, String key1, Object value1, String key2, Object value2,
                              String key3, Object value3) {
        move(context, cls, key1, value1, key2, value2, key3, value3);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏当前获得焦点的输入框的软键盘
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window token.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(activity, view);
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Making the view focusable first lets requestFocus succeed on views that are not
        // focusable by default. The keyboard is requested with SHOW_IMPLICIT.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 未登录提示，确定后进入登录页。title 只取第一个，没有时为"未登录"。
     */
    public static void loginActivity(final Activity activity, String... title) {
        // Skips finishing activities, since adding a dialog to a closing window can fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title.length == 0 ? "未登录" : title[0])
                .setMessage("是否去登录")
                .setCancelable(true)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        moveTo(activity, LoginActivity.class);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 退出登录：清空当前用户和本地保存的用户信息与 token
     */
    public static void loginOut() {
        // Clears the in-memory user, then removes the "userInfo" and "user_token" keys. apply()
        // writes the preferences asynchronously.
        User.clear();
        Context context = JxqzApplication.getInstance();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(SharePreferenceUtil.FILE_NAME, Context.MODE_PRIVATE);
            sp.edit().remove("userInfo").remove("user_token").apply();
        }
    }

    /**
     * GPS 或网络定位是否打开
     */
    public static boolean isGpsEnable() {
        Context context = JxqzApplication.getInstance();
        if (context == null) {
            return false;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // Returns true when either GPS or network location is enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 启用第 index 个桌面图标，停用其余的
     */
    public static void enableComponent(int index) {
        Context context = JxqzApplication.getInstance();
        if (context == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < ICON_ALIAS_COUNT; i++) {
            ComponentName component = new ComponentName(context, ICON_ALIAS_PREFIX + i);
            int state = i == index ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            // Each alias is wrapped separately, so one failure does not stop the rest from being
            // updated.
            try {
                pm.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
            } catch (Exception e) {
                // 清单中没有这个图标时跳过
                e.printStackTrace();
            }
        }
    }

    /**
     * 让嵌在滚动布局中的 ListView 按全部子项的高度显示
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth() : 0,
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView creates a fresh row view for each position, just to
            // measure it.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividers = listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        if (params == null) {
            // A list that has no layout params yet gets match-parent width.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight + dividers);
        } else {
            params.height = totalHeight + dividers;
        }
        listView.setLayoutParams(params);
    }
}
