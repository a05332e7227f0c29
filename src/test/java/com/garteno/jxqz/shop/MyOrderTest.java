/*
 * Opens the order list on its unpaid tab as the logged-in user and checks it against the stub
 * server. Only the 晋享便利超市 order is listed, and the pull-down header sits off screen. Cancelling
 * that order through its row button and the confirm dialog changes its status on the server and
 * removes the row.
 */
package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.MyOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My orders: the unpaid tab lists the user's orders; cancelling one takes it off; the pull-down header hides at rest. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void unpaidTabListsOrdersAndCancelsOne() {
        ServerRule.logIn("13800000000", "123456");
        // Type "0" selects the unpaid tab. "home" is passed as "yes" along with it.
        Intent intent = new Intent().putExtra("type", "0").putExtra("home", "yes");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        View list = orders.findViewById(R.id.activity_my_order_listView);
        Ui.await(() -> Ui.withText(list, "晋享便利超市") != null);
        // The 晋味火锅店 order must not appear on this tab.
        assertNull(Ui.withText(list, "晋味火锅店"));
        // the pull-down header stays above the list until it is pulled
        assertFalse(Ui.withText(orders.findViewById(R.id.refreshLayout), "下拉刷新").getGlobalVisibleRect(new Rect()));
        // Ui.rowOf climbs from the store name to its row, which holds the cancel button.
        View row = Ui.rowOf(Ui.withText(list, "晋享便利超市"));
        row.findViewById(R.id.item_activity_my_order_cancel_order__Button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_count_input_sure).performClick();
        // Status "4" is what the server stores for the cancelled order 1. The list check comes
        // after it, since the row leaves only after the server has changed.
        Ui.await(() -> "4".equals(serverRule.server.state().find("orders", "order_id", "1").get("status").getAsString()));
        Ui.await(() -> Ui.withText(list, "晋享便利超市") == null);
    }
}
