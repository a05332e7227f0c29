/*
 * Handles the plus and minus buttons of one cart item. A click reads the quantity shown in the
 * TextView and posts an EditCarts request with the next quantity. Only when the server answers
 * with status "0" does the code write that quantity into the item bean and the label. After a
 * success it also moves the merchant group's selected count when the item is checked, recomputes
 * the group price and reduction through the adapter, and recolours both buttons. The list,
 * positions, views and adapter are shared with the adapter that built the listener, so
 * groupPosition and childPosition must still name the same item when the reply arrives.
 */
package com.garteno.jxqz.listener;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.adapter.CarFragmentAdapter;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.fragment.HomeCarFrgment;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;
import com.garteno.jxqz.http.response.AddOrDelectResponse;
import com.garteno.jxqz.utils.ToastUtils;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.SwipeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

public class CarFragmentControlNumberListener implements View.OnClickListener {

    private List<ShoppingCartMerchantBean> list;
    private int groupPosition;
    private int childPosition;
    private TextView number;
    /**
     * Button direction: 0 for minus and 1 for plus. It picks both the request code sent in onClick
     * and the local update made in getDataFromNet.
     */
    private int type;
    private Handler handler;
    private CarFragmentAdapter shoppingCarAdapter;
    private SwipeView swipeView;
    private HomeCarFrgment homeCarFrgment;
    private ImageView addNumber;
    private ImageView reduceNumber;

    public CarFragmentControlNumberListener(List<ShoppingCartMerchantBean> list, int groupPosition, int childPosition, int type, TextView number, CarFragmentAdapter shoppingCarAdapter, SwipeView swipeView, HomeCarFrgment homeCarFrgment, Handler handler, ImageView addNumber, ImageView reduceNumber) {
        this.list = list;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.number = number;
        this.type = type;
        this.shoppingCarAdapter = shoppingCarAdapter;
        this.swipeView = swipeView;
        this.homeCarFrgment = homeCarFrgment;
        this.handler = handler;
        this.addNumber = addNumber;
        this.reduceNumber = reduceNumber;
    }

    @Override
    public void onClick(View v) {
        // type 0 decreases the quantity by one, type 1 increases it by one
        if (type == 0) {
            // Minus never sends a quantity below 1. A shown value of 5 sends "4", and a shown
            // value of 1 sends "1" again. The request code for a decrease is "1".
            if (Integer.parseInt(number.getText().toString()) > 1) {
                requestNet("1", list.get(groupPosition).getCarts().get(childPosition).getCart_id(), "" + (Integer.parseInt(number.getText().toString()) - 1));
            } else {
                requestNet("1", list.get(groupPosition).getCarts().get(childPosition).getCart_id(), "1");
            }
        }
        if (type == 1) {
            // Plus uses request code "0". While the shown value is under 1000 it sends shown + 1,
            // so 5 sends "6". From 1000 up it sends "999".
            if (Integer.parseInt(number.getText().toString()) < 1000) {
                requestNet("0", list.get(groupPosition).getCarts().get(childPosition).getCart_id(), "" + (Integer.parseInt(number.getText().toString()) + 1));
            } else {
                requestNet("0", list.get(groupPosition).getCarts().get(childPosition).getCart_id(), "999");
            }

        }
        // Open swipe rows are closed and this row's swipe listener is removed on every click,
        // whichever branch ran.
        homeCarFrgment.closeAllSwipeView();
        swipeView.removeSwipeStatusChangeListener();
    }

    /**
     * Builds the EditCarts form. Here type is the request code passed in by onClick, not the field
     * of the same name. The reply text is handed to getDataFromNet.
     */
    private void requestNet(String type, String cartId, String quantity) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "EditCarts");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("cart_id", cartId);
        map.put("quantity", quantity);
        map.put("type", type);
        DataManager.getDataManager().loadPostJsonResponse("https://www.mall.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    private void getDataFromNet(String s) {
        // A null reply shows a request-timeout toast. Otherwise the JSON is parsed: status "0"
        // means the edit was accepted, and any other status shows the server's msg in an
        // AutoDialog.
        if (s != null) {
            AddOrDelectResponse addOrDelectResponse = new Gson().fromJson(s, new TypeToken<AddOrDelectResponse>() {
            }.getType());
            if ("0".equals(addOrDelectResponse.getStatus())) {
                if (type == 0) {
                    // The decision reads the quantity stored in the bean, while the new value is
                    // computed again from the TextView text. When the bean holds 1, the item stays
                    // at 1 and the group count is left alone.
                    boolean reduced = Integer.valueOf(list.get(groupPosition).getCarts().get(childPosition).getQuantity()) != 1;
                    if (Integer.valueOf(list.get(groupPosition).getCarts().get(childPosition).getQuantity()) == 1) {
                        list.get(groupPosition).getCarts().get(childPosition).setQuantity("1");
                        number.setText(list.get(groupPosition).getCarts().get(childPosition).getQuantity());
                    } else {
                        list.get(groupPosition).getCarts().get(childPosition).setQuantity("" + (Integer.parseInt(number.getText().toString()) - 1));
                        number.setText(list.get(groupPosition).getCarts().get(childPosition).getQuantity());
                    }
                    // The group's number changes only for checked items, by one per step.
                    if (reduced && list.get(groupPosition).getCarts().get(childPosition).isCheck()) {
                        int groupNumber = list.get(groupPosition).getNumber() - 1;
                        list.get(groupPosition).setNumber(groupNumber);
                    }
                } else if (type == 1) {
                    // When the bean holds 999, the quantity stays 999. Otherwise it becomes the
                    // shown value plus one, so 5 becomes 6.
                    if (Integer.valueOf(list.get(groupPosition).getCarts().get(childPosition).getQuantity()) == 999) {
                        list.get(groupPosition).getCarts().get(childPosition).setQuantity("999");
                        number.setText(list.get(groupPosition).getCarts().get(childPosition).getQuantity());
                    } else {
                        list.get(groupPosition).getCarts().get(childPosition).setQuantity("" + (Integer.parseInt(number.getText().toString()) + 1));
                        number.setText(list.get(groupPosition).getCarts().get(childPosition).getQuantity());
                    }
                    // Unlike the minus path, this raises the checked group count even when the
                    // quantity was held at 999.
                    if (list.get(groupPosition).getCarts().get(childPosition).isCheck()) {
                        int groupNumber = list.get(groupPosition).getNumber() + 1;
                        list.get(groupPosition).setNumber(groupNumber);
                    }
                }
                // Totals are recomputed after the bean holds the new quantity. changeColorNumber
                // receives that quantity to restyle the plus and minus buttons.
                float totalPrice = shoppingCarAdapter.getTotalPrice(groupPosition);
                list.get(groupPosition).setPrice(totalPrice);
                list.get(groupPosition).setRxReduce(shoppingCarAdapter.getRxReduce(groupPosition));
                shoppingCarAdapter.changeColorNumber(addNumber, reduceNumber, Integer.parseInt(list.get(groupPosition).getCarts().get(childPosition).getQuantity()));

                // The whole list is redrawn only for checked items. For an unchecked item, the
                // label and buttons were already updated directly above.
                if (list.get(groupPosition).getCarts().get(childPosition).isCheck()) {

                    shoppingCarAdapter.notifyDataSetChanged();
                }
            } else {
                new AutoDialog(homeCarFrgment.getActivity()).setContent(addOrDelectResponse.getMsg()).show();
            }
        } else {
            ToastUtils.showToast("请求超时");
        }
    }
}
