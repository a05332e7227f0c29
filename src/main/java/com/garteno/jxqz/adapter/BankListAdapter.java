/*
 * Lists bound bank cards with a masked card number and a default marker, and handles set-default
 * and delete taps per row. Setting the default posts the card id to the server and, on a response,
 * marks only that card as default in the shared list before redrawing. Deleting hands this
 * adapter, the position, the list and the card id to a confirmation dialog. When status is "0",
 * tapping a card opens its detail screen with the card number.
 */
package com.garteno.jxqz.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.BankCardDetailActivity;
import com.garteno.jxqz.activity.FaceBidingBankActivity;
import com.garteno.jxqz.dialog.DeleteBackCardDialog;
import com.garteno.jxqz.http.bean.DefaultBean;
import com.garteno.jxqz.utils.ABAppUtil;
import com.garteno.jxqz.view.SwipeView;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 绑定银行卡列表
 *
 */

public class BankListAdapter extends BaseAdapter {
	private FaceBidingBankActivity context;

	private List<DefaultBean> list;
	/**
	 * Only the value "0" is checked; it enables the row tap that opens card details.
	 */
	private String status;
	private ArrayList<SwipeView> unClosedSwipeViews;

	public BankListAdapter(FaceBidingBankActivity context, List<DefaultBean> list, ArrayList<SwipeView> unClosedSwipeViews, String status) {
		this.context  = context;
		this.list = list;
		this.unClosedSwipeViews = unClosedSwipeViews;
		this.status = status;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_biding_bank, null);
			vh.contentLayout=  (ConstraintLayout)convertView.findViewById(R.id.cl_content);
			vh.tv_card_number=  (TextView)convertView.findViewById(R.id.tv_card_number);
			vh.tv_set_default = (TextView) convertView.findViewById(R.id.tv_set_default);
			vh.deleteTextView=  (TextView)convertView.findViewById(R.id.tv_delete_bank);
			convertView.setTag(vh);
		}

		final String no = list.get(position).getCard_no();
		// Keeps the first three and last three characters around a fixed mask, for example
		// "1234567890123456" becomes "123 **** **** **** *456", so a card number needs at least
		// three characters.
		vh.tv_card_number.setText(no.substring(0, 3)+" **** **** **** *"+
				list.get(position).getCard_no().substring(list.get(position).getCard_no().length()-3));

		if(status.equals("0")){
			vh.contentLayout.setOnClickListener(v -> ABAppUtil.moveTo(context,BankCardDetailActivity.class,"card_no",no));
		}

		// is_default "1" shows the selected marker, and any other value shows the unselected one.
		if(list.get(position).getIs_default().equals("1")){//1是默认，0为不是默认
			Drawable drawable = context.getResources().getDrawable(R.drawable.bind_selected);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first or nothing would be drawn.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			//添加到 TextView 的左侧
			vh.tv_set_default.setCompoundDrawables(drawable, null, null, null);
		}else{
			Drawable drawable = context.getResources().getDrawable(R.drawable.bind_unselect);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			//添加到 TextView 的左侧
			vh.tv_set_default.setCompoundDrawables(drawable, null, null, null);
		}

		// Both listeners are reset on every bind so a recycled row acts on its current position.
		vh.tv_set_default.setOnClickListener(v -> setDefault(position));
		vh.deleteTextView.setOnClickListener(v -> deleteCard(position,list,list.get(position).getId()));
		return convertView;
	}

	/**
	 * The list is changed only after the server replies. All cards are then cleared to "0" before
	 * the chosen one is set to "1", which leaves exactly one default.
	 */
	private void setDefault(final int position) {
		HashMap<String, String> params = new HashMap<>();
		params.put("app", "RxCard");
		params.put("class", "Change");
		params.put("id", list.get(position).getId());

		DataManager.getDataManager().loadPostJsonInfo("https://www.shop.example/apiSafe2/", params).safeSubscribe(new HttpSubscriber<String>() {
			@Override
			public void onNext(String s) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setIs_default("0");
				}
				list.get(position).setIs_default("1");
				notifyDataSetChanged();
			}
		});
	}

	class ViewHolder {
		TextView tv_card_number;
		private TextView     tv_set_default;
		private TextView     deleteTextView;
		ConstraintLayout contentLayout;
	}
	
	/**
	 * Removing the card and refreshing the list are left to the dialog, which gets this adapter
	 * and the shared list.
	 */
	private void deleteCard(int pos, List<DefaultBean> list, String cardId) {
		new DeleteBackCardDialog(context, BankListAdapter.this ,pos, list, cardId).show();
	}
}
