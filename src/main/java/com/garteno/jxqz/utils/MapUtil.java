/*
 * Detects which of three map apps are installed and opens them with view intents built from a
 * HisLocationBean. hasMap runs the fixed package list from mapsList through isAvilible and caches
 * the result in the static backList. Callers can use that list to offer only installed apps before
 * calling toBaidu, toGaodeNavi or toTencent. isAppInstalled is a separate check through the
 * package manager of the JxqzApplication instance.
 */
package com.garteno.jxqz.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.garteno.jxqz.base.JxqzApplication;

import java.util.ArrayList;
import java.util.List;

public class MapUtil {

    /**
     * Filled once by hasMap and returned by every later call, so apps installed or removed
     * afterwards go unseen while it is non-null.
     */
    public static List<String> backList;

    public static final String BAI_DU_URL = "com.baidu.BaiduMap";      //百度
    public static final String GAO_DE_URL = "com.autonavi.minimap";    //高德
    public static final String TENG_XUN_URL = "com.tencent.map";       //腾讯

    /**
     * An unknown package makes getPackageInfo throw NameNotFoundException; the catch leaves
     * packageInfo null, which yields false.
     */
    public static boolean isAppInstalled(String uri) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = JxqzApplication.getInstance().getPackageManager().getPackageInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Lists every installed package and then checks membership, so the cost grows with the number
     * of installed apps.
     */
    public static boolean isAvilible(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (packageInfos != null) {

            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }


    private static List<String> mapsList() {
        List<String> stringList = new ArrayList<>();

        stringList.add(BAI_DU_URL);       // 百度
        stringList.add(GAO_DE_URL);       // 高德
        stringList.add(TENG_XUN_URL);     // 腾讯

        return stringList;
    }

    public static List<String> hasMap(Context mContext) {
        // Only the first call uses mContext; later calls ignore it.
        if (backList == null) {
            backList = new ArrayList<>();

            List<String> maps = mapsList();
            for (int i = 0; i < maps.size(); i++) {
                if (MapUtil.isAvilible(mContext, maps.get(i))) {
                    backList.add(maps.get(i));
                }
            }
        }
        return backList;
    }

    public static void toBaidu(Context context, HisLocationBean hisLocationBean) {
        // Opens the map at the target's lat,lon. startActivity fails if no installed app handles
        // the scheme, which hasMap can check first.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("baidumap://map/geocoder?location=" + hisLocationBean.getLat() + "," + hisLocationBean.getLon()));
        context.startActivity(intent);
    }

    public static void toGaodeNavi(Context context, HisLocationBean hisLocationBean) {
        // Route from the current position (getCurLat, getCurLng) to the target (getLat, getLon),
        // with getAddress as the destination name. All values are concatenated into the URI as
        // they are.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("androidamap://route?sourceApplication=appName" +
                        "&slat=+" + hisLocationBean.getCurLat() + "&slon=" + hisLocationBean.getCurLng() + "&sname=我的位置" +
                        "&dlat=" + hisLocationBean.getLat() + "&dlon=" + hisLocationBean.getLon() + "&dname=" + hisLocationBean.getAddress() +
                        "&dev=0&t=2"));
        context.startActivity(intent);
    }

    public static void toTencent(Context context, HisLocationBean hisLocationBean) {
        // Uses the same start and destination fields as toGaodeNavi.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=" + hisLocationBean.getCurLat() + "," + hisLocationBean.getCurLng() + "=&to=" + hisLocationBean.getAddress() + ":&tocoord=" + hisLocationBean.getLat() + "," + hisLocationBean.getLon() + "&policy=0&referer=appName"));
        context.startActivity(intent);
    }
}
