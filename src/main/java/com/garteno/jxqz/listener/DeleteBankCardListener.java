/*
 * Opens a confirmation dialog for deleting one bank card when its row's view is clicked. The
 * constructor captures the activity, list adapter, backing list, card id and row position. onClick
 * hands these to a new DeleteBackCardDialog, which receives the row's position, list and adapter
 * along with the card id.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.activity.FaceBidingBankActivity;
import com.garteno.jxqz.adapter.BankListAdapter;
import com.garteno.jxqz.dialog.DeleteBackCardDialog;
import com.garteno.jxqz.http.bean.DefaultBean;
import com.garteno.jxqz.view.SwipeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除银行卡点击事件
 */
public class DeleteBankCardListener implements View.OnClickListener {

    private String card_id;
    private TextView deleteSwipeView;
    private FaceBidingBankActivity faceBidingBankActivity;
    private List<DefaultBean> mDatas;
    private int position;
    private ArrayList<SwipeView> unClosedSwipeViews;
    private BankListAdapter adapter;

    public DeleteBankCardListener(FaceBidingBankActivity faceBidingBankActivity, BankListAdapter adapter,
                                  ArrayList<SwipeView> unClosedSwipeViews, TextView deleteSwipeView,
                                  List<DefaultBean> mDatas, String card_id, int position) {
        this.faceBidingBankActivity = faceBidingBankActivity;
        this.adapter = adapter;
        this.unClosedSwipeViews = unClosedSwipeViews;
        this.deleteSwipeView = deleteSwipeView;
        this.mDatas = mDatas;
        this.card_id = card_id;
        // The position is captured at construction. If the list changes before the click, the
        // dialog still gets the index the row had when this listener was made.
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built on every click, so repeated clicks each show their own instance.
        DeleteBackCardDialog dialog = new DeleteBackCardDialog(faceBidingBankActivity,
                adapter, position, mDatas, card_id);
        dialog.show();
    }
}
