/*
 * Shows the map type chooser popup anchored to the tapped view, and passes the callback given at
 * construction on to that popup.
 */
package com.garteno.jxqz.listener;

import android.view.View;

import com.garteno.jxqz.activity.NearbyStoreActivity;
import com.garteno.jxqz.dialog.ChooseTypeMapPopupWindow;

public class NearbyStoreScreenListener implements View.OnClickListener {
    private NearbyStoreActivity activity;
    private ChooseTypeMapPopupWindow.IOGetChoose ioGetChoose;

    public NearbyStoreScreenListener(NearbyStoreActivity activity, ChooseTypeMapPopupWindow.IOGetChoose ioGetChoose) {
        this.activity = activity;
        this.ioGetChoose = ioGetChoose;
    }

    @Override
    public void onClick(View v) {
        // A fresh popup is created on each tap and anchored to v.
        new ChooseTypeMapPopupWindow(activity, ioGetChoose).showPopupWindow(v);
    }
}
