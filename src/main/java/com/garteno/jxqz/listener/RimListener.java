/*
 * Opens RimShopActivity when clicked, handing over the longitude and latitude strings fixed at
 * construction as the "lng" and "lat" extras.
 */
package com.garteno.jxqz.listener;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.activity.RimShopActivity;
import com.garteno.jxqz.base.BaseActivity;

public class RimListener implements View.OnClickListener {
    private BaseActivity baseActivity;
    private String lng;
    private String lat;

    public RimListener(BaseActivity baseActivity, String lng, String lat) {
        this.baseActivity = baseActivity;
        this.lng = lng;
        this.lat = lat;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(baseActivity, RimShopActivity.class);
        // Values are captured once when the listener is built, so later location changes do not
        // reach it; nulls are passed on unchanged.
        intent.putExtra("lng",lng);
        intent.putExtra("lat",lat);
        baseActivity.startActivity(intent);
    }
}
