/*
 * Handles the delete button on a swiped cart item by showing a confirmation dialog. The dialog is
 * built once in the constructor with the delete prompt. Each click adds a cancel button and a
 * confirm button backed by ShoppingCarDeleteDialogListener with types 0 and 1, shows the dialog,
 * closes all swipe views and redraws the list. Both branches wire the same listeners; whether the
 * item or its whole group is removed is decided in ShoppingCarDeleteDialogListener.
 */
package com.garteno.jxqz.listener;

import android.view.View;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.ShoppingCarActivity;
import com.garteno.jxqz.adapter.ShoppingCarAdapter;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;
import com.garteno.jxqz.view.SwipeView;

import java.util.List;

public class ShoppingCarDeleteListener implements View.OnClickListener {

    private List<ShoppingCartMerchantBean> list;
    private ShoppingCarAdapter adapter;
    private int childPosition;
    private int groupPosition;
    private NormalDialog normalDialog;
    private ShoppingCarActivity shoppingCarActivity;
    private SwipeView swipeView;

    public ShoppingCarDeleteListener(List<ShoppingCartMerchantBean> list, ShoppingCarAdapter adapter, int childPosition,
                                     int groupPosition, ShoppingCarActivity shoppingCarActivity, SwipeView swipe_view) {
        this.list = list;
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.groupPosition = groupPosition;
        this.shoppingCarActivity = shoppingCarActivity;
        this.swipeView = swipe_view;
        // One dialog per listener is reused across clicks, and the same instance goes to both
        // button listeners so that either one can dismiss it.
        normalDialog = new NormalDialog(shoppingCarActivity);
        normalDialog.setContent(shoppingCarActivity.getString(R.string.delete_cart));
    }

    @Override
    public void onClick(View v) {
        //子的长度大于一，就删除该商品，等于一就删除组
        if (list.get(groupPosition).getCarts().size() > 1) {
            normalDialog.addButton(shoppingCarActivity.getString(R.string.cancel), new ShoppingCarDeleteDialogListener(normalDialog,
                    list, groupPosition, childPosition, 0, shoppingCarActivity, adapter));
            normalDialog.addButton(shoppingCarActivity.getString(R.string.sure), new ShoppingCarDeleteDialogListener(normalDialog,
                    list, groupPosition, childPosition, 1, shoppingCarActivity, adapter));
            normalDialog.show();
        } else {
            normalDialog.addButton(shoppingCarActivity.getString(R.string.cancel), new ShoppingCarDeleteDialogListener(normalDialog,
                    list, groupPosition, childPosition, 0, shoppingCarActivity, adapter));
            normalDialog.addButton(shoppingCarActivity.getString(R.string.sure), new ShoppingCarDeleteDialogListener(normalDialog,
                    list, groupPosition, childPosition, 1, shoppingCarActivity, adapter));
            normalDialog.show();
        }
        shoppingCarActivity.closeAllSwipeView();
        // This row's swipe listener is removed right after the dialog is shown, whether or not the
        // user later confirms.
        swipeView.removeSwipeStatusChangeListener();
        adapter.notifyDataSetChanged();
    }
}
