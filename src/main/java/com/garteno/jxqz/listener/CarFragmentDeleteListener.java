/*
 * Handles the delete button of a swiped cart row by opening a confirmation dialog. Its two buttons
 * are CarFragmentDeleteDialogListener instances for the same group and child position: type 0 for
 * cancel and type 1 for confirm. The dialog and its text are built once per listener in the
 * constructor, and buttons are added on each click.
 */
package com.garteno.jxqz.listener;

import android.view.View;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.CarFragmentAdapter;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.fragment.HomeCarFrgment;
import com.garteno.jxqz.http.bean.ShoppingCartMerchantBean;
import com.garteno.jxqz.view.SwipeView;

import java.util.List;

public class CarFragmentDeleteListener implements View.OnClickListener {

    private List<ShoppingCartMerchantBean> list;
    private CarFragmentAdapter adapter;
    private int childPosition;
    private HomeCarFrgment homeCarFrgment;
    private SwipeView swipeView;
    private NormalDialog normalDialog;
    private int groupPosition;

    public CarFragmentDeleteListener(List<ShoppingCartMerchantBean> list, CarFragmentAdapter adapter, int childPosition, int groupPosition, HomeCarFrgment homeCarFrgment, SwipeView swipeView) {
        this.list = list;
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.groupPosition = groupPosition;
        this.homeCarFrgment = homeCarFrgment;
        this.swipeView = swipeView;
        // The fragment must be attached at construction, since getActivity supplies the dialog's
        // context.
        normalDialog = new NormalDialog(homeCarFrgment.getActivity());
        normalDialog.setContent(homeCarFrgment.getString(R.string.delete_cart));
    }

    @Override
    public void onClick(View v) {
        // Both branches add the same cancel and confirm buttons, so a single-item group gets the
        // same dialog. Whether the whole group is removed is decided later, in the dialog
        // listener.
        if (list.get(groupPosition).getCarts().size() > 1) {
            normalDialog.addButton(homeCarFrgment.getString(R.string.cancel), new CarFragmentDeleteDialogListener(normalDialog, list, groupPosition, childPosition, 0, homeCarFrgment, adapter));
            normalDialog.addButton(homeCarFrgment.getString(R.string.sure), new CarFragmentDeleteDialogListener(normalDialog, list, groupPosition, childPosition, 1, homeCarFrgment, adapter));
            normalDialog.show();
        } else {
            normalDialog.addButton(homeCarFrgment.getString(R.string.cancel), new CarFragmentDeleteDialogListener(normalDialog, list, groupPosition, childPosition, 0, homeCarFrgment, adapter));
            normalDialog.addButton(homeCarFrgment.getString(R.string.sure), new CarFragmentDeleteDialogListener(normalDialog, list, groupPosition, childPosition, 1, homeCarFrgment, adapter));
            normalDialog.show();
        }
        // Swipe rows are closed and the adapter redrawn right after the dialog is shown, before
        // the user answers it.
        homeCarFrgment.closeAllSwipeView();
        swipeView.removeSwipeStatusChangeListener();
        adapter.notifyDataSetChanged();
    }

}
