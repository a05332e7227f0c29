/*
 * Displays the search entry screen by inflating its layout on BaseActivity, adding no behaviour of
 * its own.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;

/**
 * 描述：搜索界面
 */
public class SearchingActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching);
    }
}
