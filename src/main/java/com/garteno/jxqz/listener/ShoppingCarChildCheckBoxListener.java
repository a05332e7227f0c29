/*
 * Keeps a merchant group's totals in step with one item checkbox. Each click adds the item's
 * quantity to the group's number or subtracts it, and sets the item's check flag. It then updates
 * the group's check flag, asks the adapter for the group's total price and savings, and redraws
 * the list. The checkbox state read here is the new state after the click.
 */
package com.garteno.jxqz.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.garteno.jxqz.adapter.ShoppingCarAdapter;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;

import java.util.List;

public class ShoppingCarChildCheckBoxListener implements View.OnClickListener {
	private ExpandableListView listView;
	private int groupPosition;
	private int childPosition;
	private Handler handler;
	private ShoppingCarAdapter adapter;
	private Context context;
	private List<ShoppingCartMerchantBean> list;
	private RelativeLayout con;

	public ShoppingCarChildCheckBoxListener(List<ShoppingCartMerchantBean> list, Handler handler, int groupPosition,
											int childPosition, ShoppingCarAdapter adapter, RelativeLayout relativeLayout,
											Context context,
											ExpandableListView listView) {
		this.list = list;
		this.groupPosition = groupPosition;
		this.handler = handler;
		this.adapter = adapter;
		this.childPosition = childPosition;
		this.con = relativeLayout;
		this.context = context;
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		//获取这一组的总数
		int totaleNumber = list.get(groupPosition).getNumber();
		// 立即统计数量和总价，判断是增加还是减去

		if (((CheckBox) v).isChecked()) {
			//		向组中增加数量
			totaleNumber += Integer.valueOf(list.get(groupPosition).getCarts().get(childPosition).getQuantity());
			//设置子的ischeck
			list.get(groupPosition).getCarts().get(childPosition).setIsCheck(true);
			//判断这一组的子是否已全部选中
			int i = 0;
			// Counts the checked items after this item's flag is set, so the clicked item is
			// included in the count.
			for (int j = 0; j < list.get(groupPosition).getCarts().size(); j++) {
				if (list.get(groupPosition).getCarts().get(j).isCheck()) {
					i++;
				}
			}
			// The group becomes checked only when all of its items are: 3 of 3 checked sets it,
			// while 2 of 3 leaves it as it was. The unchecked branch always clears it.
			if (i == list.get(groupPosition).getCarts().size()) {
				list.get(groupPosition).setIsCheck(true);
			}
		} else {
//			向组中减去数量
			totaleNumber -= Integer.valueOf(list.get(groupPosition).getCarts().get(childPosition).getQuantity());
//			将子设置为未选中
			list.get(groupPosition).getCarts().get(childPosition).setIsCheck(false);
//			设置组的选择状态为false
			list.get(groupPosition).setIsCheck(false);
		}
//		设置组中的数量
		list.get(groupPosition).setNumber(totaleNumber);

		//获取该组中的总价格，count价格和原价
		float totalPrice = adapter.getTotalPrice(groupPosition);
		// The price is taken after the number and flags are updated; for example, a group number
		// of 2 plus a checked item of quantity 3 is already 5 at this point.
		list.get(groupPosition).setPrice(totalPrice);
		//获取该组中的总省了多少钱
		float rxReduce = adapter.getRxReduce(groupPosition);
		list.get(groupPosition).setRxReduce(rxReduce);

		adapter.notifyDataSetChanged();

	}
}
