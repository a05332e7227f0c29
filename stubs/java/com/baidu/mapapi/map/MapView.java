// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView (the real one renders map tiles
// with native code). This plain View draws the map's overlays and location layer on an empty
// background in Web Mercator projection around the map centre; a drag moves the centre, and a tap
// reaches BaiduMap's marker or map click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends View {

    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137.0;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Bitmap> resourceIcons = new SparseArray<>();
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Does nothing here, while the SDK's view pauses its map rendering until onResume is called.
     */
    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
        map.overlays.clear();
        for (int i = 0; i < resourceIcons.size(); i++) {
            Bitmap bitmap = resourceIcons.valueAt(i);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        resourceIcons.clear();
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density / 2;
    }

    private LatLng centre() {
        return map.target != null ? map.target : new LatLng(0, 0);
    }

    /** World pixel position of a point, for the current zoom. */
    private PointF world(double latitude, double longitude) {
        double size = worldSize();
        double sinLat = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        double x = (longitude + 180.0) / 360.0 * size;
        double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * size;
        return new PointF((float) x, (float) y);
    }

    PointF toScreen(LatLng point) {
        LatLng c = centre();
        PointF cw = world(c.latitude, c.longitude);
        PointF pw = world(point.latitude, point.longitude);
        return new PointF(pw.x - cw.x + getWidth() / 2f, pw.y - cw.y + getHeight() / 2f);
    }

    LatLng fromScreen(float sx, float sy) {
        LatLng c = centre();
        PointF cw = world(c.latitude, c.longitude);
        double size = worldSize();
        double x = cw.x + sx - getWidth() / 2.0;
        double y = cw.y + sy - getHeight() / 2.0;
        double longitude = x / size * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * y / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    private Bitmap icon(Marker marker) {
        if (marker.iconBitmap != null) {
            return marker.iconBitmap;
        }
        if (marker.iconRes == 0) {
            return null;
        }
        return resourceIcon(marker.iconRes);
    }

    private Bitmap resourceIcon(int resId) {
        Bitmap bitmap = resourceIcons.get(resId);
        if (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeResource(getResources(), resId);
            } catch (RuntimeException e) {
                bitmap = null;
            }
            resourceIcons.put(resId, bitmap);
        }
        return bitmap;
    }

    private List<Overlay> sortedOverlays() {
        List<Overlay> list = new ArrayList<>(map.overlays);
        Collections.sort(list, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return Integer.compare(a.zIndex, b.zIndex);
            }
        });
        return list;
    }

    private RectF markerBounds(Marker marker) {
        PointF p = toScreen(marker.position);
        Bitmap bitmap = icon(marker);
        float density = getResources().getDisplayMetrics().density;
        float w = bitmap != null ? bitmap.getWidth() : 16 * density;
        float h = bitmap != null ? bitmap.getHeight() : 16 * density;
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    /**
     * Neither the map type nor the overlook angle is read here, so this view never shows satellite
     * imagery or a tilted map as the SDK's view does.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(242, 239, 233));
        if (destroyed) {
            return;
        }
        for (Overlay overlay : sortedOverlays()) {
            if (overlay instanceof Polygon) {
                drawPolygon(canvas, (Polygon) overlay);
            } else if (overlay instanceof Marker) {
                drawMarker(canvas, (Marker) overlay);
            }
        }
        if (map.myLocationEnabled && map.myLocationData != null) {
            drawMyLocation(canvas);
        }
    }

    private void drawPolygon(Canvas canvas, Polygon polygon) {
        if (polygon.points.size() < 2) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < polygon.points.size(); i++) {
            PointF p = toScreen(polygon.points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(polygon.fillColor);
        canvas.drawPath(path, paint);
        if (polygon.stroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polygon.stroke.strokeWidth);
            paint.setColor(polygon.stroke.color);
            canvas.drawPath(path, paint);
        }
    }

    private void drawMarker(Canvas canvas, Marker marker) {
        Bitmap bitmap = icon(marker);
        RectF bounds = markerBounds(marker);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(230, 60, 50));
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);
        }
    }

    private void drawMyLocation(Canvas canvas) {
        MyLocationData data = map.myLocationData;
        PointF p = toScreen(new LatLng(data.latitude, data.longitude));
        double metresPerPixel = EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(data.latitude)) / worldSize();
        float radius = (float) (data.accuracy / metresPerPixel);
        if (radius > 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(60, 40, 120, 230));
            canvas.drawCircle(p.x, p.y, radius, paint);
        }
        MyLocationConfiguration config = map.myLocationConfiguration;
        Bitmap icon = null;
        if (config != null && config.customMarker != null) {
            // Only a resource icon is used here. A custom marker built with fromBitmap has resId
            // 0, so the default blue dot is drawn instead, whereas the SDK shows any custom marker
            // bitmap.
            icon = config.customMarker.resId != 0 ? resourceIcon(config.customMarker.resId) : null;
        }
        if (icon != null) {
            canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
        } else {
            float density = getResources().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 8 * density, paint);
            paint.setColor(Color.rgb(40, 120, 230));
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (destroyed || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        // Only a one-finger drag and a tap are handled. Pinch zoom, rotation and tilt gestures,
        // which the SDK's view supports by default, are absent.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    map.target = fromScreen(getWidth() / 2f - (event.getX() - lastX),
                            getHeight() / 2f - (event.getY() - lastY));
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    tap(event.getX(), event.getY());
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        List<Overlay> overlays = sortedOverlays();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && markerBounds((Marker) overlay).contains(x, y)) {
                if (map.markerClickListener != null && map.markerClickListener.onMarkerClick((Marker) overlay)) {
                    return;
                }
                break;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(fromScreen(x, y));
        }
    }
}
