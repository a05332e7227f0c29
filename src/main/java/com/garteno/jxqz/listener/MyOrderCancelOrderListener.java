/*
 * Opens a cancel-order dialog when an order's cancel button is tapped. Everything captured at
 * construction is handed over: ids, order type, row index, adapter, list and button.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.garteno.jxqz.adapter.MyOrderAdapter;
import com.garteno.jxqz.dialog.CancelOrderDialog;
import com.garteno.jxqz.http.bean.MyOrderInformationBean;

import java.util.List;

/**
 * 说明：订单取消按钮点击事件
 */

public class MyOrderCancelOrderListener implements View.OnClickListener {

    private Context context;
    private MyOrderAdapter adapter;
    private Button cancelOrderButton;
    private List<MyOrderInformationBean> list;
    private String id;
    private int ID;
    private String order_type;
    private String parent_order_id;

    public MyOrderCancelOrderListener(Context context, String id, String order_type, MyOrderAdapter adapter, Button cancelOrderButton, int ID, List<MyOrderInformationBean> list, String parent_order_id) {
        this.context = context;
        this.id = id;
        this.order_type = order_type;
        this.adapter = adapter;
        this.cancelOrderButton = cancelOrderButton;
        this.ID = ID;
        this.list = list;
        this.parent_order_id = parent_order_id;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on each tap. The dialog takes its arguments in a different order
        // from this constructor, with the int ID first and the string id near the end. Keep the
        // two sets of arguments matched when editing either signature.
        CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(context, ID, order_type, adapter, list, cancelOrderButton, id, parent_order_id);
        cancelOrderDialog.show();
    }

}
