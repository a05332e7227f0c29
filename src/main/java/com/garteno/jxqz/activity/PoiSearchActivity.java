/*
 * Lets the user pick an address from a map and returns it to the caller. The location client
 * reports a fix every second. The first fix is reverse-geocoded and centres the map, while taps on
 * the map or on a map POI drop a marker and reverse-geocode that spot. Typing in the search box
 * runs a city POI search, and the POI, suggestion and reverse-geocode callbacks all refill the one
 * shared poiList behind a single adapter. A fence polygon fetched from the server is redrawn after
 * every tap, and the orientation sensor feeds the heading of the location marker.
 */
package com.garteno.jxqz.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.AddAddressActivity;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.LogUtil;
import com.garteno.jxqz.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own sensor, geocoder, POI search and suggestion listener, so each service delivers
 * results straight into the methods below, which all mutate the same poiList and map.
 */
public class PoiSearchActivity extends BaseActivity implements SensorEventListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
    // 定位相关
    LocationClient mLocClient;
    /**
     * Registered with the location client in initMap. It reads and writes the activity's fields
     * directly, which is why it is an inner rather than a static class.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private SensorManager mSensorManager;// 方向传感器
    // 地图当前坐标点 纬度
    private double mCurrentLat = 0.0;
    // 地图当前坐标点 经度
    private double mCurrentLon = 0.0;
    // 地图当前方向
    private int mCurrentDirection = 0;
    BitmapDescriptor mLocationIcon;
    /**
     * Cleared on the first fix so that only that fix moves the camera; later fixes move the dot
     * but leave the view where the user put it.
     */
    boolean isFirstLocate = true;//第一次定位
    private float mCurrentAccracy;

    /**
     * Cleared on the first fix so that only that fix triggers a reverse geocode; later fixes do
     * not refill the list.
     */
    private boolean isFirstPoi = true; //第一次拿到坐标
    /**
     * Null until requestPoi gets a response, and the tap handlers test it so the fence is only
     * redrawn once it has been loaded.
     */
    private ArrayList<LatLng> fencePoints;//电子围栏的点
    BitmapDescriptor mMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_location);


    private EditText et_search_poi;
    /**
     * 根据关键字搜索地点的类 poiSearch sugSearch
     */
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private RecyclerView rv_poi_address;
    private CommonAdapter<PoiInfo> poiInfoCommonAdapter;
    /**
     * Handed to the adapter by reference. The callbacks therefore clear and refill this same
     * instance, and notifyDataSetChanged then shows the new rows; assigning a new list here would
     * leave the adapter on the old one.
     */
    private List<PoiInfo> poiList = new ArrayList<>();
    /**
     * 逆地址编码
     */
    private GeoCoder geoCoder;
    /**
     * Set to the first fix and to the position of a tapped map POI.
     */
    private LatLng latLng;
    private MyLocationData locData;
    /**
     * Heading from the previous sensor event, compared against the next one to filter small
     * jitter.
     */
    private Double lastX = 0.0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_search);
        setTitle("选择地址");
        // The geocoder is set up before initMap because the first location fix calls
        // reverseGeoCode on it.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // Any exception from map or location setup stops setup at the failing step and is shown as
        // the location-permission toast.
        try {
            initMap();
        } catch (Exception e) {
            ToastUtils.showToast("请确认是否允许获取手机位置信息");
        }
    }

    private void initMap() {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        et_search_poi = findViewById(R.id.et_search_poi);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        et_search_poi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box sends no search, so the list keeps its last results.
                if (s.length() <= 0) {
                    return;
                }
                // Every keystroke issues a new search restricted to the city 榆次, page 0. Results
                // arrive in onGetPoiResult and replace the list.
                mPoiSearch.searchInCity((new PoiCitySearchOption()).city("榆次").keyword(et_search_poi.getText().toString()).pageNum(0));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Fetches the fence points; the polygon is drawn in the response handler, not here.
        requestPoi();

        rv_poi_address = findViewById(R.id.rv_poi_address);
        rv_poi_address.setLayoutManager(new LinearLayoutManager(this));
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mMapView = findViewById(R.id.poi_map_view);
        mBaiduMap = mMapView.getMap();
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap
                .setMyLocationConfiguration(new MyLocationConfiguration(
                        mCurrentMode, true, mLocationIcon));
        MapStatus.Builder builder = new MapStatus.Builder();
        // Overlook 0 keeps the map flat rather than tilted.
        builder.overlook(0);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));
        // Turns on the location layer so that setMyLocationData calls from the listener and the
        // sensor are drawn.
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll coordinates match the map's own coordinate system, so fixes go to the map without
        // conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms, so onReceiveLocation runs repeatedly for as long as the
        // client is started.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    // 定位SDK监听函数
    public class MyLocationListenner extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            if (isFirstPoi) {
                isFirstPoi = false;
                // 用第一次定位到的坐标做逆地址编码
                latLng = new LatLng(mCurrentLat, mCurrentLon);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(latLng));
            }

            // Accuracy is kept so that sensor updates can rebuild location data between fixes.
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // The click listener is installed again on every fix, replacing the previous one with
            // an identical handler.
            mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    MarkerOptions options = new MarkerOptions()
                            .position(latLng)  //设置marker的位置
                            .icon(mMarkerIcon);  //设置marker的图标
                    // clear removes every overlay, including the fence polygon, so the polygon is
                    // added again right after the marker.
                    mBaiduMap.clear();
                    mBaiduMap.addOverlay(options);
                    if (fencePoints != null) {
                        PolygonOptions polygonOptions = new PolygonOptions().points(fencePoints)
                                .fillColor(0x00ffff00)
                                .stroke(new Stroke(5, 0xAAFF0000));
                        mBaiduMap.addOverlay(polygonOptions);
                    }
                    // The result replaces the list with POIs near the tapped point.
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(latLng));
                }

                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    // Unlike a plain map tap, a POI tap also stores its position in the latLng
                    // field.
                    latLng = mapPoi.getPosition();
                    MarkerOptions options = new MarkerOptions()
                            .position(latLng)  //设置marker的位置
                            .icon(mMarkerIcon);  //设置marker的图标
                    mBaiduMap.clear();
                    mBaiduMap.addOverlay(options);
                    if (fencePoints != null) {
                        PolygonOptions polygonOptions = new PolygonOptions().points(fencePoints)
                                .fillColor(0x00ffff00)
                                .stroke(new Stroke(5, 0xAAFF0000));
                        mBaiduMap.addOverlay(polygonOptions);
                    }
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(latLng));
                    return false;
                }
            });

            if (isFirstLocate) {
                isFirstLocate = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                // Zoom 18 is applied on the first fix only.
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    private void requestPoi() {
        // The inherited request map is reused, so it is cleared before the two request parameters
        // are set.
        map.clear();
        map.put("app", "Cas");
        map.put("class", "getFenchPoints");
        mDataManager.loadPostJsonInfo("https://www.api-host.example/apiSafe2/", map).
                safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // The response is parsed as an array of point objects, and each becomes
                        // one polygon vertex in response order.
                        List<FenchPointsData> list = JsonUtil.getListModel(s, FenchPointsData[].class);
                        // A new list is built on each response. If the array is empty, fencePoints
                        // is empty but not null, and the tap handlers still add a polygon built
                        // from it.
                        fencePoints = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            fencePoints.add(new LatLng(list.get(i).latitude, list.get(i).longitude));
                        }

                        PolygonOptions polygonOptions = new PolygonOptions().points(fencePoints)
                                .fillColor(0x00ffff00)
                                .stroke(new Stroke(5, 0xAAFF0000));
                        mBaiduMap.addOverlay(polygonOptions);
                    }
                });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For an orientation sensor event, the DATA_X value is the azimuth in degrees.
        double x = event.values[SensorManager.DATA_X];
        // Filters jitter. With lastX 10.0, an event of 10.8 posts nothing; the next event of 11.9
        // differs by 1.1 from 10.8 and posts direction 11, because the cast truncates.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData);
        }
        // lastX is updated on every event, not only when a heading was posted. A steady drift
        // below one degree per event therefore never reaches the map.
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * 通过关键字检索 位置
     *
     * @param poiResult
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // When there are no matches, the toast is shown and the previous list stays on screen.
        if (poiResult == null || poiResult.getAllPoi() == null || poiResult.getAllPoi().size() <= 0) {
            ToastUtils.showToast("未检索到该关键字，请重新输入");
            return;
        }
        poiList.clear();
        poiList.addAll(poiResult.getAllPoi());

        // The camera moves to the first result at zoom 18 while the list shows all of the results.
        LatLng ll = new LatLng(poiResult.getAllPoi().get(0).location.latitude,
                poiResult.getAllPoi().get(0).location.longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));
        LogUtil.d("onGetPoiResult");
        // Like the suggestion and reverse-geocode callbacks below, this callback calls
        // setAdapter.
        if (poiInfoCommonAdapter == null) {
            // Whichever of the three callbacks runs first creates the adapter over poiList. The
            // later callbacks only notify it, and all three build the same row binding.
            poiInfoCommonAdapter = new CommonAdapter<PoiInfo>(this, R.layout.adapter_address_poi, poiList) {
                @Override
                protected void convert(ViewHolder viewHolder, PoiInfo item, int position) {
                    bindPoiItem(viewHolder, item, position);
                }

                protected void bindPoiItem(ViewHolder viewHolder, final PoiInfo item, int position) {
                    viewHolder.setText(R.id.tv_poi_name, item.name);
                    viewHolder.setText(R.id.tv_poi_address, item.address);
                    viewHolder.setOnClickListener(R.id.cl_address, v -> {
                        Intent intent = new Intent(PoiSearchActivity.this, AddAddressActivity.class);
                        intent.putExtra("lng", item.location.longitude);
                        intent.putExtra("lat", item.location.latitude);
                        // The name extra joins the place name and address with no separator.
                        intent.putExtra("name", item.name + item.address);
                        // The caller receives result code 1002 with the lng, lat and name extras
                        // before this screen closes.
                        setResult(1002, intent);
                        finishActivity();
                    });
                }
            };
        } else {
            poiInfoCommonAdapter.notifyDataSetChanged();
        }

        rv_poi_address.setAdapter(poiInfoCommonAdapter);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }


    /**
     * 根据模糊词 获取检索建议
     *
     * @param suggestionResult
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // Unlike onGetPoiResult, an empty suggestion list is not rejected: the list is cleared and
        // shown empty.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        LogUtil.d("onGetSuggestionResult");
        poiList.clear();
        for (SuggestionResult.SuggestionInfo suggestionInfo : suggestionResult.getAllSuggestions()) {
            LogUtil.d(suggestionInfo);
            // Each suggestion is converted to a PoiInfo so the same row layout and click handler
            // apply; pt becomes location and key becomes name.
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.address = suggestionInfo.address;
            poiInfo.location = suggestionInfo.pt;
            poiInfo.name = suggestionInfo.key;
            poiInfo.city = suggestionInfo.city;
            poiList.add(poiInfo);
        }
        if (poiInfoCommonAdapter == null) {
            poiInfoCommonAdapter = new CommonAdapter<PoiInfo>(this, R.layout.adapter_address_poi, poiList) {
                @Override
                protected void convert(ViewHolder viewHolder, PoiInfo item, int position) {
                    bindPoiItem(viewHolder, item, position);
                }

                protected void bindPoiItem(ViewHolder viewHolder, final PoiInfo item, int position) {
                    viewHolder.setText(R.id.tv_poi_name, item.name);
                    viewHolder.setText(R.id.tv_poi_address, item.address);
                    viewHolder.setOnClickListener(R.id.cl_address, v -> {
                        Intent intent = new Intent(PoiSearchActivity.this, AddAddressActivity.class);
                        intent.putExtra("lng", item.location.longitude);
                        intent.putExtra("lat", item.location.latitude);
                        intent.putExtra("name", item.name + item.address);
                        setResult(1002, intent);
                        finishActivity();
                    });
                }
            };
        } else {
            poiInfoCommonAdapter.notifyDataSetChanged();
        }

        rv_poi_address.setAdapter(poiInfoCommonAdapter);
    }


    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null POI list leaves the previous rows in place.
        if (result == null || result.getPoiList() == null) {
            return;
        }
        LogUtil.d("onGetReverseGeoCodeResult");
        poiList.clear();
        // Shows the POIs around the first fix or around the tapped point.
        poiList.addAll(result.getPoiList());
        if (poiInfoCommonAdapter == null) {
            poiInfoCommonAdapter = new CommonAdapter<PoiInfo>(this, R.layout.adapter_address_poi, poiList) {
                @Override
                protected void convert(ViewHolder viewHolder, PoiInfo item, int position) {
                    bindPoiItem(viewHolder, item, position);
                }

                protected void bindPoiItem(ViewHolder viewHolder, final PoiInfo item, int position) {
                    viewHolder.setText(R.id.tv_poi_name, item.name);
                    viewHolder.setText(R.id.tv_poi_address, item.address);
                    viewHolder.setOnClickListener(R.id.cl_address, v -> {
                        Intent intent = new Intent(PoiSearchActivity.this, AddAddressActivity.class);
                        intent.putExtra("lng", item.location.longitude);
                        intent.putExtra("lat", item.location.latitude);
                        intent.putExtra("name", item.name + item.address);
                        setResult(1002, intent);
                        finishActivity();
                    });
                }
            };
        } else {
            poiInfoCommonAdapter.notifyDataSetChanged();
        }

        rv_poi_address.setAdapter(poiInfoCommonAdapter);
    }


    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The sensor listener is registered here and removed in onStop, so the heading is only
        // tracked while the screen is visible.
        mMapView.onResume();
        super.onResume();
        // 为系统的方向传感器注册监听器
        mSensorManager.registerListener(this,
                mSensorManager
                        .getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStop() {
        // 取消注册传感器监听
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        mMapView.onDestroy();
        // With the view set to null, onReceiveLocation ignores any fix that still arrives after
        // the screen is destroyed.
        mMapView = null;
        mPoiSearch.destroy();
        super.onDestroy();
    }

    /**
     * Shape of one fence point in the fence response. Only latitude and longitude are read when
     * fencePoints is built.
     */
    private static class FenchPointsData {

        private double latitude;
        private double longitude;

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }
}
