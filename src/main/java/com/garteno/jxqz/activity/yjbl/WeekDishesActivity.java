/*
 * Opens this week's meal page for the current store, chosen through JxqzApplication.shopId, in a
 * WebView, and gives the share icon the same URL. JavaScript, DOM storage and script-opened
 * windows are enabled, and links stay inside the view.
 */
package com.garteno.jxqz.activity.yjbl;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.base.JxqzApplication;

/**
 * 一周菜单
 */
public class WeekDishesActivity extends BaseActivity{

    private WebView wv_week;
    private boolean loadError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_dishes);
        setTitle("一周菜品");
        // The store id is added to the query string once, at creation; a later shopId change does
        // not affect this screen.
        String url = "https://www.shop.example:83/apiweb/convenient/this_week_meals?store_id=" + JxqzApplication.shopId;
        ImageView iv_share = (ImageView) findViewById(R.id.right_icon);
        iv_share.setOnClickListener(new HeadMoreClickListener(this,"WEEKDISHES","一周菜品","一周菜品",url));
        wv_week = (WebView) findViewById(R.id.wv_week);
        wv_week.removeJavascriptInterface("accessibility");
        wv_week.removeJavascriptInterface("accessibilityTraversal");
        wv_week.removeJavascriptInterface("searchBoxJavaBridge_");
        WebSettings webSettings = wv_week.getSettings();
        // JavaScript is enabled from API 17 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setJavaScriptEnabled(true);
        }
        // DOM storage lets the page keep data in localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Returning true after loadUrl keeps each link inside this WebView instead of an external
        // browser.
        wv_week.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv_week.loadUrl(url);
    }
}
