/*
 * Base class for web pages. A subclass sets its layout, assigns webView and loads a page in
 * onCreate. After that, this class installs a WebViewClient that shows a full-screen retry overlay
 * when a main-frame load fails. Tapping the overlay calls hideLoadingFailedView, which subclasses
 * override to reload.
 */
package com.garteno.jxqz.web;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garteno.jxqz.base.BaseActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 网页页面的基类：子类在 onCreate 里设置布局并给 webView 赋值、加载页面。
 * 主页面加载失败时盖上一层“加载失败，点击重试”，点击后调用 hideLoadingFailedView()，子类在其中重新加载。
 */
public class CustomWebViewActivity extends BaseActivity {

    protected BridgeWebView webView;
    private TextView loadingFailedView;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // onPostCreate runs after onCreate, so the webView assigned by the subclass is already set
        // here.
        super.onPostCreate(savedInstanceState);
        if (webView != null) {
            // Setting this client replaces any client set earlier on the same view.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Failed subresources such as images are ignored; only a failed page load
                    // shows the overlay.
                    if (request.isForMainFrame()) {
                        showLoadingFailedView();
                    }
                }
            });
        }
    }

    public void showLoadingFailedView() {
        // Created once and laid over the activity content; later failures just make the same view
        // visible again.
        if (loadingFailedView == null) {
            loadingFailedView = new TextView(this);
            loadingFailedView.setText("加载失败，点击重试");
            loadingFailedView.setTextColor(Color.parseColor("#FF666666"));
            loadingFailedView.setBackgroundColor(Color.WHITE);
            loadingFailedView.setGravity(Gravity.CENTER);
            // Calls the overridable method, so a subclass's reload runs along with the hiding.
            loadingFailedView.setOnClickListener(v -> hideLoadingFailedView());
            ((FrameLayout) findViewById(android.R.id.content)).addView(loadingFailedView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        loadingFailedView.setVisibility(TextView.VISIBLE);
    }

    /**
     * 隐藏加载失败页；子类覆写后重新加载页面
     */
    public void hideLoadingFailedView() {
        // Nothing to hide if no load has failed yet.
        if (loadingFailedView != null) {
            loadingFailedView.setVisibility(TextView.GONE);
        }
    }
}
