/*
 * Opens the store page for the store id given at construction, passing it under the key "store_id"
 * through ABAppUtil.moveTo. The id is captured once and reused on every tap.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;

import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.utils.ABAppUtil;

/**
 * 进入商铺
 */
public class MyOrderShopNameListener implements View.OnClickListener {
    private Context context;
    private String ID;
    public MyOrderShopNameListener(Context context,String storeID){
        this.context=context;
        this.ID=storeID;
    }

    @Override
    public void onClick(View v) {
        ABAppUtil.moveTo(context, StoreAllActivity.class, "store_id", ID);
    }
}
