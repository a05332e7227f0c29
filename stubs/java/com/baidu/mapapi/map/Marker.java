// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Marker: an icon at a position, drawn by
// the MapView stand-in; a tap on it reaches BaiduMap.OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    final LatLng position;
    /** The marker's own copy of its icon, so the caller may recycle its descriptor. */
    final Bitmap iconBitmap;
    final int iconRes;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
        this.position = position;
        this.iconBitmap = icon == null ? null : icon.copyBitmap();
        this.iconRes = icon == null ? 0 : icon.resId;
        this.zIndex = zIndex;
    }
}
