// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Overlay: something drawn on the map by
// the MapView stand-in, carrying the caller's extra-info bundle.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {

    int zIndex;
    private Bundle extraInfo;

    Overlay() {
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
