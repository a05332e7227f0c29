/*
 * Opens a web page with a title. It puts the title and address into an intent as the extras title
 * and url, and starts this subclass, which adds nothing else to WebViewActivity.
 */
package com.garteno.jxqz.web;

import android.content.Context;
import android.content.Intent;

import com.garteno.jxqz.activity.WebViewActivity;

/**
 * 带标题打开一个网页（会员中心、融信速贷、首页网页链接），页面本身由 WebViewActivity 显示。
 */
public class MyWebViewActivity extends WebViewActivity {

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
