// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.MassTransitRouteResult: a route search result (never produced by the stand-in).
package com.baidu.mapapi.search.route;

public class MassTransitRouteResult {
}
