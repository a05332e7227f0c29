/*
 * Keeps two persisted boolean flags. The first-launch flag lives in the private "isFirst"
 * preferences file and is read and written directly through a Context. The apply flag is stored
 * through SharePreferenceUtil.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StatusUtil {

    private static final String FIRSTINTO = "firstinto";
    private static final String ISFIRST = "isFirst";
    private static final String APPLY="apply";
    /**
     * 判断是否是第一次启动
     * @param context
     * @return
     */


    public static boolean isFirstInto(Context context) {
        SharedPreferences sharedPreferences =context.getSharedPreferences(ISFIRST,context.MODE_PRIVATE);
        // Defaults to true, so an install with no stored value counts as a first launch until
        // ModifyFirstInto writes false.
        return sharedPreferences.getBoolean(FIRSTINTO,true);
    }
    public static boolean isApply(){
        // An unset key yields the false default, which is then unboxed for the return.
        Boolean apply= (Boolean) SharePreferenceUtil.get(APPLY,false);
        return  apply;
    }
    public static void apply(){
        SharePreferenceUtil.put(APPLY,true);
    }
    /**
     * 修改第一次启动标志
     * @param context
     */
    public static void ModifyFirstInto(Boolean first, Context context) {
        // The file name matches the one isFirstInto reads, so both see the same flag; commit()
        // writes synchronously before returning.
        SharedPreferences sp =context.getApplicationContext().getSharedPreferences(ISFIRST, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(FIRSTINTO,first);
        editor.commit();
    }
}
