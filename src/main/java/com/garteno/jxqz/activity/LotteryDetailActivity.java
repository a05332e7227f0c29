/*
 * Displays a fixed remote rules page in a WebView set up for scripts, DOM storage, zoom and
 * cache-first loading, and reports the screen to analytics on resume and pause.
 */
package com.garteno.jxqz.activity;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class LotteryDetailActivity extends BaseActivity {

    private WebView tv_detail;
    private String task_content_id;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task_detail);
        setTitle("抽奖规则");
        // A failure reading the extra is only logged, which leaves the id null.
        try {
            task_content_id = getIntent().getStringExtra("task_content_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        tv_detail = (WebView) findViewById(R.id.tv_detail);
        // Older platform WebViews registered these three script interfaces on their own; they are
        // removed before any page is loaded so page scripts cannot reach them.
        tv_detail.removeJavascriptInterface("accessibility");
        tv_detail.removeJavascriptInterface("accessibilityTraversal");
        tv_detail.removeJavascriptInterface("searchBoxJavaBridge_");
        // JavaScript is enabled only on API 17 and up, where scripts can call only methods
        // annotated with @JavascriptInterface; on older versions the page loads without scripts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv_detail.getSettings().setJavaScriptEnabled(true);
        }
        // Together with overview mode, the page is laid out at its declared width and then scaled
        // down to fit the screen.
        tv_detail.getSettings().setUseWideViewPort(true);
        tv_detail.getSettings().setLoadWithOverviewMode(true);
        tv_detail.getSettings().setBuiltInZoomControls(true);
        tv_detail.getSettings().setSupportZoom(true);
        tv_detail.setWebChromeClient(new WebChromeClient());
        tv_detail.getSettings().setLoadsImagesAutomatically(true);
        tv_detail.getSettings().setAppCacheEnabled(true);
        tv_detail.getSettings().setDomStorageEnabled(true);
        // A cached copy is used even if it has expired, and the network is used only when no copy
        // exists, so an updated page can show old content until the cache is cleared.
        tv_detail.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 1024 * 1024 * 10 = 10,485,760 bytes, that is 10 MB of application cache.
        tv_detail.getSettings().setAppCacheMaxSize(1024 * 1024 * 10);
        tv_detail.getSettings().setAllowFileAccess(true);
        tv_detail.getSettings().setPluginState(WebSettings.PluginState.ON);
        tv_detail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        tv_detail.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        tv_detail.loadUrl("https://www.mall.example/account/draw/detail");

    }

    @Override
    public void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics service can measure time spent on this
        // screen.
        MobclickAgent.onPageStart("任务详情");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("任务详情");
        MobclickAgent.onPause(this);
    }

}
