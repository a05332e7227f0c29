package com.garteno.jxqz.listener;

import android.view.View;

import com.garteno.jxqz.adapter.CarFragmentAdapter;
import com.garteno.jxqz.fragment.HomeCarFrgment;
import com.garteno.jxqz.view.SwipeView;

public class CartFragmentSwipeListener implements View.OnClickListener {

    private CarFragmentAdapter shoppingCarAdapter;
    private HomeCarFrgment shoppingCarActivity;
    private SwipeView swipeView;

    public CartFragmentSwipeListener(CarFragmentAdapter shoppingCarAdapter, HomeCarFrgment shoppingCarActivity, SwipeView swipeView) {
        this.shoppingCarAdapter = shoppingCarAdapter;
        this.shoppingCarActivity = shoppingCarActivity;
        this.swipeView = swipeView;
    }

    @Override
    public void onClick(View v) {
        shoppingCarActivity.closeAllSwipeView();
        swipeView.removeSwipeStatusChangeListener();
        shoppingCarAdapter.notifyDataSetChanged();
    }
}
