/*
 * Opens the payment screen for one order from an order list, choosing the screen from the first
 * item's is_recharge flag. A value of "0" leads to the commodity payment activity, with the order
 * numbers, amount and flags packed as string extras. Any other value leads to the online payment
 * activity, which gets the whole order bean. Both paths set JxqzApplication.road to "1" before the
 * activity starts.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.activity.NewCommedityModeOfPaymentActivity;
import com.garteno.jxqz.activity.NewZaiXianModeOfPaymentActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.http.bean.MyOrderInformationBean;
import com.garteno.jxqz.http.bean.MyOrderInformationItemBean;

public class MyOrderPayListener implements View.OnClickListener {
    private final String TAG = "listener_log";

    private Context context;
    private MyOrderInformationBean bean;
    private TextView tv_time;

    public MyOrderPayListener(Context context, TextView textView, MyOrderInformationBean bean) {
        this.context = context;
        this.bean = bean;
        this.tv_time = textView;
    }

    @Override
    public void onClick(View v) {
        // Only the first item is checked, so the items list must hold at least one entry and its
        // is_recharge must not be null; "0" picks the commodity path.
        if (bean.getItems().get(0).getIs_recharge().equals("0")) {
            // An order of type "2" whose countdown TextView currently shows "00:00" counts as
            // expired, so only a toast appears and no screen opens.
            if (bean.getOrder_type().equals("2") && tv_time.getText().equals("00:00")) {
                Toast.makeText(context, "订单已失效", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(context, NewCommedityModeOfPaymentActivity.class);  //跳转到商品订单支付页面
                Bundle bundle = new Bundle();
                // isRongXin is "true" only when rx_pay parses to a positive number. For example
                // "12.50" gives "true", while "0" or "-1" give "false". A null or non-numeric
                // rx_pay throws here.
                if (Double.parseDouble(bean.getRx_pay()) > 0) {
                    bundle.putString("isRongXin", "true");
                } else {
                    bundle.putString("isRongXin", "false");
                }
                bundle.putString("is_tickets", bean.getIs_tickets());
                bundle.putString("orderNumber", bean.getChild_order_number());
                bundle.putString("parent_order_id", bean.getParent_order_id());
                // getAllPrice wins when it is non-null; otherwise total_amount is sent as
                // suremoney.
                bundle.putString("suremoney", bean.getAllPrice() == null ? bean.getTotal_amount() : bean.getAllPrice());

                bundle.putString("goods_type", bean.getOrder_type());
                bundle.putString("captcha", "");
                bundle.putString("type", "normal");
                // hasWallet is put only when walletpay_allow is 1; otherwise the key is left out,
                // not set to "no".
                if (bean.getWalletpay_allow() == 1) {
                    bundle.putString("hasWallet", "yes");
                }
                JxqzApplication.road = "1";
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, NewZaiXianModeOfPaymentActivity.class);//充值订单支付
            Bundle bundle = new Bundle();
            // Recharge orders pass the bean object itself, which putSerializable requires to be
            // Serializable.
            bundle.putSerializable("bean", bean);
            bundle.putString("tag", "order");
            bundle.putString("price_market", bean.getTotal_amount());
            bundle.putString("orderNumber", bean.getChild_order_number());
            bundle.putString("parent_order_id", bean.getParent_order_id());
            if (Double.parseDouble(bean.getRx_pay()) > 0) {
                bundle.putString("isRongXin", "true");
            } else {
                bundle.putString("isRongXin", "false");
            }
            JxqzApplication.road = "1";
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
