/*
 * Lets the user edit a cart line's quantity. A click opens a CountInputDialog seeded with the
 * number now shown, and confirming it posts the new quantity to the server. When the reply's
 * status is "0", the line's bean takes the new quantity. If the line is checked, the merchant
 * group's number also shifts by the difference. The group's price and reduction are then
 * recomputed through the adapter and the list is redrawn. Any other status shows the server's
 * message as a toast, and a null reply shows a timeout toast.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.activity.ShoppingCarActivity;
import com.garteno.jxqz.adapter.ShoppingCarAdapter;
import com.garteno.jxqz.dialog.CountInputDialog;
import com.garteno.jxqz.http.bean.ShoppingCartCartBean;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;
import com.garteno.jxqz.http.response.AddOrDelectResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ShoppingCartNumberListener implements View.OnClickListener, CountInputDialog.IOnSureEvent {

	private int groupPosition;
	private List<ShoppingCartMerchantBean> list;
	private ShoppingCarActivity shoppingCarActivity;
	private TextView number;
	private ShoppingCartCartBean shoppingCartCartBean;
	private ShoppingCarAdapter shoppingCarAdapter;
	/**
	 * Quantity confirmed in the dialog, kept until the server reply arrives so getDataFromNet can
	 * apply it.
	 */
	private int count;

	public ShoppingCartNumberListener(List<ShoppingCartMerchantBean> list, int groupPosition, ShoppingCarActivity shoppingCarActivity, TextView
			number, ShoppingCartCartBean shoppingCartCartBean, ShoppingCarAdapter shoppingCarAdapter) {
		this.list = list;
		this.groupPosition = groupPosition;
		this.shoppingCarActivity = shoppingCarActivity;
		this.number = number;
		this.shoppingCartCartBean = shoppingCartCartBean;
		this.shoppingCarAdapter = shoppingCarAdapter;
	}

	@Override
	public void onClick(View view) {

		CountInputDialog dialog = new CountInputDialog(shoppingCarActivity, this);
		// Integer.parseInt throws NumberFormatException if the shown text is not a plain integer.
		dialog.setInitNumber(Integer.parseInt(number.getText().toString()));
		dialog.show();
	}

	@Override
	public void onSureClickEvent(int count) {
		this.count = count;
		// Only the request is sent here; nothing local changes until the server answers.
		requestNet(shoppingCartCartBean.getCart_id(), count + "");

	}

	private void requestNet(String cart_id, String quantity) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("app", "Bts");
		map.put("class", "EditCarts");
		map.put("sign", "123456");
		map.put("userid", User.getInstance().getUserid());
		map.put("cart_id", cart_id);
		map.put("quantity", quantity);
		map.put("type", "2");
		DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map)
				.safeSubscribe(new HttpSubscriber<String>() {

					@Override
					public void onNext(String data) {
						getDataFromNet(data);
					}
				});

	}

	private void getDataFromNet(String newsString) {
		if (newsString != null) {
			Gson gson = new Gson();
			Type type = new TypeToken<AddOrDelectResponse>() {
			}.getType();
			AddOrDelectResponse addOrDelectResponse = gson.fromJson(newsString, type);
			if ("0".equals(addOrDelectResponse.getStatus())) {// 成功
				shoppingCartCartBean.setQuantity(count + "");
				if(shoppingCartCartBean.isCheck()){
					// The TextView is not updated in this method, so at this point it still shows
					// the old quantity; e.g. shown 2 and new count 5 gives changeCount 3, and a
					// group number of 7 becomes 10.
					int shownCount = Integer.parseInt(number.getText().toString());
					int changeCount = count - shownCount;
					int oldNumber = list.get(groupPosition).getNumber();
					int changeNumber = oldNumber + changeCount;
					list.get(groupPosition).setNumber(changeNumber);
				}

				// Price and reduction come from the adapter for the whole group, and they are
				// written after the bean's quantity has been set.
				float price = shoppingCarAdapter.getTotalPrice(groupPosition);
				list.get(groupPosition).setPrice(price);
				list.get(groupPosition).setRxReduce(shoppingCarAdapter.getRxReduce(groupPosition));

				shoppingCarAdapter.notifyDataSetChanged();
			} else {// 数据出错
				Toast.makeText(shoppingCarActivity, addOrDelectResponse.getMsg(), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(shoppingCarActivity, "连接超时", Toast.LENGTH_LONG).show();
		}
	}


}
