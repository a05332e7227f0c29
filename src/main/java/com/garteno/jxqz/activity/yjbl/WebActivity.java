/*
 * Shows the store's activity description as HTML inside a WebView. initWeb configures the view and
 * its client first, then initData sends a signed POST and loads the returned "activity_explain"
 * markup. When a page finishes loading, the client injects a script that stretches every image to
 * full width.
 */
package com.garteno.jxqz.activity.yjbl;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.StringUtil;
import com.garteno.jxqz.utils.User;

import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.util.HashMap;

/**
 * 描述：活动页面
 */
public class WebActivity extends BaseActivity {
    private WebView mWebview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_web);
        setTitle("活动");
        mWebview = (WebView) findViewById(R.id.wb);
        initWeb();
        initData();

    }

    private void initData() {
        // The dialog opens before the request is built; both onNext and onError close it.
        showLoadingDialog();
        HashMap<String, String> sendMap = new HashMap<>();
        sendMap.put("v", "CV1");
        sendMap.put("m", "Store");
        sendMap.put("c", "Activity");
        sendMap.put("userid", User.getInstance().getUserid());
        // The signature covers the listed keys only, and "sign" is added after it is computed.
        String sgin = StringUtil.getSginString(new String[]{"v", "m", "c", "SIGN_SALT_PLACEHOLDER"}, sendMap);
        sendMap.put("sign", sgin);
        getmDataManager()
                .loadPostJsonInfo("https://www.shop.example:1343/apicontrol/CvsSafe2/", sendMap)
                .safeSubscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String s) {
                        cancelLoadingDialog();
                        String activity_explain = JsonUtil.getString(s, "activity_explain");
                        // A null base URL means the markup loads with no origin for resolving
                        // relative links.
                        mWebview.loadDataWithBaseURL(null, activity_explain, "text/html", "utf-8", null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelLoadingDialog();
                        super.onError(e);
                    }
                });
    }

    private void initWeb() {
        mWebview.getSettings().setDefaultTextEncodingName("utf-8");
        mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = mWebview.getSettings();
        // JavaScript is enabled only from API 18; imgReset runs as a javascript: URL, so the image
        // resizing needs this setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //允许js代码
            webSettings.setJavaScriptEnabled(true);
        }
        // Removes the three named objects that some platform versions expose to page scripts, so
        // loaded pages cannot call them.
        mWebview.removeJavascriptInterface("accessibility");
        mWebview.removeJavascriptInterface("accessibilityTraversal");
        mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        webSettings.setNeedInitialFocus(false);
        //支持缩放
        webSettings.setSupportZoom(true);
        //调整图片至适合webview大小
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        //设置布局方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置加载网络模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebview.setWebViewClient(new MyWebViewClient());
    }
    private class MyWebViewClient extends WebViewClient {
        /**
         * Opens every link inside this WebView and returns true so no external browser is
         * launched.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after each page load, including the initial HTML, so images in newly loaded
            // pages are resized too.
            imgReset();
        }
    }
    /**
     * Sets each img element's width to 100% and height to auto, so images fit the view width and
     * keep their aspect ratio.
     */
    private void imgReset() {
        mWebview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{"
                + "var img = objs[i]; " +
                "      img.style.width = '100%'; " +
                "      img.style.height = 'auto'; " +
                "  }" +
                "})()");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources once the activity is torn down.
        mWebview.destroy();
    }
}
