package com.garteno.jxqz.listener;

import android.app.Activity;
import android.view.View;

import com.garteno.jxqz.activity.CreditExchangeBeanActivity;
import com.garteno.jxqz.utils.ABAppUtil;

/**
 * "我要兑换" on the points page: opens the exchange of points for beans.
 */
public class MyIntegralRightTextListener implements View.OnClickListener {

    private final Activity activity;

    public MyIntegralRightTextListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ABAppUtil.moveTo(activity, CreditExchangeBeanActivity.class);
    }
}
