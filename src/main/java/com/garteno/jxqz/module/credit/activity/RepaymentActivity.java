/*
 * Inflates the activity_repayment layout on top of BaseActivity and holds no fields, extras or
 * listeners.
 */
package com.garteno.jxqz.module.credit.activity;

import android.os.Bundle;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;

public class RepaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment);
    }
}
