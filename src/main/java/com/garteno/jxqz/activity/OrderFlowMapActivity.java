/*
 * Shows an order's position on a Baidu map next to the device's own location. onCreate sets up the
 * map's my-location layer, starts the location client and fetches the order position at once. A
 * Handler runnable then fetches it again every 60 seconds. The location listener and the
 * orientation sensor callback share the last latitude, longitude and accuracy fields, so each can
 * rebuild the my-location data with the other's latest values. Sensor listening follows onResume
 * and onStop, while location updates and the polling loop are torn down in onDestroy.
 */
package com.garteno.jxqz.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.RadioGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.LogUtil;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

public class OrderFlowMapActivity extends BaseActivity implements SensorEventListener {
    /**
     * Main-thread handler that runs the polling runnable; onDestroy removes the runnable from it
     * to end the loop.
     */
    private Handler handler;
    MapView mMapView;
    BaiduMap mBaiduMap;

    // UI相关
    RadioGroup.OnCheckedChangeListener checkedChangeListener;
    Button actionButton;

    // 定位相关
    LocationClient mLocClient;
    /**
     * One listener instance, registered with the location client in onCreate; it writes the shared
     * position fields that onSensorChanged reads.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    BitmapDescriptor customLocationIcon;
    private MyLocationData locData;

    private SensorManager mSensorManager;
    private MyRunable myRunable;

    /**
     * Previous raw orientation reading, used to skip redraws for heading changes of one degree or
     * less.
     */
    private Double lastX = 0.0;
    private int mCurrentDirection = 0;
    /**
     * Last position and accuracy radius from the location client. They start at zero, so a sensor
     * event before the first fix draws the my-location point at 0,0.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;
    private float direction;
    /**
     * Order number from the "order_no" intent extra, sent with each position request; it is null
     * if the extra is absent.
     */
    private String order_no;
    /**
     * Cleared after the first fix, so the camera centers on the device once and later fixes leave
     * the user's panning alone.
     */
    boolean isFirstLocate = true; // 是否首次定位
    /**
     * Marker icon for the order position, built once and reused on every poll.
     */
    BitmapDescriptor locationIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.map_location);
    private static final int accuracyCircleFillColor = 0xAAFFFF88;
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_flow);
        setTitle("订单位置");
        handler = new Handler();
        order_no = getIntent().getStringExtra("order_no");
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 地图初始化
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效，参见 setMyLocationEnabled(boolean)
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, customLocationIcon));
        //地图俯视角设为0度
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // Listener and options are set before start(), so the first fix already reaches myListener
        // with these options applied.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        //默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(100);
        mLocClient.setLocOption(option);
        mLocClient.start();

        myRunable = new MyRunable();

        // The first request is made directly below, so the runnable is first scheduled 60 s later.
        // Each run then reposts itself, giving one request per minute until onDestroy removes it.
        handler.postDelayed(myRunable, 60000);
        requestLocation();
    }
    /**
     * Posts the order number and, on a reply that yields data, replaces the map's overlays with
     * one marker at the order position and moves the camera there at zoom 18.
     */
    private void requestLocation() {

        // The request map is inherited from the base class and reused between calls, so it is
        // cleared first to drop keys left by an earlier request.
        map.clear();
        map.put("app", "Order");
        map.put("class", "GetLocation");
        map.put("sign", "123456");
        map.put("order_no", order_no);

        mDataManager.loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String json) {
                OrderLocationBean model = JsonUtil.getModel(json, OrderLocationBean.class);
                // Replies for which getModel returns null, or that carry no data, are ignored,
                // leaving the previous marker and camera as they were.
                if (model != null && model.getData() != null) {
                    // Latitude and longitude arrive as strings and are parsed into doubles, so the
                    // location object and both values must be present and numeric.
                    LatLng ll = new LatLng(Double.parseDouble(model.getData().getLocation().getLat()), Double.parseDouble(model.getData().getLocation().getLng()));
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(ll)
                            .icon(locationIcon); // 绑定一个图标
                    // Clearing before adding keeps a single order marker: each poll replaces the
                    // previous position instead of leaving a trail.
                    mBaiduMap.clear();
                    mBaiduMap.addOverlay(markerOptions);
                    MapStatus.Builder builder = new MapStatus.Builder();
                    // Every successful poll recenters and zooms to 18, so the view follows the
                    // order even if the user has panned away.
                    builder.target(ll).zoom(18.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        });
    }
    /**
     * Response model filled by JsonUtil.getModel: status, msg and data.location, which holds lng,
     * lat and time as strings.
     */
    static public class OrderLocationBean {

        private String status;
        private String msg;
        private DataBean data;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {

            private LocationBean location;

            public LocationBean getLocation() {
                return location;
            }

            public void setLocation(LocationBean location) {
                this.location = location;
            }

            public static class LocationBean {

                private String lng;
                private String lat;
                private String time;

                public String getLng() {
                    return lng;
                }

                public void setLng(String lng) {
                    this.lng = lng;
                }

                public String getLat() {
                    return lat;
                }

                public void setLat(String lat) {
                    this.lat = lat;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }
        }
    }

    /**
     * Polling step: fetches the order position, then schedules itself again on the same handler 60
     * s later.
     */
    private class MyRunable implements Runnable {
        @Override
        public void run() {
            requestLocation();
            // Reposting the same instance keeps a single pending copy on the handler, and that
            // copy is what removeCallbacks in onDestroy cancels.
            handler.postDelayed(myRunable, 60000);
            LogUtil.d("当前时间" + System.currentTimeMillis());
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first orientation value is used as the compass heading in degrees.
        double x = event.values[SensorManager.DATA_X];
        // Redraws only when the heading moved more than one degree since the previous event. With
        // lastX at 90.0, a reading of 90.6 is skipped. A following 91.8 differs by 1.2 from 90.6
        // and sets direction 91.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            // Rebuilds the location data from the last fix the listener stored, since only the
            // direction has changed.
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData);
        }
        // lastX advances on every event, not only on redraws, so the threshold compares
        // consecutive readings.
        lastX = x;
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Each fix updates the shared position fields and redraws the my-location point with the
         * current heading. mMapView is nulled in onDestroy, so fixes delivered after that return
         * early.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // Stored so onSensorChanged can redraw at this position when only the heading changes.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Centers on the device once at zoom 18; later fixes only move the my-location point.
            if (isFirstLocate) {
                isFirstLocate = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    /**
     * Resumes the map view and registers for orientation events at UI rate; onStop unregisters
     * them, so heading updates run only between these two callbacks.
     */
    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
        // 为系统的方向传感器注册监听器
        mSensorManager.registerListener(this, mSensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    //activity 停止时同时关闭方向传感器
    protected void onStop() {
        //取消注册传感器监听
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    /**
     * Stops the location client before destroying the map view, so no further fix is drawn on it.
     * Nulling mMapView makes any late listener call return early, and removing the runnable ends
     * the polling.
     */
    @Override
    protected void onDestroy() {
        // 关闭定位图层
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        handler.removeCallbacks(myRunable);
        super.onDestroy();
    }

}
