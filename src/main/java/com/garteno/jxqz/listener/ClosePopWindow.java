/*
 * Dismisses the popup window it was built with when the view it is set on is clicked.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.PopupWindow;

public class ClosePopWindow implements View.OnClickListener {

    private PopupWindow popupWindow;

    public ClosePopWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
