/*
 * Forwards a group checkbox change to the adapter's IsCheck callback. The group position is fixed
 * at construction, so one listener is built for each group row.
 */
package com.garteno.jxqz.listener;

import android.os.Handler;
import android.widget.CompoundButton;

import com.garteno.jxqz.adapter.CarFragmentAdapter;

public class MyCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private CarFragmentAdapter.IsCheck isCheck;
    private int groupPosition;
    private Handler handler;

    public MyCheckChangeListener(CarFragmentAdapter.IsCheck isCheck, Handler handler, int groupPosition) {
        this.isCheck = isCheck;
        this.groupPosition = groupPosition;
        this.handler = handler;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches pass the new state on unchanged: unchecking reports false and checking
        // reports true, always for this listener's group.
        if (!isChecked) {
            isCheck.isCheckGroup(groupPosition, false);
        } else {
            isCheck.isCheckGroup(groupPosition, true);
        }
    }
}
