/*
 * Shows a toast saying the order has already been reviewed; the tap does nothing else.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 说明：点击已评价按钮
 */

public class MyOrderAlreadyEvaluateListener implements View.OnClickListener {

    private Context context;

    public MyOrderAlreadyEvaluateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(context, "已评价", Toast.LENGTH_LONG).show();
    }

}
