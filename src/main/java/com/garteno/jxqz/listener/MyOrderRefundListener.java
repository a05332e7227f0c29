/*
 * Opens a cancel-reason dialog for one child order when the refund control is tapped. The dialog
 * gets the adapter and the list position so it can act on that row.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.garteno.jxqz.adapter.MyOrderAdapter;
import com.garteno.jxqz.dialog.CancelDialogReasonDialog;

/**
 * 退款监听
 */
public class MyOrderRefundListener implements View.OnClickListener {
    private Context context;
    private Button refundButton;
    private String child_order_id;
    private String item_ids;
    private String type;
    private MyOrderAdapter adapter;
    private int position;

    public MyOrderRefundListener(Context context, String child_order_id, String item_ids, String type, MyOrderAdapter adapter, int position) {
        this.context = context;
        this.child_order_id = child_order_id;
        this.adapter = adapter;
        this.item_ids = item_ids;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every tap from the values captured at construction, so a row
        // whose order or item ids change needs a new listener.
        CancelDialogReasonDialog dialog = new CancelDialogReasonDialog(context, adapter, child_order_id, item_ids, type, position);
        dialog.show();
    }
}
