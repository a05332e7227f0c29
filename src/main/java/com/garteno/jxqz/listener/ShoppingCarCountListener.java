/*
 * Opens a count-entry dialog seeded with the count given at construction, and receives the
 * confirmed value back through onSureClickEvent.
 */
package com.garteno.jxqz.listener;

import android.util.Log;
import android.view.View;

import com.garteno.jxqz.dialog.CountInputDialog;

public class ShoppingCarCountListener implements View.OnClickListener, CountInputDialog.IOnSureEvent {
    private int count = 0;

    public ShoppingCarCountListener(int count) {
        this.count = count;
    }

    @Override
    public void onClick(View view) {
        new CountInputDialog(view.getContext(), this).setCount(count).show();
    }

    @Override
    public void onSureClickEvent(int count) {
        // The confirmed count is only logged; the stored count field keeps its constructed value.
        Log.i("onSureClickEvent --->", count + "");
    }

}
