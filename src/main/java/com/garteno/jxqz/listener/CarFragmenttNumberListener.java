/*
 * Lets the user type a cart item's quantity. A click opens a CountInputDialog seeded with the
 * shown number, and confirming there calls onSureClickEvent on this listener. That method posts an
 * EditCarts request with type "2" and the chosen quantity. On status "0" the code stores the
 * quantity in the item bean, corrects the group's selected count by the difference, recomputes
 * price and reduction, and redraws the list.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.adapter.CarFragmentAdapter;
import com.garteno.jxqz.dialog.CountInputDialog;
import com.garteno.jxqz.fragment.HomeCarFrgment;
import com.garteno.jxqz.http.bean.ShoppingCartCartBean;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;
import com.garteno.jxqz.http.response.AddOrDelectResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

public class CarFragmenttNumberListener implements View.OnClickListener, CountInputDialog.IOnSureEvent {

    private CarFragmentAdapter shoppingCarAdapter;
    private TextView number;
    private HomeCarFrgment homeCarFrgment;
    private ShoppingCartCartBean shoppingCartCartBean;
    private List<ShoppingCartMerchantBean> list;
    private int groupPosition;
    /**
     * Holds the quantity chosen in the dialog until the reply arrives, since the request callback
     * only receives the response text.
     */
    private int count;

    public CarFragmenttNumberListener(List<ShoppingCartMerchantBean> list, int groupPosition, HomeCarFrgment homeCarFrgment, TextView number, ShoppingCartCartBean shoppingCartCartBean, CarFragmentAdapter shoppingCarAdapter) {
        this.list = list;
        this.groupPosition = groupPosition;
        this.homeCarFrgment = homeCarFrgment;
        this.number = number;
        this.shoppingCartCartBean = shoppingCartCartBean;
        this.shoppingCarAdapter = shoppingCarAdapter;
    }

    @Override
    public void onClick(View v) {
        CountInputDialog countInputDialog = new CountInputDialog(homeCarFrgment.getActivity(), this);
        // The TextView must hold an integer, or parseInt throws before the dialog opens.
        countInputDialog.setInitNumber(Integer.parseInt(number.getText().toString()));
        countInputDialog.show();

    }

    @Override
    public void onSureClickEvent(int num) {
        count = num;
        requestNet(shoppingCartCartBean.getCart_id(), "" + num);
    }

    private void requestNet(String cartId, String quantity) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bts");
        map.put("class", "EditCarts");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("cart_id", cartId);
        map.put("quantity", quantity);
        // Type "2" sends quantity as the new total, whereas the plus and minus listener sends "0"
        // or "1" with a one-step value.
        map.put("type", "2");
        DataManager.getDataManager().loadPostJsonResponse("https://www.mall.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s);
            }
        });
    }

    private void getDataFromNet(String s) {
        if (s != null) {
            AddOrDelectResponse addOrDelectResponse = new Gson().fromJson(s, new TypeToken<AddOrDelectResponse>() {
            }.getType());
            if ("0".equals(addOrDelectResponse.getStatus())) {
                // The bean gets the new quantity before the totals below are recomputed.
                shoppingCartCartBean.setQuantity("" + count);
                if (shoppingCartCartBean.isCheck()) {
                    // The label still shows the old quantity here, so the group count moves by the
                    // difference. For example, a group count of 7, a shown 3 and a chosen 5 gives
                    // 7 - 3 + 5 = 9.
                    int i = list.get(groupPosition).getNumber()
                            - Integer.parseInt(number.getText().toString()) + count;
                    list.get(groupPosition).setNumber(i);
                }

                float totalPrice = shoppingCarAdapter.getTotalPrice(groupPosition);
                list.get(groupPosition).setPrice(totalPrice);
                list.get(groupPosition).setRxReduce(shoppingCarAdapter.getRxReduce(groupPosition));

                // This method never sets the label itself, which is why it still held the old
                // value for the sum above.
                shoppingCarAdapter.notifyDataSetChanged();
            } else {
                // Any other status shows the server msg as a long toast and leaves the bean
                // unchanged. A null reply shows a connection-timeout toast.
                Toast.makeText(homeCarFrgment.getActivity(), addOrDelectResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(homeCarFrgment.getActivity(), "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
