/*
 * Shows web content in a WebView chosen by the from extra, which defaults to 1000 when absent. A
 * from of 2 renders the memo extra as inline HTML, a from of 1 only sets the title, and any other
 * value loads LINK_URL under the TITLE extra. Back steps through the WebView history before
 * leaving the screen.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;

/**
 * 网页消息页。extra "from" 决定内容：
 * 1000 轮播图链接（LINK_URL、TITLE）；2 商家介绍（memo，HTML 文本）；1 系统消息。
 */
public class MessageFromWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_from_web);
        webView = findViewById(R.id.wv_message);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        int from = getIntent().getIntExtra("from", 1000);
        if (from == 2) {
            setTitle("商家介绍");
            String memo = getIntent().getStringExtra("memo");
            // A null memo becomes empty text, giving a blank page.
            webView.loadDataWithBaseURL(null, memo == null ? "" : memo, "text/html", "utf-8", null);
        } else if (from == 1) {
            setTitle("系统消息");
        } else {
            String title = getIntent().getStringExtra("TITLE");
            setTitle(title == null ? "详情" : title);
            String url = getIntent().getStringExtra("LINK_URL");
            if (url != null) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
