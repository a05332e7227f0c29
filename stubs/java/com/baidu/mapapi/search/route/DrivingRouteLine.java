// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRouteLine: one driving route (never produced by the stand-in, which
// has no road data).
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
}
