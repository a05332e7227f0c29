/*
 * Shows items parsed from a JSON string in a horizontal list and offers to go back to AcYJBL for
 * the given store. In onCreate, s is parsed into a BuyAgainBean and its data is handed to an
 * ItemAdapter on rv_list. Confirm sets JxqzApplication.shopId and shopName, posts an RxBus event,
 * opens AcYJBL and closes. Cancel only closes.
 */
package com.garteno.jxqz.activity.yjbl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.yjbl.AcYJBL;
import com.garteno.jxqz.activity.yjbl.adapter.ItemAdapter;
import com.garteno.jxqz.activity.yjbl.bean.BuyAgainBean;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.utils.ABAppUtil;

import core.http.RxBus;
import core.util.JsonUtil;

public class YJBLBuyAgainErrorDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept separately to build the LinearLayoutManager in onCreate.
     */
    private Context context;
    /**
     * Raw JSON text. It is parsed only when the dialog is created, not in the constructor.
     */
    private String s;
    private String store_id;
    private String store_name;
    private TextView dialog_count_input_cancel;
    private TextView dialog_count_input_sure;
    private RecyclerView rv_list;


    public YJBLBuyAgainErrorDialog(@NonNull Context context, String s, String store_id, String store_name) {
        super(context, R.style.YJBLDialog);
        this.context = context;
        this.s = s;
        this.store_id = store_id;
        this.store_name = store_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yjbl_buy_again_e);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        dialog_count_input_cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
        dialog_count_input_cancel.setOnClickListener(this);
        dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);
        BuyAgainBean model = JsonUtil.getModel(s, BuyAgainBean.class);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_list.setLayoutManager(manager);
        ItemAdapter adapter = new ItemAdapter(rv_list);
        rv_list.setAdapter(adapter);
        adapter.setData(model.getData());
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.dialog_count_input_cancel) {
            dismiss();
        } else if (i == R.id.dialog_count_input_sure) {
            JxqzApplication.shopId = store_id;
            JxqzApplication.shopName = store_name;
            // Publishes a bus event tagged AcYJBL with value Home before opening AcYJBL. The
            // extras are read back from the JxqzApplication globals just written, not from the
            // fields, so both carry the same store.
            RxBus.getDefault().send(new RxBusBean("AcYJBL", "Home"));
            ABAppUtil.moveTo(getContext(), AcYJBL.class, "shopId", JxqzApplication.shopId, "shopName", JxqzApplication.shopName);
            dismiss();
        }
    }
}
