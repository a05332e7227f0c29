/*
 * Shows a goods item's picture-and-text detail page by loading detail_url in a WebView, with a
 * share button in the header. onCreate reads detail_url, goods_name and content_id from the
 * intent, removes three JavaScript interfaces, sets JavaScript and zoom, then loads the URL. The
 * share click hands the same three values to ShareCommandDialog, and onDestroy clears the
 * WebView's caches and history.
 */
package com.garteno.jxqz.activity.yyg;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;

/**
 * 类描述：商品图文详情
 */
public class CommedityPictureDetailActivity extends BaseActivity {
    private WebView wv_detail_url;
    private String detail_url, goods_name, content_id;
    private ImageView shareImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_commedity_picture_detail);
        setTitle("商品详情");
        shareImageView = (ImageView) findViewById(R.id.head_share_imageView);
        wv_detail_url = (WebView) findViewById(R.id.wv_detail_url);
        try {
            detail_url = getIntent().getStringExtra("detail_url");
            goods_name = getIntent().getStringExtra("goods_name");
            content_id = getIntent().getStringExtra("content_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 移除系统注入的JavaScript接口
        wv_detail_url.removeJavascriptInterface("accessibility");
        wv_detail_url.removeJavascriptInterface("accessibilityTraversal");
        wv_detail_url.removeJavascriptInterface("searchBoxJavaBridge_");
        // JavaScript is switched on only from API 17 upward; on older versions the WebView keeps
        // its default of disabled.
        if (Build.VERSION.SDK_INT >= 17) {//开启JavaScript
            wv_detail_url.getSettings().setJavaScriptEnabled(true);
        }
        WebSettings settings = wv_detail_url.getSettings();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The standard low, medium and high densities (120, 160, 240 dpi) map to CLOSE, MEDIUM and
        // FAR zoom. Any other density keeps the WebView's default zoom.
        int mDensity = dm.densityDpi;
        if (mDensity == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        wv_detail_url.loadUrl(detail_url);//加载网络上的网页
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareCommandDialog shareDialog = new ShareCommandDialog(CommedityPictureDetailActivity.this);
                // The share uses the page URL as the link, the goods name as the title and the
                // content ID, with empty body text.
                shareDialog.setShareURL(detail_url);
                shareDialog.setTitle(goods_name);
                shareDialog.setContent_id(content_id);
                shareDialog.setContent("");
                shareDialog.show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // clearCache(true) also deletes cached files on disk, so nothing from this page stays in
        // the WebView cache after exit.
        if (wv_detail_url != null) {
            wv_detail_url.destroyDrawingCache();
            wv_detail_url.clearMatches();
            wv_detail_url.clearHistory();
            wv_detail_url.clearCache(true);
        }
        super.onDestroy();
    }


}
