/*
 * Wraps a Baidu LocationClient set up for high-accuracy fixes every 3 seconds, in bd09ll
 * coordinates, with address data. Each fix updates the static JxqzApplication.my_lat and my_lng,
 * then calls the optional LocationMap callback. stop ends updates. The first fix that arrives
 * after an owning Activity starts finishing stops the client automatically.
 */
package com.garteno.jxqz.utils;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garteno.jxqz.base.JxqzApplication;

/**
 * 定位工具：创建后立即开始百度定位，每次得到位置时更新全局经纬度并回调 LocationMap；
 * 创建它的页面关闭后停止定位。
 */
public class MyLocationService implements BDLocationListener {

    /**
     * 定位结果的回调
     */
    public interface LocationMap {
        void getLocation(BDLocation bdLocation);
    }

    private final Context context;
    private final LocationClient locationClient;
    private LocationMap locationMap;

    public MyLocationService(Context context) {
        this.context = context;
        // The client gets the application context, but the given context is still kept so the
        // finishing check can run. Starting here means fixes can arrive before setLocationMap, and
        // those only update the globals.
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    public void setLocationMap(LocationMap locationMap) {
        this.locationMap = locationMap;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Only an Activity context stops itself this way; with any other context the caller must
        // call stop.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            stop();
            return;
        }
        if (location == null) {
            return;
        }
        // A latitude or longitude of 0 is treated as no fix, so the globals keep their last value,
        // but the callback still receives the location.
        if (location.getLatitude() != 0 && location.getLongitude() != 0) {
            JxqzApplication.my_lat = location.getLatitude();
            JxqzApplication.my_lng = location.getLongitude();
        }
        if (locationMap != null) {
            locationMap.getLocation(location);
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
    }
}
