/*
 * Handles a tap on a cart row by closing every open swipe row, removing this row's swipe status
 * listener and redrawing the list. The cart data itself is left unchanged.
 */
package com.garteno.jxqz.listener;

import android.view.View;

import com.garteno.jxqz.adapter.CarFragmentAdapter;
import com.garteno.jxqz.fragment.HomeCarFrgment;
import com.garteno.jxqz.view.SwipeView;

public class CartFragmentSwipeListener implements View.OnClickListener {

    private CarFragmentAdapter shoppingCarAdapter;
    private HomeCarFrgment homeCarFrgment;
    private SwipeView swipeView;

    public CartFragmentSwipeListener(CarFragmentAdapter shoppingCarAdapter, HomeCarFrgment homeCarFrgment, SwipeView swipeView) {
        this.shoppingCarAdapter = shoppingCarAdapter;
        this.homeCarFrgment = homeCarFrgment;
        this.swipeView = swipeView;
    }

    @Override
    public void onClick(View v) {
        homeCarFrgment.closeAllSwipeView();
        swipeView.removeSwipeStatusChangeListener();
        shoppingCarAdapter.notifyDataSetChanged();
    }
}
