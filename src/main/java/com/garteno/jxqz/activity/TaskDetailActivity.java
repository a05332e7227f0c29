/*
 * Shows a task's detail page in a WebView loaded from the "detail_url" intent extra, and reports
 * page views and session time to the analytics SDK on resume and pause.
 */
package com.garteno.jxqz.activity;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class TaskDetailActivity extends BaseActivity{
    private WebView wb_task_detail;
    private String detail_url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tasks_detail);
        setTitle("任务详情");
        try{
            // detail_url stays null when the extra is missing.
            detail_url = getIntent().getStringExtra("detail_url");
        }catch (Exception e){
            e.printStackTrace();
        }
        wb_task_detail = findViewById(R.id.wb_task_detail);
        // Removes three JavaScript interfaces by name before any page loads, so a loaded page
        // cannot call them.
        wb_task_detail.removeJavascriptInterface("accessibility");
        wb_task_detail.removeJavascriptInterface("accessibilityTraversal");
        wb_task_detail.removeJavascriptInterface("searchBoxJavaBridge_");
        // JavaScript is enabled only on API 17 and above; on older devices it keeps the WebView
        // default.
        if (Build.VERSION.SDK_INT >= 17) {
            wb_task_detail.getSettings().setJavaScriptEnabled(true);
        }
        wb_task_detail.getSettings().setUseWideViewPort(true);
        wb_task_detail.getSettings().setLoadWithOverviewMode(true);
        wb_task_detail.getSettings().setBuiltInZoomControls(true);
        wb_task_detail.getSettings().setSupportZoom(true);
        wb_task_detail.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = wb_task_detail.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A cached copy is used whenever one exists, even if expired, and the network is used only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Caps the app cache at 10485760 bytes, which is 10 × 1024 × 1024, or 10 MiB.
        webSettings.setAppCacheMaxSize(10485760);
        webSettings.setAllowFileAccess(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wb_task_detail.loadUrl(detail_url);
    }
    @Override
    public void onResume() {
        // The page name passed to onPageStart must match the one passed to onPageEnd in onPause so
        // the analytics can pair the two calls.
        super.onResume();

        MobclickAgent.onPageStart("任务详情"); //统计页面
        MobclickAgent.onResume(this);          //统计时长

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("任务详情"); // 保持log
        MobclickAgent.onPause(this);
    }
}
