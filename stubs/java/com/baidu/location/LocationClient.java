// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the real one needs
// native libraries, a key and the device's radios). It reports the position held in the system
// property "jxqz.location" ("lat,lng", in the coordinate system the app asks for), or a fixed
// default in Yuci, Jinzhong, when the property is unset or unreadable. Reports go to the
// registered listeners on the main thread: once after start(), then every scan span (when the span
// is 1000 ms or more) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String LOCATION_PROPERTY = "jxqz.location";
    private static final double DEFAULT_LATITUDE = 37.6970;
    private static final double DEFAULT_LONGITUDE = 112.7080;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            for (BDAbstractLocationListener listener : new ArrayList<>(abstractListeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) {
            abstractListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The position from the "jxqz.location" property, else the default.
     */
    static BDLocation currentLocation() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value != null) {
            String[] parts = value.split(",");
            if (parts.length == 2) {
                try {
                    double latitude = Double.parseDouble(parts[0].trim());
                    double longitude = Double.parseDouble(parts[1].trim());
                    if (Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180) {
                        return new BDLocation(latitude, longitude, 0f);
                    }
                } catch (NumberFormatException ignored) {
                    // falls back to the default below
                }
            }
        }
        return new BDLocation(DEFAULT_LATITUDE, DEFAULT_LONGITUDE, 0f);
    }
}
