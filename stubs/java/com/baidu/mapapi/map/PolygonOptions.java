// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.PolygonOptions (points, fill, outline).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolygonOptions extends OverlayOptions {

    private List<LatLng> points;
    private int fillColor = 0xFF000000;
    private Stroke stroke = new Stroke(5, 0xFF000000);

    public PolygonOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    @Override
    Overlay createOverlay() {
        // Z-index is always 0 here; the SDK's PolygonOptions has a zIndex setter, which this stub
        // lacks.
        return new Polygon(points, fillColor, stroke, 0);
    }
}
