/*
 * Shows a fixed payment-success screen whose finish button closes it.
 */
package com.garteno.jxqz.module.oil.order;

import android.os.Bundle;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;

/**
 * 团油订单支付成功：提示到站加油，“完成”回到加油站列表（下单页面在支付成功时已关闭）。
 */
public class OilSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_success);
        setTitle("支付成功");
        // finish() only closes this activity; the screen shown next is whatever lies beneath it in
        // the task.
        findViewById(R.id.tv_oil_finish).setOnClickListener(v -> finish());
    }
}
