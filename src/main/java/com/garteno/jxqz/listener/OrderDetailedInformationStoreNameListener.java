/*
 * Opens the store page for the store id captured at construction. The id is sent as the "store_id"
 * extra, the same key name that MyOrderShopNameListener hands to ABAppUtil.moveTo.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.module.store.StoreAllActivity;

public class OrderDetailedInformationStoreNameListener implements View.OnClickListener {
    private final String TAG = "listener_log";
    private Context context;
    private String storeId;

    public OrderDetailedInformationStoreNameListener(Context context, String id) {
        this.context = context;
        storeId = id;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, StoreAllActivity.class);
        intent.putExtra("store_id", storeId);
        context.startActivity(intent);
    }
}
