/*
 * Builds the order evaluation list, one row per OrderCommentData. Each row shows the store, goods
 * image, name, unit price, quantity and a colored total, and wires the row buttons. The comment
 * button opens WriteOrderCommentActivity with the item and order id; the cancel button gets a
 * listener holding the row's input area, confirm area and edit text.
 */
package com.garteno.jxqz.adapter;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.EvaluateActivity;
import com.garteno.jxqz.activity.WriteOrderCommentActivity;
import com.garteno.jxqz.data.OrderCommentData;
import com.garteno.jxqz.listener.EvaluateCancelEvaluateButtonListener;
import com.garteno.jxqz.utils.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class EvaluateAdapter extends CommonAdapter<OrderCommentData> {

	private List<OrderCommentData> list;

	private EvaluateActivity activity;

	private String orderID;


	public EvaluateAdapter(EvaluateActivity activity, List<OrderCommentData> list, String orderID, int layoutId) {
		super(activity, list, layoutId);
		this.list = list;
		this.activity = activity;
		this.orderID = orderID;
	}

	@Override
	public void convert(ViewHolder holder, final OrderCommentData item) {

		holder.setText(R.id.activity_evaluate_shop_name_textView,item.getStore_name());

		ImageView tradePhotoImageView = ((ImageView) holder.getView(R.id.activity_evaluate_trade_photo_ImageView));
		ImageLoader.displayImage(item.getGoods_image(), tradePhotoImageView);
		holder.setText(R.id.activity_evaluate_trade_name_textView,item.getGoods_name());
		holder.setText(R.id.activity_evaluate_trade_price_TextView,mContext.getResources().getString(R.string.RMB)+item.getBuy_price());
		holder.setText(R.id.activity_evaluate_trade_number_TextView,mContext.getResources().getString(R.string.times_sign)+item.getNum());

		DecimalFormat df = new DecimalFormat("####0.00");
		String str1="共"+item.getNum()+"件商品,";
		// Quantity times unit price is formatted with two decimals, so "2" and "9.5" give
		// "合计：¥19.00". parseInt throws if the quantity is not a whole number.
		String str2="合计：¥"+df.format(Integer.parseInt(item.getNum()) * Double.parseDouble(item.getBuy_price()));
		String str=str1+str2;
		SpannableStringBuilder style=new SpannableStringBuilder(str);
		// The red span starts three characters into str2, past 合计：, so only the currency sign and
		// amount are red. With str1 "共2件商品," of length 6, it runs from index 9 to the end.
		style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.style_red)), str1.length()+3,str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView tradeRentalTextView  = holder.getView(R.id.activity_evaluate_trade_rental_TextView);
		tradeRentalTextView.setText(style);

		final  View inputEvaluateLinearLayout = holder.getView(R.id.activity_evaluate_input_LinearLayout);
		final  View affirmEvaluateButton = holder.getView(R.id.activity_evaluate_button_RelativeLayout);

		RatingBar ratingBar = holder.getView(R.id.activity_evaluate_RatingBar);
		// Each bind resets the stars to 5, so a recycled row never shows another item's rating.
		ratingBar.setRating(5f);

		holder.getView(R.id.item_activity_my_order_pay_Button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//订单评论
				Intent intent=new Intent(activity, WriteOrderCommentActivity.class);
				// The item and the adapter's order id travel as extras "data" and "order_id"; item
				// is final so the click listener can capture it.
				intent.putExtra("data", item);
				intent.putExtra("order_id",orderID);
				activity.startActivity(intent);
			}
		});

		EditText orderEditText = holder.getView(R.id.activity_evaluate_editText);

		// The confirm button is tagged with the row's position taken from the holder.
		holder.getView(R.id.activity_evaluate_affirm_evaluate_Button).setTag(holder.getPosition());

		((Button)holder.getView(R.id.item_activity_my_order_cancel_Button)).setOnClickListener(
				new EvaluateCancelEvaluateButtonListener(inputEvaluateLinearLayout, affirmEvaluateButton, orderEditText));

	}

}
