/*
 * Sends form-encoded POST requests through one shared Volley queue built over a default SSL socket
 * factory. getInstance lazily creates the single instance, and its constructor builds the queue
 * from the application context. getPostRequence wraps each call in a MyStringRequest with fixed
 * headers, the caller's parameters and a retry policy, then adds it to that queue.
 */
package com.garteno.jxqz.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.garteno.jxqz.base.JxqzApplication;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class KeJRequerst {

    private RequestQueue requestQueue;
    private static KeJRequerst instance;

    private KeJRequerst() {
        //定义X509证书
        SSLContext sc;
        try {
            // Passing null key and trust managers makes the context use the platform's installed
            // defaults; HTTPS connections made by the queue's HurlStack go through this factory.
            sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            SSLSocketFactory factory = sc.getSocketFactory();
            HurlStack stack = new HurlStack(null, factory);
            requestQueue = Volley.newRequestQueue(JxqzApplication.getInstance(), stack);//建立请求队列

        } catch (Exception e) {
            // requestQueue is only assigned at the end of the try block, so any setup failure
            // prints the trace and leaves it null.
            e.printStackTrace();
        }


    }

    /**
     * The context argument is not read, because the queue always uses the application instance;
     * the first call creates the object and later calls return it.
     */
    public static KeJRequerst getInstance(Context context) {

        if (instance == null) {
            instance = new KeJRequerst();
        }
        return instance;
    }

    public void getPostRequence(String url, final Map<String, String> params,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        url = core.http.HttpHelper.rewriteUrl(url);
        // Either result of chekNetWork enqueues an identically configured POST, so the check's
        // visible effect here is the toast it shows when offline.
        if (!chekNetWork()) {
            MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, url,
                    listener, errorListener) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("AppName", "JXQZ");
                    map.put("Version", "1.1.68");
                    map.put("type", "Android");
                    return map;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley form-encodes this map into the POST body; a null or empty map sends
                    // no body.
                    return params;
                }

            };
            // 20000 ms timeout, one retry, multiplier 1: the retry's timeout becomes 20000 + 20000
            // × 1 = 40000 ms, and a second failure reaches errorListener.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    1,
                    1f));

            requestQueue.add(stringRequest);
        } else {
            MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, url,
                    listener, errorListener) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("AppName", "JXQZ");
                    map.put("Version", "1.1.68");
                    map.put("type", "Android");
                    return map;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }

            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    1,
                    1f));
            requestQueue.add(stringRequest);

        }


    }


    /**
     * Either NetworkInfo may be null when the device lacks that network type, which counts as
     * disconnected. Returns true if Wi-Fi or mobile is connected or connecting; otherwise shows a
     * long toast saying the network is unavailable and returns false.
     */
    private boolean chekNetWork() {
        ConnectivityManager manger = (ConnectivityManager) JxqzApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = manger.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo moblieInfo = manger.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        boolean moblie = moblieInfo != null && moblieInfo.isConnectedOrConnecting();
        if (wifi | moblie) {
            return true;
        }
        Toast.makeText(JxqzApplication.getInstance(), "当前网络不可用，请检查网络", Toast.LENGTH_LONG).show();
        return false;
    }


}
