/*
 * Opens the lottery web page for the current user by writing the title and a user-specific url
 * into its own intent before the inherited onCreate runs.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;

import com.garteno.jxqz.utils.User;

/**
 * 幸运抽奖网页（首页抽奖入口）：用当前用户打开抽奖页，页面由 WebViewActivity 显示。
 */
public class WebLotteryActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", "幸运抽奖");
        getIntent().putExtra("url", "https://www.mall.example/account/draw?userid=" + User.getInstance().getUserid());
        super.onCreate(savedInstanceState);
    }
}
