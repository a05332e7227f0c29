// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Polygon: a filled, outlined polygon drawn
// by the MapView stand-in.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends Overlay {

    final List<LatLng> points;
    final int fillColor;
    final Stroke stroke;

    Polygon(List<LatLng> points, int fillColor, Stroke stroke, int zIndex) {
        this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<LatLng>(points);
        this.fillColor = fillColor;
        this.stroke = stroke;
        this.zIndex = zIndex;
    }
}
