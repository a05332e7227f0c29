/*
 * On click, closes every open swipe row through the activity, detaches the swipe-status listener
 * from this row's SwipeView, and redraws the cart list.
 */
package com.garteno.jxqz.listener;

import android.view.View;

import com.garteno.jxqz.activity.ShoppingCarActivity;
import com.garteno.jxqz.adapter.ShoppingCarAdapter;
import com.garteno.jxqz.view.SwipeView;

public class ShoppingCartSwipeListener implements View.OnClickListener {

	private ShoppingCarAdapter shoppingCarAdapter;
	private ShoppingCarActivity shoppingCarActivity;
	private SwipeView swipeView;

	public ShoppingCartSwipeListener(ShoppingCarAdapter shoppingCarAdapter, ShoppingCarActivity shoppingCarActivity, SwipeView swipeView) {
		this.shoppingCarAdapter = shoppingCarAdapter;
		this.shoppingCarActivity = shoppingCarActivity;
		this.swipeView = swipeView;
	}

	@Override
	public void onClick(View view) {
		shoppingCarActivity.closeAllSwipeView();
		swipeView.removeSwipeStatusChangeListener();
		// The redraw runs last, so rows rebind after the swipe state has been reset.
		shoppingCarAdapter.notifyDataSetChanged();
	}

}
