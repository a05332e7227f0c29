/*
 * Adds a status-bar colouring helper on top of BaseActivity. initStateBar clears the
 * translucent-status flag and lets the window draw the system bar background before it sets the
 * colour.
 */
package com.garteno.jxqz.base;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 承载多个 Fragment 的页面基类。请求、加载框、标题、订阅管理等沿用 BaseActivity，
 * 另外提供状态栏着色。
 */
public class BaseFragmentActivity extends BaseActivity {

    /**
     * 设置状态栏颜色；透明色时内容延伸到状态栏下方
     */
    public void initStateBar(int color) {
        Window window = getWindow();
        // Translucent status would block setStatusBarColor from taking effect, so it is cleared
        // before the colour is applied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Alpha 0, as with Color.TRANSPARENT, ORs the layout flags into the existing visibility
        // bits, so flags set earlier stay set.
        if (Color.alpha(color) == 0) {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // setStatusBarColor exists only from API 21; older devices get the window flags but no
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }
    }
}
