/*
 * Reuses the shared web-view activity and only maps its launch extra.
 */
package com.garteno.jxqz.utils;

import android.os.Bundle;

import com.garteno.jxqz.base.CommonWebViewActivity;

/**
 * 在线客服（七陌网页客服）页面：打开 "OpenUrl" 指定的客服地址，
 * 网页、图片上传等由 CommonWebViewActivity 处理。
 */
public class MoorWebCenter extends CommonWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An explicit LINK_URL wins; otherwise OpenUrl is copied into it. This runs before
        // super.onCreate, so the extra is already set when the base activity starts.
        if (getIntent().getStringExtra("LINK_URL") == null) {
            getIntent().putExtra("LINK_URL", getIntent().getStringExtra("OpenUrl"));
        }
        super.onCreate(savedInstanceState);
    }
}
