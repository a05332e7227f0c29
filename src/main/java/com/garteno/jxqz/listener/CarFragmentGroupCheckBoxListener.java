/*
 * Forwards a click on a merchant group's check box to the adapter's IsCheck callback, passing the
 * group position and the box's new state.
 */
package com.garteno.jxqz.listener;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import com.garteno.jxqz.adapter.CarFragmentAdapter;

public class CarFragmentGroupCheckBoxListener implements View.OnClickListener {

    private CarFragmentAdapter.IsCheck isCheck;
    private int groupPosition;
    private Handler handler;

    public CarFragmentGroupCheckBoxListener(CarFragmentAdapter.IsCheck isCheck, Handler handler, int groupPosition) {
        this.isCheck = isCheck;
        this.groupPosition = groupPosition;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        // The box has already toggled when onClick runs, so isChecked gives the state the user
        // just chose. The view must be a CheckBox, or the cast throws.
        if (((CheckBox) v).isChecked()) {
            isCheck.isCheckGroup(groupPosition, true);
        } else {
            isCheck.isCheckGroup(groupPosition, false);
        }

    }
}
