/*
 * Updates one merchant group when one of its item check boxes is clicked. The box's new state adds
 * that item's quantity to the group's number or subtracts it, and sets the item's flag. The group
 * flag turns on only when every item in the group is checked, and turns off whenever an item is
 * unchecked. The adapter then supplies the group's price and reduction after these updates, and
 * the list is refreshed.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.garteno.jxqz.adapter.CarFragmentAdapter;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;

import java.util.List;

/**
 * 点击的时候更新数据
 *
 *
 */
public class CarFragmentChildCheckBoxListener implements View.OnClickListener {

	private List<ShoppingCartMerchantBean> list;
	private int groupPosition;
	private int childPosition;
	private Handler handler;
	private CarFragmentAdapter adapter;
	private RelativeLayout con;
	private Context context;
	private ExpandableListView listView;
	public CarFragmentChildCheckBoxListener(
			List<ShoppingCartMerchantBean> listCar, Handler messageHandler,
			int groupPosition, int childPosition, CarFragmentAdapter adapter, RelativeLayout con, Context context, ExpandableListView listView) {
		this.list = listCar;
		this.groupPosition = groupPosition;
		this.handler = messageHandler;
		this.adapter = adapter;
		this.childPosition = childPosition;
		this.con = con;
		this.context = context;
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		int number = list.get(groupPosition).getNumber();
		// isChecked already gives the state after the click, because a CheckBox toggles itself
		// before its click listener runs.
		boolean check = ((CheckBox) v).isChecked();
		if (check) {
			// For example, a group number of 3 with an item quantity of 2 becomes 5 on check and 1
			// on uncheck.
			number = number
					+ Integer.valueOf(list.get(groupPosition).getCarts()
							.get(childPosition).getQuantity());
			list.get(groupPosition).getCarts().get(childPosition).setIsCheck(true);
			int inner = 0;
			for (int i = 0; i < list.get(groupPosition).getCarts().size(); i++) {
				boolean check2 = list.get(groupPosition).getCarts().get(i).isCheck();
				if (check2) {
					inner++;
				}
			}
			// The count runs after this item's flag is set, so checking the last unchecked item
			// checks the whole group; otherwise the group flag stays as it was.
			if (inner == list.get(groupPosition).getCarts().size()) {
				list.get(groupPosition).setIsCheck(true);
			} 
		} else {
			number = number
					- Integer.valueOf(list.get(groupPosition).getCarts()
							.get(childPosition).getQuantity());
			list.get(groupPosition).getCarts().get(childPosition).setIsCheck(false);
			// Any single unchecked item clears the group flag.
			list.get(groupPosition).setIsCheck(false);
		}
		list.get(groupPosition).setNumber(number);
		
		// Price and reduction are fetched from the adapter only after the flags and number above
		// have changed, so both reflect this click.
		float  price = adapter.getTotalPrice(groupPosition);
		list.get(groupPosition).setPrice(price);
		list.get(groupPosition).setRxReduce(adapter.getRxReduce(groupPosition));
		adapter.notifyDataSetChanged();
		
	}

}
