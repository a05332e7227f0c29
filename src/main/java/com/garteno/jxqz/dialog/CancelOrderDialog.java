/*
 * Confirms and carries out the cancellation of an order shown in a list. The confirm button
 * dismisses the dialog and calls requestNet, which shows a progress AutoDialog and posts an Order
 * cancel request. The reply string goes to getDataFromNet. On status "0" it removes the matching
 * rows from the caller's list, refreshes the adapter and hides the caller's cancel button;
 * otherwise it shows a toast. requestSeckillNet and getDataFromSeckillNet form a second request
 * path that always cancels by child order id and removes only the row at ID.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.MyOrderAdapter;
import com.garteno.jxqz.http.bean.MyOrderInformationBean;
import com.garteno.jxqz.http.response.CancelOrderInformationResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

public class CancelOrderDialog extends Dialog implements android.view.View.OnClickListener {
    private TextView dialog_count_input_cancel;
    private TextView dialog_count_input_sure;
    private Context context;
    /**
     * When non-null, the whole parent order is cancelled and every row carrying this parent id is
     * removed; when null, the child order id in id is sent instead.
     */
    private String parent_order_id;
    /**
     * Index of the order's row in list, used when a cancel by child order id succeeds.
     */
    private int ID;
    private MyOrderAdapter adapter;
    private List<MyOrderInformationBean> list;
    private String id;
    private String order_type;
    /**
     * Progress dialog from the latest request, dismissed when a reply reports success.
     */
    private AutoDialog autoDialog;
    private Button cancelOrderButton;

    /**
     * Leaves context, list, adapter, button and ids unset, yet the request and response methods
     * all read those fields.
     */
    public CancelOrderDialog(Context context) {
        super(context);
    }

    /**
     * The list, adapter and button belong to the caller and are changed in place after a
     * successful cancel.
     */
    public CancelOrderDialog(Context context, int ID,String order_type, MyOrderAdapter adapter, List<MyOrderInformationBean> list, Button cancelOrderButton,String id,String parent_order_id) {
        super(context, R.style.Dialog);
        this.context = context;
        this.ID = ID;
        this.adapter = adapter;
        this.list = list;
        this.order_type = order_type;
        this.cancelOrderButton = cancelOrderButton;
        this.id=id;
        this.parent_order_id = parent_order_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);

        dialog_count_input_cancel = (TextView) findViewById(R.id.dialog_count_input_cancel);
        dialog_count_input_cancel.setOnClickListener(this);
        dialog_count_input_sure = (TextView) findViewById(R.id.dialog_count_input_sure);
        dialog_count_input_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_count_input_cancel:
                this.dismiss();
                break;
            case R.id.dialog_count_input_sure:
                // The dialog is dismissed before the request starts; the request and the dialogs
                // it shows use the stored context, not this dialog.
                this.dismiss();
                requestNet(User.getInstance().getUserid(),id);
                break;
        }
    }

    public void requestNet(final String userid,String id) {
        autoDialog = new AutoDialog(context);
        autoDialog.setContent("订单正在取消，请稍后");
        autoDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app", "Order");
        // A null parent_order_id selects Cancel4 with child_order_id; otherwise Cancel5 cancels by
        // parent_order_id.
        if(null==parent_order_id){
            params.put("class", "Cancel4");
            params.put("child_order_id", id);
        }else{
            params.put("class", "Cancel5");
            params.put("parent_order_id", parent_order_id);
        }

        params.put("sign", "123456");
        params.put("userid", userid);
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // The reply string is handed on as is; getDataFromNet reports a null string as a
                // connection timeout.
                getDataFromNet(s);
            }
        });
    }

    private void getDataFromNet(String result ) {
        if (result != null) {
            CancelOrderInformationResponse cancelOrderInformationResponse =new Gson().fromJson(result,new TypeToken<CancelOrderInformationResponse>(){}.getType());
            // Only status "0" counts as success; any other status shows a failure toast and leaves
            // the list untouched.
            if("0".equals(cancelOrderInformationResponse.getStatus())) {

                if (autoDialog != null) {
                    autoDialog.dismiss();
                }
                new AutoDialog(context).setContent("订单已取消").show();

                // The loop walks backwards so that a removal does not shift the indexes still to
                // be checked. With a null parent_order_id, the row at index ID is removed instead.
                if (parent_order_id == null) {
                    // The bounds check leaves the list unchanged when ID falls outside 0..size-1,
                    // e.g. ID 5 with 3 rows.
                    if (ID >= 0 && ID < list.size()) {
                        list.remove(ID);
                    }
                } else {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        // Rows are matched with equals on getParent_order_id, so a parent order
                        // with three child rows loses all three.
                        if (parent_order_id.equals(list.get(i).getParent_order_id())) {
                            list.remove(i);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                //取消订单按钮隐藏掉
                cancelOrderButton.setVisibility(View.GONE);
            }else{
                Toast.makeText(context, "取消订单失败", Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(context, "连接超时", Toast.LENGTH_LONG).show();
        }
        }
    /**
     * Always sends Cancel4 with the child order id, whatever parent_order_id holds, and routes the
     * reply to getDataFromSeckillNet.
     */
    public void requestSeckillNet(final String userid,String id) {
        autoDialog = new AutoDialog(context);
        autoDialog.setContent("订单正在取消，请稍后");
        autoDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app", "Order");
        params.put("class", "Cancel4");
        params.put("sign", "123456");
        params.put("userid", userid);
        params.put("child_order_id", id);
        DataManager.getDataManager().loadPostJsonResponse("https://api.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromSeckillNet(s);
            }
        });
    }

    private void getDataFromSeckillNet(String result ) {
        if (result != null) {
            CancelOrderInformationResponse cancelOrderInformationResponse =new Gson().fromJson(result,new TypeToken<CancelOrderInformationResponse>(){}.getType());
            if("0".equals(cancelOrderInformationResponse.getStatus())) {

                if (autoDialog != null) {
                    autoDialog.dismiss();
                }
                new AutoDialog(context).setContent("订单已取消").show();
                try {
                    // ID is an int, so this removes by index. An index out of range is caught and
                    // printed, and the adapter refresh and the button hiding still run.
                    list.remove(ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                //取消订单按钮隐藏掉
                cancelOrderButton.setVisibility(View.GONE);
            }else{
                Toast.makeText(context, "取消订单失败", Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(context, "连接超时", Toast.LENGTH_LONG).show();
        }
        }
}
