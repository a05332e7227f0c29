// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap: the map state behind the
// MapView stand-in (status, overlays, location layer, listeners). It has no map data; the view
// draws the overlays on a plain background.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    /** The zoom range the map accepts; other values are ignored. */
    static final float ZOOM_MIN = 3f;
    static final float ZOOM_MAX = 21f;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    LatLng target;
    float zoom = 12f;
    float overlook;
    int mapType = MAP_TYPE_NORMAL;
    private float minZoom = ZOOM_MIN;
    private float maxZoom = ZOOM_MAX;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int type) {
        this.mapType = type;
        view.invalidate();
    }

    /**
     * Limits later zoom changes. A pair outside the accepted range, or with max below min, is
     * ignored.
     */
    public void setMaxAndMinZoomLevel(float max, float min) {
        if (max < min || min < ZOOM_MIN || max > ZOOM_MAX) {
            return;
        }
        maxZoom = max;
        minZoom = min;
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
        view.invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
        view.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    /**
     * Applied at once; the stand-in does not animate.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null || update.status == null) {
            return;
        }
        MapStatus status = update.status;
        if (status.target != null) {
            target = status.target;
        }
        if (!Float.isNaN(status.zoom)) {
            zoom = Math.max(minZoom, Math.min(maxZoom, status.zoom));
        }
        if (!Float.isNaN(status.overlook)) {
            overlook = status.overlook;
        }
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /**
     * The stand-in shows no info windows, so there is nothing to hide.
     */
    public void hideInfoWindow() {
    }
}
