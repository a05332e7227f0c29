package com.garteno.jxqz.listener;

import android.app.Activity;
import android.view.View;

import com.garteno.jxqz.activity.MyBeanActivity;
import com.garteno.jxqz.utils.ABAppUtil;

/**
 * "立即领用": after exchanging points, opens the user's bean page where the beans are used.
 */
public class CreditExchangeBeanUseNowListener implements View.OnClickListener {

    private final Activity activity;

    public CreditExchangeBeanUseNowListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ABAppUtil.moveTo(activity, MyBeanActivity.class);
    }
}
