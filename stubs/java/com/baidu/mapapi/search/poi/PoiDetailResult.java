// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.poi.PoiDetailResult: details of one place (never produced by the stand-in).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
