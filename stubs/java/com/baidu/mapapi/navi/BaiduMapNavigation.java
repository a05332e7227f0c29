// Stand-in for the Baidu Map SDK's com.baidu.mapapi.navi.BaiduMapNavigation. It hands the route to
// an installed Baidu Maps app through its public "baidumap://map/direction" link, and throws
// BaiduMapAppNotSupportNaviException when no app takes the link.
package com.baidu.mapapi.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {

    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    public static void openBaiduMapNavi(NaviParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException {
        if (option == null || option.endPoint == null || context == null) {
            throw new BaiduMapAppNotSupportNaviException("导航参数不完整");
        }
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (option.startPoint != null) {
            uri.append("origin=").append(point(option.startPoint)).append('&');
        }
        uri.append("destination=");
        if (option.endName != null && !option.endName.isEmpty()) {
            uri.append("name:").append(Uri.encode(option.endName)).append('|');
        }
        uri.append("latlng:").append(point(option.endPoint));
        uri.append("&coord_type=bd09ll&mode=driving&src=").append(Uri.encode(context.getPackageName()));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.setPackage(BAIDU_MAP_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new BaiduMapAppNotSupportNaviException("未安装支持导航的百度地图");
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException("未安装支持导航的百度地图");
        }
    }

    /**
     * The navigation request holds nothing that needs releasing.
     */
    public static void finish(Context context) {
    }

    private static String point(LatLng latLng) {
        return latLng.latitude + "," + latLng.longitude;
    }
}
