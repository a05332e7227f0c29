// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.poi.PoiResult: places found by a keyword search. The stand-in has no place data, so the
// list is null.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {

    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
