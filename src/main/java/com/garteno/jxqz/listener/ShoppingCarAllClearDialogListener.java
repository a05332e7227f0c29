/*
 * Handles the two buttons of the clear-all confirmation dialog in the shopping cart. A cancel
 * instance (type 0) only closes the dialog. A confirm instance (type 1) gathers the cart ids of
 * every checked item across all merchant groups and posts one CartDelete request through the
 * activity's data manager. On a "0" status it empties the adapter, recolours the list background,
 * sends the adapter message 1 and asks the activity to reload the cart. The dialog is closed right
 * after the request is sent, not when the reply arrives.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ShoppingCarActivity;
import com.garteno.jxqz.adapter.ShoppingCarAdapter;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;
import com.garteno.jxqz.http.response.ShoppingCartResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vise.log.ViseLog;

import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

/**
 * 全部清空dialog中确定和取消的选择
 */

public class ShoppingCarAllClearDialogListener implements View.OnClickListener {


    /**
     * 删除的类型0/1 取消/确定
     */
    private int type;
    /**
     * listView的刷新需要
     */
    private ShoppingCarAdapter adapter;
    private ExpandableListView listView;
    private ShoppingCarActivity shoppingCarActivity;
    private NormalDialog normalDialog;
    /**
     * Merchant groups shown in the cart; the isCheck flag of each item in a group's getCarts()
     * selects it for deletion.
     */
    private List<ShoppingCartMerchantBean> list;

    public ShoppingCarAllClearDialogListener(ExpandableListView listView, ShoppingCarAdapter adapter,
                                             ShoppingCarActivity shoppingCarActivity, NormalDialog normalDialog
            , int type, List<ShoppingCartMerchantBean> list) {
        this.adapter = adapter;
        this.listView = listView;
        this.shoppingCarActivity = shoppingCarActivity;
        this.type = type;
        this.normalDialog = normalDialog;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        if (type == 0) {
            normalDialog.dismiss();
        }
        if (type == 1) {
            // 把选中商品的购物车id用逗号拼接后请求删除
            if (list != null && list.size() != 0) {
                // Each id is appended as "id,", so the text always ends with a comma; for example,
                // checked ids 12 and 15 give "12,15,".
                StringBuilder stringBuilder = new StringBuilder();
                //先遍历组的个数
                for (int i = 0; i < list.size(); i++) {
                    //再遍历子的个数
                    for (int j = 0; j < list.get(i).getCarts().size(); j++) {
                        //如果选中
                        if (list.get(i).getCarts().get(j).isCheck()) {
                            stringBuilder.append(list.get(i).getCarts().get(j).getCart_id());
                            stringBuilder.append(",");
                        }
                    }
                }

                // When no item is checked there is nothing to send, so the dialog is closed and no
                // request is made.
                if (stringBuilder.length() == 0) {
                    normalDialog.dismiss();
                    return;
                }
                // Drops the trailing comma, so "12,15," becomes "12,15".
                String substring = stringBuilder.substring(0, stringBuilder.length() - 1);

                ViseLog.d("删除的id" + substring);

                requestNet(User.getInstance().getUserid(), substring);
            }else {
                // With no groups at all a separate message dialog is shown, and the confirmation
                // dialog is still dismissed below.
                AutoDialog autoDialog = new AutoDialog(shoppingCarActivity);
                autoDialog.setContent("无需清空");
                autoDialog.show();
            }

            normalDialog.dismiss();
        }
    }

    private void requestNet(String userid, final String substring) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "CartDelete");
        map.put("sign", "123456");
        map.put("userid", userid);
        map.put("cart_ids", substring);
        // Uses the activity's own data manager, and the reply string is passed on together with
        // the id list.
        shoppingCarActivity.getmDataManager().loadPostJsonResponse("https://shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s, substring);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void getDataFromNet(String s, String substring) {
        if (s != null) {
            ShoppingCartResponse shoppingCartResponse = new ShoppingCartResponse();
            Gson gson = new Gson();
            shoppingCartResponse = gson.fromJson(s, new TypeToken<ShoppingCartResponse>() {
            }.getType());
            // Only "0" counts as success; any other status shows the server message as a toast
            // instead.
            if ("0".equals(shoppingCartResponse.getStatus())) {
                final AutoDialog autoDialog = new AutoDialog(shoppingCarActivity);
                adapter.clear();
                listView.setBackgroundColor(shoppingCarActivity.getResources().getColor(R.color.style_background));
                adapter.sendMessage(1);
                // After the local clear, the activity fetches the cart again, so the list is
                // rebuilt from a fresh server reply.
                shoppingCarActivity.requestNetList();
                autoDialog.setContent(shoppingCartResponse.getMsg());
                autoDialog.show();
            }else {
                Toast.makeText(shoppingCarActivity,shoppingCartResponse.getMsg(),Toast.LENGTH_LONG).show();
            }

        }else {
            // A null reply is reported as a connection timeout.
            Toast.makeText(shoppingCarActivity,"连接超时",Toast.LENGTH_LONG).show();
        }

    }
}
