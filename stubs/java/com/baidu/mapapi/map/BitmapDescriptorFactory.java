// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptorFactory.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    /**
     * The resource is decoded by the MapView that draws it, so this works before any context
     * exists (the app builds descriptors in field initialisers).
     */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null);
    }

    /**
     * Keeps a copy, because callers pass a view's drawing cache, which the view reuses.
     */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        Bitmap copy = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
            copy = bitmap.copy(config, false);
        }
        return new BitmapDescriptor(0, copy);
    }
}
