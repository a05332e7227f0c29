/*
 * Shows the oil-card top-up screen; onCreate only inflates its layout and sets the title.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;

/**
 * 加油卡充值
 */
public class OtherOilPayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_oil_pay);
        setTitle("加油卡充值");
    }
}
