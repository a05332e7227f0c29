// Stand-in for the vise xsnow library's com.vise.xsnow.common.GsonUtil: one shared Gson.
package com.vise.xsnow.common;

import com.google.gson.Gson;

public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson gson() {
        return GSON;
    }
}
