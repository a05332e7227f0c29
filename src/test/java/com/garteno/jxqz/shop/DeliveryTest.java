/*
 * Opens the order list, finds the row of the store's shipped order, taps its logistics button and
 * checks that the detail screen started from that intent shows the waybill number, carrier and
 * status served by the stub.
 */
package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.GoodFlowDetailActivity;
import com.garteno.jxqz.activity.MyOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Tracking a shipped order from its row: carrier, waybill and status. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void shippedOrderShowsItsWaybill() {
        ServerRule.logIn("13800000000", "123456");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        android.widget.ListView list = orders.findViewById(R.id.activity_my_order_listView);
        // Scrolling first makes the ListView bind the store's row, so a matching row view exists
        // to look up.
        Ui.scrollTo(list, "晋享便利超市");
        View row = Ui.rowOf(Ui.withText(list, "晋享便利超市"));
        row.findViewById(R.id.item_bt_flow).performClick();
        // The tap only records the started intent; the detail screen is built from it in the next
        // step.
        Intent next = Shadows.shadowOf(orders).getNextStartedActivity();
        assertEquals(GoodFlowDetailActivity.class.getName(), next.getComponent().getClassName());

        GoodFlowDetailActivity flow = Robolectric.buildActivity(GoodFlowDetailActivity.class, next).setup().get();
        TextView waybill = flow.findViewById(R.id.tv_order_number);
        // The waybill loads after setup, so the checks wait until the field has text.
        Ui.await(() -> waybill.getText().length() > 0);
        assertEquals("运单编号：SF1234567890", waybill.getText().toString());
        assertEquals("物流公司：顺丰速运", ((TextView) flow.findViewById(R.id.tv_company)).getText().toString());
        assertEquals("已发货", ((TextView) flow.findViewById(R.id.tv_status)).getText().toString());
    }
}
