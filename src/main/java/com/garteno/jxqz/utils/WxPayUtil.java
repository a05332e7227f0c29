/*
 * Fetches a WeChat prepay order from the server and passes it to the WeChat SDK. request shows a
 * loading dialog and sends the map to url through the activity's data manager. On success it
 * stores beanTag in the application and calls pay. pay builds a PayReq from the response JSON and
 * sends it, and request shows any message pay returns as a toast.
 */
package com.garteno.jxqz.utils;

import android.content.Context;

import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import core.http.retrofit.HttpSubscriber;

/**
 * 把服务器返回的微信预支付单交给微信；支付结果只由微信回调 WXPayEntryActivity。
 */
public final class WxPayUtil {

    private WxPayUtil() {
    }

    /**
     * Asks url for a WeChat prepay order with the request map and hands it to WeChat. beanTag tells
     * WXPayEntryActivity what kind of order the result is for.
     */
    public static void request(BaseActivity activity, String url, Map<String, String> map, String beanTag) {
        activity.showLoadingDialog();
        // Both callbacks dismiss the loading dialog; onError first lets HttpSubscriber handle the
        // error.
        activity.getmDataManager().loadPostJsonInfo(url, map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        activity.cancelLoadingDialog();
                        // Set before pay, so the tag is in place before WeChat is opened.
                        JxqzApplication.bean_tag = beanTag;
                        String problem = pay(activity, data);
                        if (problem != null) {
                            activity.toast(problem);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        activity.cancelLoadingDialog();
                    }
                });
    }

    /**
     * @return null when WeChat took the order, else the message to show ("请先安装微信" or "支付信息有误")
     */
    public static String pay(Context context, String data) {
        try {
            JSONObject object = new JSONObject(data);
            PayReq req = new PayReq();
            // optString gives "" for a missing field, so incomplete JSON still builds a request;
            // only unparsable text returns "支付信息有误".
            req.appId = object.optString("appid");
            req.partnerId = object.optString("partnerid");
            req.prepayId = object.optString("prepayid");
            req.packageValue = object.optString("package");
            req.nonceStr = object.optString("noncestr");
            req.timeStamp = object.optString("timestamp");
            req.sign = object.optString("sign");
            // The app id comes from each response and is registered before the request is sent.
            IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
            api.registerApp(req.appId);
            // A false result from sendReq is reported as WeChat not being installed.
            return api.sendReq(req) ? null : "请先安装微信";
        } catch (JSONException e) {
            return "支付信息有误";
        }
    }
}
