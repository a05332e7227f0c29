package com.garteno.jxqz.utils.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * 在百度地图上显示一条驾车路线。setData 设置路线，addToMap 把它加到地图上；
 * 作为地图的 Marker 点击监听时不拦截点击。
 * 当前使用的地图 SDK 替身不提供路线的坐标，所以这里只保存路线，不在地图上画线。
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    private DrivingRouteLine routeLine;
    private boolean added;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        this.routeLine = line;
    }

    public DrivingRouteLine getData() {
        return routeLine;
    }

    /**
     * 把路线加到地图上；没有地图或路线时不做任何事
     */
    public void addToMap() {
        if (baiduMap == null || routeLine == null) {
            return;
        }
        added = true;
    }

    /**
     * 把路线从地图上移除
     */
    public void removeFromMap() {
        added = false;
    }

    /**
     * 路线是否已加到地图上
     */
    public boolean isAdded() {
        return added;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
