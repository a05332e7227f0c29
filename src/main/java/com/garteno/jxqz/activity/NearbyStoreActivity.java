/*
 * Shows the user's position on a Baidu map and marks up to five nearby stores fetched from a
 * server. A location callback centres the map on the first fix and, on the first start, triggers
 * the store request around that point. The parsed reply is drawn as markers that carry their store
 * bean, and tapping a marker fills a bottom info panel while tapping the map hides it. A filter
 * popup calls back with chosen categories, which re-issues the same request with their ids joined
 * by commas.
 */
package com.garteno.jxqz.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.ChooseTypeMapPopupWindow;
import com.garteno.jxqz.http.bean.MapChooseTypeBean;
import com.garteno.jxqz.http.bean.NearByStoreBean;
import com.garteno.jxqz.http.response.NearByStoreResponse;
import com.garteno.jxqz.listener.NearbyStoreScreenListener;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearbyStoreActivity extends BaseActivity implements ChooseTypeMapPopupWindow.IOGetChoose {
    /**
     * Holds the last store list drawn; getDataFromNet replaces it on each successful reply.
     */
    private List<NearByStoreBean> nearByStoreBeanList;
    private RelativeLayout layout;
    public MapView mapView = null;
    public BaiduMap baiduMap = null;
    public LocationClient locationClient = null;

    public LatLng getMyLocation() {
        return myLocation;
    }

    public void setMyLocation(LatLng myLocation) {
        this.myLocation = myLocation;
    }

    /**
     * Keeps only the first fix: later callbacks update the location dot but never reassign this
     * field, so the recentre button and every store request use that first point.
     */
    private LatLng myLocation;
    /**
     * Starts true so that only the first location callback animates the map; later fixes, arriving
     * about every 3000 ms, leave the camera where the user moved it.
     */
    boolean isFirst = true;
    /**
     * Set in onCreate and cleared by the first location callback, so the automatic store load runs
     * once per activity instance.
     */
    private boolean isFirstStart;//第一次进入
    public BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Once onDestroy has nulled mapView, a late callback stops here instead of touching
            // the destroyed map.
            if (location == null || mapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // This block runs before the isFirstStart block, so on the first callback myLocation
            // is already set when requestNet reads its longitude and latitude.
            if (isFirst) {
                isFirst = false;
                myLocation = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // Zoom 17 for the first fix; the recentre button uses 18, one step closer.
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location
                        .getLatitude(), location.getLongitude()), 17);
                /**
                 * 使用animateMapStatus来对地图状态进行更新，此方式有动画过度效果
                 */
                baiduMap.animateMapStatus(msu);
            }
            if (isFirstStart) {
                isFirstStart = false;
                //第一次展示地图界面所要处理的事件
                requestNet("");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_store);
        setTitle(getResources().getString(R.string.nearby_store));
        isFirstStart = true;
        init();
    }

    private ImageButton iv_back;

    private void init() {
        iv_back = (ImageButton) findViewById(R.id.iv_back);
        iv_back.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Swaps the icon on press and release, and recentres only if a fix has arrived,
                // since myLocation is null until then.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_back.setImageResource(R.drawable.position_red);
                    if (myLocation != null) {
                        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                                .target(myLocation).zoom(18).build());
                        baiduMap.animateMapStatus(msu);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    iv_back.setImageResource(R.drawable.position_white);
                }
                // Returning false leaves the touch unconsumed, so other handlers on the button
                // still receive it.
                return false;
            }
        });
        mapView = (MapView) findViewById(R.id.activity_nearby_store_mapView);
        layout = (RelativeLayout) findViewById(R.id.activity_nearby_store_layout);
        // The info panel stays hidden until a marker is tapped.
        layout.setVisibility(View.GONE);
        baiduMap = mapView.getMap();
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        locationClient = new LocationClient(getApplicationContext());
        // The listener is registered and the options applied before start(), so the first fix
        // already uses these settings.
        locationClient.registerLocationListener(myListener);
        // 设置定位的相关配置
        setLocationOption();
        locationClient.start();
    }

    /**
     * 地图点击事件处理
     */
    private void initMapClickEvent() {
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            @Override
            public void onMapClick(LatLng point) {
                // A tap on empty map closes the store panel opened by a marker tap.
                layout.setVisibility(View.GONE);
                baiduMap.hideInfoWindow();
            }
        });
    }

    /**
     * Marker点击事件处理
     */
    private void initMarkerClickEvent() {
        // 为了让Marker的单击事件得到处理，设置此监听
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                // Reads back the bean that addInfosOverlay stored under "info" in each marker's
                // extras.
                NearByStoreBean info = (NearByStoreBean) marker.getExtraInfo().get("info");
                layout.setVisibility(View.VISIBLE);
                bindStoreInfo(layout, info);
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });

    }

    /**
     * 添加信息窗口函数
     *
     * @param list
     */
    public void addInfosOverlay(List<NearByStoreBean> list) {
        // Clears every overlay first, so markers from an earlier request never stay behind; an
        // empty list leaves the map with no markers.
        baiduMap.clear();
        if (0 == list.size()) {
            return;
        }
        int length = 0;
        // Caps markers at five: eight stores give five markers, three stores give three.
        if (list.size() > 5) {
            length = 5;
        } else {
            length = list.size();
        }
        for (int i = 0; i < length; i++) {
            // 虚拟化自定义图标
            View view = LayoutInflater.from(this).inflate(R.layout.baidu_pic, null);
            TextView Textview1 = (TextView) view.findViewById(R.id.textView1);
            TextView text_information = (TextView) view.findViewById(R.id.text_information);
            text_information.setAlpha(Float.valueOf("0.5"));
            text_information.setText(list.get(i).getStore_name());
            // The inflated view is never attached to a window, so it is measured and laid out by
            // hand at its natural size and its drawing cache is then taken as the marker bitmap.
            view.setDrawingCacheEnabled(true);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            Bitmap bitm = view.getDrawingCache();
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(bitm);

            // Latitude and longitude arrive as strings and are parsed here; a non-numeric value
            // throws, which requestNet's subscriber catches and prints.
            LatLng latLng = new LatLng(Double.valueOf(list.get(i).getLat()),
                    Double.valueOf(list.get(i).getLng()));
            OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap).zIndex(5);

            // 在地图上添加店铺的覆盖物
            Marker marker = (Marker) baiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", list.get(i));
            marker.setExtraInfo(bundle);
            bitmap.recycle();
        }
    }

    /**
     * Caches the panel's views on the layout's tag so the lookups happen only on the first bind.
     */
    private class ViewHolder {
        TextView nameText;
        TextView distanceText;
        TextView detailsButton;
    }

    /**
     * Captures one store so the details button opens that store's page, passing its store_id.
     */
    class StoreDetailsListener implements View.OnClickListener {

        private NearByStoreBean bean;

        public StoreDetailsListener(NearByStoreBean bean) {
            super();
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            ABAppUtil.moveTo(NearbyStoreActivity.this, StoreAllActivity.class, "store_id", bean.getStore_id());
        }
    }

    /***
     * 绑定数据到View中
     *
     * @param layout
     * @param bean
     */
    protected void bindStoreInfo(RelativeLayout layout, NearByStoreBean bean) {
        if (layout.getTag() == null) {
            ViewHolder holder = new ViewHolder();
            holder.nameText = (TextView) layout.findViewById(R.id.activity_nearby_store_map_text_name);
            holder.distanceText = (TextView) layout.findViewById(R.id.activity_nearby_store_map_text_distance);
            holder.detailsButton = (TextView) findViewById(R.id.activity_nearby_store_details);
            layout.setTag(holder);

        }

        ViewHolder holder = (ViewHolder) layout.getTag();
        holder.nameText.setText(bean.getStore_name());
        // For a store at 350 with rank 4.5 the text reads "距离350米\t4.5分", distance in metres then
        // score.
        String result = "距离" + bean.getLength() + "米\t" + bean.getRank_base() + "分";
        holder.distanceText.setText(result);
        // A new listener replaces the old one on each bind, so the button always follows the store
        // tapped last.
        holder.detailsButton.setOnClickListener(new StoreDetailsListener(bean));

    }

    /**
     * 设置相关参数
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置高精度定位模式
        option.setCoorType("bd09ll"); // 设置百度经纬度坐标系格式
        // Requests a fix about every 3000 ms, so onReceiveLocation keeps firing after the first
        // result.
        option.setScanSpan(3000); // 扫描时间
        option.setIsNeedAddress(true); // 设置需要地址
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
    }

    /**
     * 获取筛选条件的结果
     *
     * @param list
     */
    @Override
    public void onGetChoose(List<MapChooseTypeBean> list) {
        String category_id = "";
        // Only the first item's id is checked for empty; an empty list or an empty first id sends
        // an empty category_id.
        if (list.size() != 0
                && (!list.get(0).getCategory_id().equals(""))) {
            // Joins ids with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9".
            for (int i = 0; i < list.size(); i++) {
                // 逗号分割类型ID
                if (i < list.size() - 1) {
                    category_id = category_id + list.get(i).getCategory_id()
                            + ",";
                } else {
                    category_id = category_id + list.get(i).getCategory_id();
                }
            }

        }
        requestNet(category_id);
    }

    /***
     * 请求网络
     *
     * @param cid 服务分类ID
     */
    private void requestNet(String cid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app", "Store");
        map.put("class", "GetRoundList");
        map.put("sign", "123456");
        map.put("category_id", cid);// 服务分类ID
        map.put("userid", "");// 用户ID
        // Reads myLocation, which the location callback sets before the first call here.
        map.put("lng", String.valueOf(myLocation.longitude));// 经度
        map.put("lat", String.valueOf(myLocation.latitude));// 纬度
        getmDataManager().loadPostJsonResponse(
                "https://shop.example/apiSafe2/", map).safeSubscribe(
                new HttpSubscriber<String>() {

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String response) {
                        // Any parsing or drawing failure for the reply is caught and printed
                        // rather than passed to onError.
                        try {
                            getDataFromNet(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void mymy() {
        nearByStoreBeanList = new ArrayList<NearByStoreBean>();
    }

    /**
     * 请求网络后的结果对象的处理显示
     *
     * @param response
     */
    private void getDataFromNet(String response) {
        if (response != null) {
            final NearByStoreResponse nearByStoreResponse = new Gson().fromJson(
                    response, new TypeToken<NearByStoreResponse>() {
                    }.getType());
            // Status "0" is the only case that draws markers; any other status shows the server's
            // message in a toast.
            if ("0".equals(nearByStoreResponse.getStatus())) {
                if (nearByStoreResponse.getData() != null) {
                    // A non-null data list is drawn, and the click listeners and filter button are
                    // set up after the markers.
                    nearByStoreBeanList = nearByStoreResponse.getData();
                    addInfosOverlay(nearByStoreBeanList);
                    initMarkerClickEvent();
                    initMapClickEvent();
                    TextView screenButton = (TextView) findViewById(R.id.activity_nearby_store_screen);
                    screenButton.setOnClickListener(new NearbyStoreScreenListener(NearbyStoreActivity.this, this));
                    screenButton.setVisibility(View.VISIBLE);
                } else {
                    // With null data an empty list is drawn, which clears the map, and the same
                    // listeners and filter button are still set up.
                    mymy();
                    addInfosOverlay(nearByStoreBeanList);
                    initMarkerClickEvent();
                    initMapClickEvent();
                    TextView screenButton = (TextView) findViewById(R.id.activity_nearby_store_screen);
                    screenButton.setOnClickListener(new NearbyStoreScreenListener(NearbyStoreActivity.this, this));
                    screenButton.setVisibility(View.VISIBLE);
                }

            } else {
                Toast.makeText(this, nearByStoreResponse.getMsg(),
                        Toast.LENGTH_LONG).show();
            }

        } else {
            // A null reply is shown as a connection-timeout toast.
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 生命周期的处理
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定位
        locationClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        // Location stops and the layer is disabled before the map is destroyed; nulling mapView
        // makes any later location callback return early.
        mapView.onDestroy();
        mapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
        mapView.onResume();
        /**
         * 设置安全的页面统计方法
         */
        MobclickAgent.onPageStart("附近的店"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
        mapView.onPause();
        /**
         * 设置安全的页面统计方法
         */
        MobclickAgent.onPageEnd("附近的店");
        MobclickAgent.onPause(this);
    }

}
