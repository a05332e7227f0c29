/*
 * Handles the cancel and confirm buttons of the delete dialog for one cart item. On confirm it
 * posts a CartDelete request and, without waiting for the answer, removes the item from the shared
 * list. If the item was the group's last, the whole merchant group is removed instead. It then
 * refreshes the adapter. The reply only decides which message is shown. Cancel just closes the
 * dialog.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.Toast;

import com.garteno.jxqz.adapter.CarFragmentAdapter;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.fragment.HomeCarFrgment;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;
import com.garteno.jxqz.http.response.ShoppingCartResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

public class CarFragmentDeleteDialogListener implements View.OnClickListener {

    private List<ShoppingCartMerchantBean> list;
    private int childPosition;
    /**
     * 1 means confirm; any other value means cancel.
     */
    private int type;
    private NormalDialog normalDialog;
    private HomeCarFrgment homeCarFrgment;
    private CarFragmentAdapter adapter;
    private int groupPosition;

    public CarFragmentDeleteDialogListener(NormalDialog normalDialog, List<ShoppingCartMerchantBean> list, int groupPosition, int childPosition, int type, HomeCarFrgment homeCarFrgment, CarFragmentAdapter adapter) {
        this.list = list;
        this.childPosition = childPosition;
        this.type = type;
        this.normalDialog = normalDialog;
        this.homeCarFrgment = homeCarFrgment;
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        if (type == 1) {
            // The request goes out first because it reads the cart_id at childPosition, and the
            // removal below shifts or drops that entry.
            requestNet(User.getInstance().getUserid(), list.get(groupPosition).getCarts().get(childPosition).getCart_id());
            // A group with one item is dropped whole, so no empty merchant group stays in the
            // list. With 3 items only the child is removed; with 1 item the group is removed.
            if (list.get(groupPosition).getCarts().size() > 1) {
                list.get(groupPosition).getCarts().remove(childPosition);
            } else {
                list.remove(groupPosition);
            }
            normalDialog.dismiss();
            adapter.notifyDataSetChanged();
            // Sends message 1 through the adapter once the list has already changed.
            adapter.sendMessage(1);
        } else {
            normalDialog.dismiss();
        }
    }


    private void requestNet(String userId, String cartId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "CartDelete");
        map.put("sign", "123456");
        map.put("userid", userId);
        map.put("cart_ids", cartId);
        DataManager.getDataManager().loadPostJsonResponse("https://www.mall.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    private void getDataFromNet(String s) {
        // Status "0" shows the server msg in an AutoDialog, and any other status shows it as a
        // long toast. A null reply shows a connection-timeout toast. None of these paths restores
        // the item already removed locally.
        if (s != null) {
            ShoppingCartResponse shoppingCartResponse = new ShoppingCartResponse();
            shoppingCartResponse = new Gson().fromJson(s, new TypeToken<ShoppingCartResponse>() {
            }.getType());
            if ("0".equals(shoppingCartResponse.getStatus())) {
                AutoDialog autoDialog = new AutoDialog(homeCarFrgment.getActivity());
                autoDialog.setContent(shoppingCartResponse.getMsg());
                autoDialog.show();
            } else {
                Toast.makeText(homeCarFrgment.getActivity(), shoppingCartResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(homeCarFrgment.getActivity(), "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
