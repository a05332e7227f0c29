/*
 * Opens the review screen for an order when its not-yet-reviewed button is tapped. It passes the
 * order's item list, shop name, shop id and order id as extras.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garteno.jxqz.activity.EvaluateActivity;
import com.garteno.jxqz.adapter.MyOrderAdapter;
import com.garteno.jxqz.http.bean.MyOrderInformationItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：点击未评价按钮
 */

public class MyOrderEvaluateListener implements View.OnClickListener {

    private Context context;
    private List<MyOrderInformationItemBean> list;
    private MyOrderAdapter adapter;
    private String shopName;
    private String shopID;
    private String orderID;

    public MyOrderEvaluateListener(Context context, String orderID, List<MyOrderInformationItemBean> list, String shopName, String shopID) {
        this.context = context;
        this.list = list;
        this.shopName = shopName;
        this.shopID = shopID;
        this.orderID = orderID;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(context, EvaluateActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires the caller's list to implement Serializable, as ArrayList does. Any
        // other List type throws ClassCastException here.
        bundle.putSerializable("list", (Serializable) list);
        intent.putExtra("shopName", shopName);
        intent.putExtra("shopID", shopID);
        intent.putExtra("orderID", orderID);
        // The bundle holding the list is merged after the string extras. Their keys differ, so the
        // order does not matter.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
