// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapPoi. The MapView stand-in has no map
// data, so it never reports a POI tap; the class exists for the app's OnMapClickListener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {

    private final LatLng position;

    MapPoi(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
