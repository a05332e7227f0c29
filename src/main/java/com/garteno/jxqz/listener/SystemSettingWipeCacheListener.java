/*
 * Handles a tap on the clear-cache setting by opening a confirmation dialog. Only when its OK
 * button is pressed are the image loader's disk cache and the app's internal cache wiped, a
 * success toast shown and the dialog closed.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.Toast;

import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.utils.DataCleanManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *
 清除缓存监听
 */
public class SystemSettingWipeCacheListener implements View.OnClickListener {

    private BaseActivity activity;

    public SystemSettingWipeCacheListener(BaseActivity activity) {

        this.activity = activity;

    }

    /**
     * Kept as a field so the OK handler can dismiss it. Each click replaces it with a new dialog.
     */
    private NormalDialog dialog;

    @Override
    public void onClick(View v) {

        dialog = new NormalDialog(activity);
        dialog.setContent("确认要清除缓存吗？");
        dialog.addOk(new View.OnClickListener() {

            public void onClick(View v) {

                ImageLoader.getInstance().clearDiskCache();

                DataCleanManager.cleanInternalCache(activity);

                Toast.makeText(activity, "清除缓存成功!", Toast.LENGTH_LONG).show();

                dialog.dismiss();
            }
        });

        // addCancel supplies the second button, so the user can close the dialog without clearing
        // anything.
        dialog.addCancel();
        dialog.show();


    }
}
