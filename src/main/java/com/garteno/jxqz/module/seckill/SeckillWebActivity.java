/*
 * Opens an in-app web view at the URL passed as the "LINK_URL" extra. The back key moves through
 * the web view's own history before the activity's default back handling runs.
 */
package com.garteno.jxqz.module.seckill;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.view.MyWebView;

public class SeckillWebActivity extends BaseActivity {


    private MyWebView webView;


    @Override
    public void onBack(View view) {
        super.onBack(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seckill_web);
        Intent intent = getIntent();
        String url = intent.getStringExtra("LINK_URL");
        webView = (MyWebView) findViewById(R.id.web_view);
        webView.loadUrl(url);

    }

    @Override
    protected void onDestroy() {
        // clearCache(true) also removes the web view's cached files from disk, not only from
        // memory.
        webView.clearCache(true);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only while the web view has a page to return to. On its first page,
            // the key goes to the superclass.
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
