/*
 * Shows a merchant's position on a Baidu map and plans a driving route to it from the device's
 * live location. Nothing map-related starts until both location permissions are granted. Then
 * init() wires the map, starts a LocationClient that reports every 3000 ms and reads the merchant
 * coordinates from the Intent, and dituLibel() drops the merchant marker. Each location report
 * updates the my-location layer and startNode, then reruns a driving search whose result listener
 * swaps in a new route overlay. The lifecycle callbacks forward to the MapView and tear down the
 * location client and the search.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.overlayutil.DrivingRouteOverlay;
import com.permissionx.guolindev.PermissionX;

/**
 * 商店地图
 */
public class StoreMapActivity extends BaseActivity {

    /**
     * baiDuMap and mapView stay null until init() runs after permission is granted, which is why
     * the lifecycle methods and the location listener test for null.
     */
    private BaiduMap baiDuMap;
    private MapView mapView;

    /**
     * Set only by the first location report; the recenter button targets it, so before that fix it
     * is still null.
     */
    private LatLng myLocation;
    private BitmapDescriptor bitmap;

    /**
     * Raised in onCreate and lowered again by the first location report that reaches the listener.
     */
    private boolean isFirstStart = false; // 程序是否第一次启动标识
    private ImageButton iv_back;

    // 尚未处理过首次定位结果时为true
    boolean locatedOnce = true;
    // 定位类
    public LocationClient locationClient = null;
    private LocationClient mLocationClient = null;

    /**
     * startNode is rebuilt from every location report, while endNode is fixed once in init() from
     * the merchant coordinates; route() needs both.
     */
    private PlanNode startNode,endNode;
    /**
     * Latest device position from the listener, in the bd09ll coordinate type requested in
     * setLocationOption().
     */
    private double my_lat,my_lng;

    // 商户的坐标
    private double lat, lng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_map);
        setTitle("地图");
        isFirstStart = true;
        // Only the layout and title are set here; the map, location client and marker wait for the
        // permission result.
        checkLocalPermission();
    }


    /**
     * Asks for coarse and fine location through PermissionX, with a rationale dialog before asking
     * and a settings dialog for permissions denied permanently.
     */
    private void checkLocalPermission(){
        PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList)  -> {
                    scope.showRequestReasonDialog(deniedList, "您需要授权使用您的位置信息权限,以便使用地图功能",
                            "确定", "取消");
                })
                .onForwardToSettings((scope, deniedList) -> {
                    scope.showForwardToSettingsDialog(deniedList, "您已拒绝app使用您的位置权限，如需继续使用地图功能，需要前往设置中心允许使用位置", "确定", "取消");
                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // init() must come first: it reads lat/lng from the Intent and creates
                        // baiDuMap, and dituLibel() uses both. If any permission is denied,
                        // neither runs and the map stays empty.
                        init();
                        dituLibel(lat, lng);
                    }
                });
    }

    /**
     * Wires the recenter button, creates the map and location client, starts location updates and
     * captures the merchant position as endNode.
     */
    private void init() {
        // 回到我的位置按钮
        iv_back = (ImageButton) findViewById(R.id.iv_back);
        iv_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motion) {
                // Pressing shows the red icon and jumps to myLocation at zoom 18; releasing
                // restores the white icon.
                if (motion.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_back.setImageResource(R.drawable.position_red);
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(myLocation).zoom(18).build());
                    baiDuMap.setMapStatus(mapStatusUpdate);
                } else if (motion.getAction() == MotionEvent.ACTION_UP) {

                    iv_back.setImageResource(R.drawable.position_white);
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });

        mapView = (MapView) findViewById(R.id.activity_store_map_mapView);
        baiDuMap = mapView.getMap();
        // 普通地图
        baiDuMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启定位图层
        baiDuMap.setMyLocationEnabled(true);
        //定位初始化
        locationClient = new LocationClient(getApplicationContext());
        //注册定位监听
        locationClient.registerLocationListener(myListener);

        // Options are applied before start(), so the first request already uses them.
        setLocationOption();
        //启动定位
        locationClient.start();

        /* 商户的经纬度 */
        lat = getIntent().getDoubleExtra("lat",0.00);
        // Missing extras default to 0.0, so without them both the marker and the route end at
        // latitude 0, longitude 0.
        lng = getIntent().getDoubleExtra("lng",0.00);
       endNode = PlanNode.withLocation(new LatLng(lat,lng));

    }

    /**
     * 设置定位参数
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置高精度定位模式
        option.setCoorType("bd09ll"); // 设置返回值的坐标系
        option.setScanSpan(3000); // 设置时间间隔，单位毫秒
        option.setIsNeedAddress(true); // 设置需要地址信息
        option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向

        locationClient.setLocOption(option);
    }

    //声明定位监听
    public BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Once onDestroy has nulled mapView, any later report is ignored.
            if (location != null && mapView != null) {
                // The heading handed to the location layer is the constant 100, not a reading from
                // the device.
                MyLocationData data = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)// 此处设置开发者获取到的方向信息，顺时针0-360
                        .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                baiDuMap.setMyLocationData(data); // 设置定位数据
                my_lat = location.getLatitude();
                my_lng = location.getLongitude();

                startNode = PlanNode.withLocation(new LatLng(my_lat,my_lng));

                // Only the first fix stores myLocation and moves the camera to the device at zoom
                // 17; later fixes update the dot and the route without moving the view.
                if (locatedOnce) {
                    locatedOnce = false;
                    myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    LatLng mapLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    // 添加个人地址
                    my_lat = location.getLatitude();
                    my_lng = location.getLongitude();
                    startNode = PlanNode.withLocation(new LatLng(my_lat,my_lng));

                    //移动地图到当前位置
                    MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(mapLocation, 17.0f);
                    baiDuMap.setMapStatus(status);
                }

                // A new driving search goes out on every report, about every 3000 ms given the
                // scan span, so the drawn route follows the device.
                route();
                if (isFirstStart) {
                    isFirstStart = false;
                }
            }
        }
    };

    /**
     * 加载商户位置
     */
    public void dituLibel(double latitude, double longitude) {

        // 设置一个经纬度点
        LatLng point = new LatLng(latitude, longitude);
        // 构建Marker图标
        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.baidu_sign);
        // Adds the merchant marker at the given point, then centres the map on it without changing
        // the zoom.
        MarkerOptions options = new MarkerOptions().position(point).icon(bitmap);
        baiDuMap.addOverlay(options);
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        baiDuMap.setMapStatus(status);

    }


    /**
     * 路线规划
     */
    private RoutePlanSearch mSearch;
    /**
     * Overlay from the last successful search, kept so the next result can remove it before
     * drawing.
     */
    private DrivingRouteOverlay routeOverlay;
    private  void route(){
        // Created lazily on the first report, with the result listener registered only that once.
        if (mSearch == null) {
            mSearch = RoutePlanSearch.newInstance();
            mSearch.setOnGetRoutePlanResultListener(routePlanListener);
        }
        mSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
    }


    OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
        }
        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {

        }
        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
        }
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // A null or empty list of route lines counts as failure. On success the previous
            // overlay is removed, only the first returned line is drawn, and the new overlay takes
            // marker clicks.
            if(result.getRouteLines() != null && result.getRouteLines().size() > 0){
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                }
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(baiDuMap);
                baiDuMap.setOnMarkerClickListener(drivingRouteOverlay);
                drivingRouteOverlay.setData(result.getRouteLines().get(0));
                drivingRouteOverlay.addToMap();
                routeOverlay = drivingRouteOverlay;
            }else{
                // Because route() runs on every location report, repeated failures bring this
                // toast back on each report.
                Toast.makeText(StoreMapActivity.this,"路径规划失败，请稍后再试!",Toast.LENGTH_LONG).show();
            }
        }
        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult result) {
        }
        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
        }
    };



    /**
     * 启动单独的定位客户端
     */
    private void getLocation() {
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(5000);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            // Unregistering before stop() keeps further reports from reaching myListener while the
            // screen is torn down.
            locationClient.unRegisterLocationListener(myListener);
            locationClient.stop();
        }
        // 关闭定位图层
        if (baiDuMap != null) {
            baiDuMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
            // Nulling mapView makes onResume, onPause and the location listener skip the destroyed
            // view.
            mapView = null;
        }
        // mSearch holds the single search that every route() call reuses, so that is the one
        // destroyed here.
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mapView is null until permission is granted and init() runs, and null again after
        // onDestroy.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

}
