/*
 * Runs one of two actions chosen by the type given at construction. Type 1 opens the payment mode
 * screen with no extras. Type 2 opens the evaluation screen with the store's name and id taken
 * from the order detail. Any other type does nothing.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garteno.jxqz.activity.EvaluateActivity;
import com.garteno.jxqz.activity.ModeOfPaymentActivity;
import com.garteno.jxqz.http.bean.NewOrderDetailDataBean;

/**
 * 付款监听
 */
public class OrderDetailedInformationPayListener implements View.OnClickListener {
    private Context context;
    private NewOrderDetailDataBean orderBean;
    private int type;

    public OrderDetailedInformationPayListener(Context context, int type, NewOrderDetailDataBean orderBean) {
        this.context = context;
        this.type = type;
        this.orderBean = orderBean;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 1: //显示支付
                Intent intent = new Intent(context, ModeOfPaymentActivity.class);
                context.startActivity(intent);
                break;
            case 2: //显示评价
                Intent intent1 = new Intent(context, EvaluateActivity.class);
                Bundle bundle = new Bundle();
                intent1.putExtras(bundle);
                // Type 2 needs the order detail to carry store info, because getStoreInfo() is
                // dereferenced without a check.
                intent1.putExtra("shopName", orderBean.getStoreInfo().getStore_name());
                intent1.putExtra("shopID", orderBean.getStoreInfo().getStore_id());
                context.startActivity(intent1);
                break;
        }

    }
}
