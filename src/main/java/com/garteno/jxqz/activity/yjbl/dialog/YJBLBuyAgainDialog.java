/*
 * Shows a two-button confirm dialog for reordering from one store. Cancel only closes it. Confirm
 * stores the store id and name in JxqzApplication's static shopId and shopName, then opens
 * ShopCarActivity with both as extras under store_id and store_name, then closes.
 */
package com.garteno.jxqz.activity.yjbl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.ShopCarActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ABAppUtil;

public class YJBLBuyAgainDialog extends Dialog implements View.OnClickListener {
    private String store_id;
    private String store_name;
    private TextView dialog_count_input_cancel;
    private TextView dialog_count_input_sure;


    public YJBLBuyAgainDialog(@NonNull Context context, String store_id, String store_name) {
        super(context, R.style.YJBLDialog);
        this.store_id = store_id;
        this.store_name = store_name;
    }

    /**
     * The buttons exist only after setContentView, so the lookups and listener wiring must stay
     * after it in onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yjbl_buy_again_s);
        dialog_count_input_cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
        dialog_count_input_cancel.setOnClickListener(this);
        dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.dialog_count_input_cancel) {
            dismiss();
        } else if (i == R.id.dialog_count_input_sure) {
            // The globals are written before moveTo, so they already hold this store when the new
            // activity starts.
            JxqzApplication.shopId = store_id;
            JxqzApplication.shopName = store_name;
            ABAppUtil.moveTo(getContext(), ShopCarActivity.class, "store_id", store_id, "store_name", store_name);
            dismiss();
        }
    }

}
