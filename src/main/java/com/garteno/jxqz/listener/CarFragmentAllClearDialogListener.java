/*
 * Handles both buttons of the clear-cart dialog: type 0 only dismisses it, and type 1 deletes the
 * checked cart items and then dismisses. The checked cart ids of every merchant are joined with
 * commas and posted as cart_ids, along with the user id, through the fragment's data manager. On
 * status "0" the saved "car" preference is removed and the adapter is cleared. The list is then
 * hidden, the image view shown, the adapter sent message 1 and the fragment's list reloaded before
 * the server message appears.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CarFragmentAdapter;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.fragment.HomeCarFrgment;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;
import com.garteno.jxqz.http.response.ShoppingCartResponse;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vise.log.ViseLog;

import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

/**
 * 清空按钮的监听器
 *
 *
 */
public class CarFragmentAllClearDialogListener implements View.OnClickListener {
	private CarFragmentAdapter adapter;
	private HomeCarFrgment homeCarFrgment;
	private ExpandableListView listView;
	/**
	 * 0 only dismisses the dialog and 1 deletes the checked items and then dismisses it; any other
	 * value makes onClick do nothing.
	 */
	private int type;
	private NormalDialog normalDialog;
	private ImageView imageView;
	
	public CarFragmentAllClearDialogListener(ExpandableListView listView,
											 CarFragmentAdapter adapter, HomeCarFrgment homeCarFrgment,
											 NormalDialog normalDialog, int type, List<ShoppingCartMerchantBean> list, ImageView imageView) {
		this.adapter = adapter;
		this.listView = listView;
		this.homeCarFrgment = homeCarFrgment;
		this.type = type;
		this.normalDialog = normalDialog;
		this.list = list;
		this.imageView = imageView;
	}

	/**
	 * The merchant list whose per-item check flags choose which cart ids to delete. It is read
	 * when the click happens.
	 */
	private List<ShoppingCartMerchantBean> list;

	@Override
	public void onClick(View v) {
		if (type == 0) {
			normalDialog.dismiss();
		}
		if (type == 1) {
			// With no merchants a "无需删除" notice shows and no request is sent.
			if (list == null || list.size() == 0){
				AutoDialog autoDialog = new AutoDialog(
						homeCarFrgment.getActivity());
				autoDialog.setContent("无需删除");
				autoDialog.show();
			}else {
				// Each checked id is followed by a comma; for example, checked ids 2 and 4 build
				// "2,4,".
				StringBuilder cartIds = new StringBuilder();
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < list.get(i).getCarts().size(); j++) {
						boolean isCheck = list.get(i).getCarts().get(j).isCheck();
						if (isCheck) {
							cartIds.append(list.get(i).getCarts().get(j).getCart_id()).append(",");
						}
					}
				}

				// True only when at least one id was appended. The trailing comma is cut off, so
				// "2,4," becomes "2,4". With nothing checked no request is sent, but the dialog
				// still closes.
				if (cartIds.length() > 1){
					String substring = cartIds.substring(
							0, cartIds.length() - 1);
					ViseLog.d("删除的id" +substring);
					requestNet(User.getInstance().getUserid(), substring);
				}
			}
			// Dismissed right away, before any network reply arrives.
			normalDialog.dismiss();
		}

	}

	/**
	 * 删除选中的购物车数据  传入的是购物车id 2,4
	 */
	private void requestNet(String userid, String substring) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app", "Bts");
		params.put("class", "CartDelete");
		params.put("sign", "123456");
		params.put("userid", userid);
		params.put("cart_ids", substring);
		homeCarFrgment.getmDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/",
				params).safeSubscribe(new HttpSubscriber<String>() {
			
			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}

			@Override
			public void onNext(String s) {
				getDataFromNet(s);
			}
		});
	}

	/**
	 * 解析数据
	 */
	private void getDataFromNet(String s) {
		// This empty instance is replaced by the parsed one whenever s is not null.
		ShoppingCartResponse response = new ShoppingCartResponse();
		if (s != null) {
			Gson gson = new Gson();
			response = gson.fromJson(s,
					new TypeToken<ShoppingCartResponse>() {
					}.getType());
			if ("0".equals(response.getStatus())) {
				SharePreferenceUtil.remove(homeCarFrgment.getActivity(), "car");
				AutoDialog autoDialog = new AutoDialog(
						homeCarFrgment.getActivity());
				// The local view is emptied first, then sendMessage(1) and requestNetList refresh
				// it from the adapter and the server.
				adapter.clear();
				listView.setBackgroundColor(homeCarFrgment.getResources().getColor(R.color.style_background));
				listView.setVisibility(View.INVISIBLE);
				imageView.setVisibility(View.VISIBLE);
				adapter.sendMessage(1);
				homeCarFrgment.requestNetList();
				autoDialog.setContent(response.getMsg());
				autoDialog.show();
			} else {
				Toast.makeText(homeCarFrgment.getActivity(), response.getMsg(), Toast.LENGTH_LONG).show();
			}
		} else {
			// A null response string is reported as a connection timeout.
			Toast.makeText(homeCarFrgment.getActivity(), "连接超时", Toast.LENGTH_LONG).show();
		}
	}
}
