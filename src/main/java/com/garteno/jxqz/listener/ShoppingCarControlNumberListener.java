/*
 * Handles the minus (type 0) and plus (type 1) buttons of one cart item. A click reads the
 * quantity shown, posts an EditCarts request with the new quantity and closes the open swipe
 * views. The shown quantity, the stored item quantity and the group's number change only when the
 * reply arrives with status "0". After that, the group price and savings are recomputed and the
 * buttons are recoloured. The list, positions and views are captured at construction, so the
 * positions must still point at the same item when the reply comes back.
 */
package com.garteno.jxqz.listener;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.activity.ShoppingCarActivity;
import com.garteno.jxqz.adapter.ShoppingCarAdapter;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;
import com.garteno.jxqz.http.response.AddOrDelectResponse;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.SwipeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

/**
 * 控制购物车的数量
 */

public class ShoppingCarControlNumberListener implements View.OnClickListener {

	private TextView number;
	//0代表-，1代表+
	private int type;
	private List<ShoppingCartMerchantBean> list;
	private int groupPosition;
	private int childPosition;
	private ShoppingCarAdapter shoppingCarAdapter;
	private SwipeView swipeView;
	private ShoppingCarActivity shoppingCarActivity;
	private Handler handler;
	private ImageView addNumber;
	private ImageView reduceNumber;

	public ShoppingCarControlNumberListener(List<ShoppingCartMerchantBean> list, int groupPosition, int childPosition, int type,
											TextView number,
											ShoppingCarAdapter shoppingCarAdapter, SwipeView swipeView, ShoppingCarActivity
													shoppingCarActivity, Handler handler, ImageView addNumber, ImageView reduceNumber) {
		this.list = list;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.number = number;
		this.type = type;
		this.shoppingCarAdapter = shoppingCarAdapter;
		this.swipeView = swipeView;
		this.shoppingCarActivity = shoppingCarActivity;
		this.handler = handler;
		this.addNumber = addNumber;
		this.reduceNumber = reduceNumber;
	}

	@Override
	public void onClick(View v) {
		//如果编辑类型是-
		if (type == 0) {
			//如果当前数量>1则减去一，否则数量为1
			if (Integer.parseInt(number.getText().toString()) > 1) {
				// A shown "3" requests "2", and a shown "1" requests "1" again.
				int i = Integer.parseInt(number.getText().toString()) - 1;
				// The request's type string runs opposite to the field: a decrease sends "1" and
				// an increase sends "0".
				requestNet("1", list.get(groupPosition).getCarts().get(childPosition).getCart_id(), i + "");
			} else {
				requestNet("1", list.get(groupPosition).getCarts().get(childPosition).getCart_id(), "1");
			}

		}
		if (type == 1) {
			// Below 1000 the next value is requested, so "5" requests "6"; from 1000 up, "999" is
			// sent.
			if (Integer.parseInt(number.getText().toString()) < 1000) {
				int i = Integer.parseInt(number.getText().toString()) + 1;
				requestNet("0", list.get(groupPosition).getCarts().get(childPosition).getCart_id(), i + "");
			} else {
				requestNet("0", list.get(groupPosition).getCarts().get(childPosition).getCart_id(), "999");
			}

		}
		// Closing the swipe views and dropping this row's swipe listener happen on the click
		// itself, before any reply.
		shoppingCarActivity.closeAllSwipeView();
		swipeView.removeSwipeStatusChangeListener();
	}

	private void requestNet(String type, String cartId, String quantity) {
		HashMap<String, String> map = new HashMap<>();
		map.put("app", "Bts");
		map.put("class", "EditCarts");
		map.put("sign", "123456");
		map.put("userid", User.getInstance().getUserid());
		map.put("cart_id", cartId);
		map.put("quantity", quantity);
		map.put("type", type);
		// Only onNext is overridden here, and the reply string goes straight to getDataFromNet.
		DataManager.getDataManager().loadPostJsonResponse("https://shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
			@Override
			public void onNext(String s) {
				getDataFromNet(s);
			}
		});
	}

	private void getDataFromNet(String s) {
		if (s != null) {
			AddOrDelectResponse addOrDelectResponse;
			Gson gson = new Gson();
			addOrDelectResponse = gson.fromJson(s, new TypeToken<AddOrDelectResponse>() {
			}.getType());
			if ("0".equals(addOrDelectResponse.getStatus())) {
				if (type == 0) {
					// Whether the quantity really drops is decided from the stored quantity before
					// it changes; a stored 1 stays 1 and the group number is left alone.
					boolean reduced = Integer.valueOf(list.get(groupPosition).getCarts().get(childPosition).getQuantity()) != 1;
					if (Integer.valueOf(list.get(groupPosition).getCarts().get(childPosition).getQuantity()) == 1) {
						list.get(groupPosition).getCarts().get(childPosition).setQuantity("1");
						number.setText(list.get(groupPosition).getCarts().get(childPosition).getQuantity());
					} else {
						// The new value is the shown text minus one, so a shown "4" becomes "3" in
						// both the item and the view.
						int i = Integer.parseInt(number.getText().toString()) - 1;
						list.get(groupPosition).getCarts().get(childPosition).setQuantity(i + "");
						number.setText(list.get(groupPosition).getCarts().get(childPosition).getQuantity());
					}
					//如果被选中
					if (reduced && list.get(groupPosition).getCarts().get(childPosition).isCheck()) {
						// The group number moves by one only for a checked item, following the
						// quantity change.
						int v = list.get(groupPosition).getNumber() - 1;
						list.get(groupPosition).setNumber(v);
					}
				} else if (type == 1) {
					// A stored 999 is kept; otherwise the shown text plus one is stored and shown,
					// so "7" becomes "8".
					if (Integer.valueOf(list.get(groupPosition).getCarts().get(childPosition).getQuantity()) == 999) {
						list.get(groupPosition).getCarts().get(childPosition).setQuantity("999");
						number.setText(list.get(groupPosition).getCarts().get(childPosition).getQuantity());
					} else {
						int i = Integer.parseInt(number.getText().toString()) + 1;
						list.get(groupPosition).getCarts().get(childPosition).setQuantity(i + "");
						number.setText(list.get(groupPosition).getCarts().get(childPosition).getQuantity());

					}
					if (list.get(groupPosition).getCarts().get(childPosition).isCheck()) {
						int v = list.get(groupPosition).getNumber() + 1;
						list.get(groupPosition).setNumber(v);
					}
				}

				//获取该组中的总价格，count价格和原价
				float totalPrice = shoppingCarAdapter.getTotalPrice(groupPosition);
				list.get(groupPosition).setPrice(totalPrice);
				//获取该组中的总省了多少钱
				float rxReduce = shoppingCarAdapter.getRxReduce(groupPosition);
				list.get(groupPosition).setRxReduce(rxReduce);
				// 根据数量改变加减号的颜色

				shoppingCarAdapter.changeColorNumber(addNumber, reduceNumber, Integer.parseInt(list.get(groupPosition).getCarts().get(childPosition).getQuantity()));

				//判断子是否被选中
				if (list.get(groupPosition).getCarts().get(childPosition).isCheck()) {
					// The list is redrawn only for a checked item; for an unchecked one, the
					// number view was already set directly above.
					shoppingCarAdapter.notifyDataSetChanged();
				}
			} else {
				// A non-"0" status shows the server message in a dialog and leaves the quantities
				// and group number unchanged.
				AutoDialog autoDialog = new AutoDialog(shoppingCarActivity);
				autoDialog.setContent(addOrDelectResponse.getMsg()).show();
			}
		} else {
			// A null reply is reported as a connection timeout.
			Toast.makeText(shoppingCarActivity, "连接超时", Toast.LENGTH_LONG).show();
		}
	}
}
