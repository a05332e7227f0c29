/*
 * Handles the two buttons of a single item's delete confirmation dialog. The cancel instance (type
 * 0) only closes the dialog. The confirm instance (type 1) posts a CartDelete request for that
 * item's cart id. Then, without waiting for the reply, it removes the item or its whole group from
 * the shared list, closes the dialog and refreshes the adapter.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.Toast;

import com.garteno.jxqz.activity.ShoppingCarActivity;
import com.garteno.jxqz.adapter.ShoppingCarAdapter;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;
import com.garteno.jxqz.http.response.ShoppingCartResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

public class ShoppingCarDeleteDialogListener implements View.OnClickListener {

    private int childPosition;
    private NormalDialog normalDialog;
    private List<ShoppingCartMerchantBean> list;
    /**
     * 删除的类型0/1 取消/确定
     */
    private int type;
    private ShoppingCarActivity shoppingCarActivity;
    private ShoppingCarAdapter adapter;
    private int groupPosition;

    public ShoppingCarDeleteDialogListener(NormalDialog normalDialog, List<ShoppingCartMerchantBean> list, int groupPosition,
                                           int childPosition, int type, ShoppingCarActivity shoppingCarActivity, ShoppingCarAdapter adapter) {
        this.list = list;
        this.childPosition = childPosition;
        this.type = type;
        this.normalDialog = normalDialog;
        this.shoppingCarActivity = shoppingCarActivity;
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {

        if (type == 1) {
            // 请求删除后，本地移除该商品（只剩一个时移除整组）并刷新
            requestNet(User.getInstance().getUserid(), list.get(groupPosition).getCarts().get(childPosition).getCart_id());
            // A group with one item is removed whole rather than left empty; in a group of 3, only
            // the item at childPosition is removed.
            if (list.get(groupPosition).getCarts().size() > 1) {
                list.get(groupPosition).getCarts().remove(childPosition);
            } else {
                list.remove(groupPosition);
            }
            normalDialog.dismiss();

            adapter.notifyDataSetChanged();
            // Besides the redraw, the adapter is sent message 1 after every local removal, as in
            // the clear-all path.
            adapter.sendMessage(1);
        } else {
            normalDialog.dismiss();
        }

    }

    private void requestNet(String userid, String cartid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "CartDelete");
        map.put("sign", "123456");
        map.put("userid", userid);
        // A single id is sent in the same cart_ids field that the clear-all request fills with a
        // comma-joined list.
        map.put("cart_ids", cartid);
        DataManager.getDataManager().loadPostJsonResponse("https://shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>
                () {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    private void getDataFromNet(String s) {
        if (s != null) {
            ShoppingCartResponse shoppingCartResponse = new ShoppingCartResponse();
            Gson gson = new Gson();
            shoppingCartResponse = gson.fromJson(s, new TypeToken<ShoppingCartResponse>() {
            }.getType());
            // The local list was already changed in onClick, so only a message is shown here: a
            // dialog for "0", a toast for any other status, and a timeout toast for a null reply.
            if ("0".equals(shoppingCartResponse.getStatus())) {
                AutoDialog autoDialog = new AutoDialog(shoppingCarActivity);
                autoDialog.setContent(shoppingCartResponse.getMsg());
                autoDialog.show();
            } else {
                Toast.makeText(shoppingCarActivity, shoppingCartResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(shoppingCarActivity, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
