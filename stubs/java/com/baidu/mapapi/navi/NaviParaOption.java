// Stand-in for the Baidu Map SDK's com.baidu.mapapi.navi.NaviParaOption: start, end and end name
// of a navigation request.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {

    LatLng startPoint;
    LatLng endPoint;
    String endName;

    public NaviParaOption startPoint(LatLng point) {
        this.startPoint = point;
        return this;
    }

    public NaviParaOption endPoint(LatLng point) {
        this.endPoint = point;
        return this;
    }

    public NaviParaOption endName(String name) {
        this.endName = name;
        return this;
    }
}
