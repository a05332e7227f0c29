// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.RoutePlanSearch: route planning. It needs Baidu's servers, so the stand-in
// reports a driving result without routes to the listener, on the main thread.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchDelivery;

public class RoutePlanSearch {

    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null || option.from == null || option.to == null) {
            return false;
        }
        SearchDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(new DrivingRouteResult(null));
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
