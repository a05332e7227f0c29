// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult: a geocoding result (the stand-in finds nothing).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
