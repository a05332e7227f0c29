// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.poi.PoiIndoorResult: indoor places (never produced by the stand-in).
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
