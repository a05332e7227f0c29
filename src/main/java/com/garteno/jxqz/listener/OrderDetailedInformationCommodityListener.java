/*
 * Opens the product detail page for an order item only when the item is sold online. Other items
 * get a toast telling the user not to order an offline product.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garteno.jxqz.module.good.NewGoodActivity;

public class OrderDetailedInformationCommodityListener implements View.OnClickListener {
    private Context context;
    private String id;
    private String online_show;

    public OrderDetailedInformationCommodityListener(Context context, String id, String online_show) {
        this.context = context;
        this.id = id;
        this.online_show = online_show;
    }

    @Override
    public void onClick(View v) {
        // Only the exact string "1" counts as online, and a null online_show throws here.
        if (online_show.equals("1")) {
            Intent intent = new Intent(context, NewGoodActivity.class);
            intent.putExtra("ID", id);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "线下商品，请勿下单！", Toast.LENGTH_LONG).show();
        }
    }
}
