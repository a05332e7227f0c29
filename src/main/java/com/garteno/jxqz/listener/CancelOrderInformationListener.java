/*
 * Cancels one child order on click by posting a form request and showing the result in a toast.
 * onClick passes the stored order number to requestNet. requestNet sends the app, class, sign, the
 * current user's id and the order number through the shared DataManager. Each response string goes
 * to getDataFromNet, which parses it with Gson.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.garteno.jxqz.http.response.CancelOrderInformationResponse;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;

/**
 * 
 * 取消订单的监听器
 *
 */
public class CancelOrderInformationListener implements View.OnClickListener{
	private Context context;
	private String childOrderNumber;
	public CancelOrderInformationListener(Context context, String childOrderNumber) {
		this.context = context;
		this.childOrderNumber = childOrderNumber;
	}

	@Override
	public void onClick(View v) {
		requestNet(childOrderNumber);
	}
	
	/**子订单的id**/
	private void requestNet(String childOrderNumber) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("app", "Bts");
		paramsMap.put("class", "Cancel4");
		paramsMap.put("sign", "123456");
		paramsMap.put("userid", User.getInstance().getUserid());
		paramsMap.put("order_number", childOrderNumber);
		// Only onNext is overridden, so failed requests get HttpSubscriber's default error
		// handling and no toast from this class.
		DataManager.getDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", paramsMap).safeSubscribe(new HttpSubscriber<String>() {
			@Override
			public void onNext(String s) {
				getDataFromNet(s);
			}
		});
	}

	/** 解析返回的json数据 **/
	private void getDataFromNet(String s) {
		CancelOrderInformationResponse cancelOrderInformationResponse = null;
		if (s != null) {
			Gson gson = new Gson();
			cancelOrderInformationResponse = gson.fromJson(s, new TypeToken<CancelOrderInformationResponse>() {
			}.getType());
			// Status "0" means success; any other status shows the msg text from the server.
			if ("0".equals(cancelOrderInformationResponse.getStatus())) {
				Toast.makeText(context, "取消订单成功", Toast.LENGTH_LONG).show();
			}else {
				Toast.makeText(context, cancelOrderInformationResponse.getMsg(), Toast.LENGTH_LONG).show();
			}
		}else {
			Toast.makeText(context, "请求超时", Toast.LENGTH_LONG).show();
		}
	}

}
