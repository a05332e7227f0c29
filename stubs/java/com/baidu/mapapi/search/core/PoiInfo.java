// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.PoiInfo: one place in a search
// result (the app also fills it from suggestions).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public LatLng location;
}
