/*
 * Checks whether the top running task belongs to a home screen app. It compares the task's package
 * with every package that handles the HOME intent.
 */
package com.garteno.jxqz.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面相关判断
 */
public class AliasUtils {

    /**
     * 当前前台是否为桌面（launcher）
     */
    @SuppressWarnings("deprecation")
    public static boolean isHome(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        return getHomePackages(context).contains(tasks.get(0).topActivity.getPackageName());
    }

    /**
     * Lists the package of each activity that resolves the HOME intent with MATCH_DEFAULT_ONLY. A
     * package with several home activities appears more than once.
     */
    private static List<String> getHomePackages(Context context) {
        List<String> names = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : infos) {
            names.add(info.activityInfo.packageName);
        }
        return names;
    }
}
