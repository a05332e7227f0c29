/*
 * Opens the paid tab (type "1") of the order list, clicks a goods entry and follows the started
 * intent into the order detail screen. It checks that the intent carries the child order id. It
 * then checks that the detail screen, loaded from the stub server, shows the store, the goods and
 * the voucher code.
 */
package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.MyOrderActivity;
import com.garteno.jxqz.activity.NewOrderDetailInformationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A paid order's row opens its detail: store, goods its e-voucher code. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void paidOrderRowOpensDetail() {
        ServerRule.logIn("13800000000", "123456");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        android.widget.ListView list = orders.findViewById(R.id.activity_my_order_listView);
        // Scrolling makes the ListView create the row, so its views can be searched.
        Ui.scrollTo(list, "双人火锅套餐");
        View goods = Ui.withText(list, "双人火锅套餐");
        // The text view has no click listener of its own, so the loop climbs its parents to the
        // view that handles the click.
        while (!goods.hasOnClickListeners()) {
            goods = (View) goods.getParent();
        }
        goods.performClick();
        Intent next = Shadows.shadowOf(orders).getNextStartedActivity();
        assertEquals(NewOrderDetailInformationActivity.class.getName(), next.getComponent().getClassName());
        // "2" is the same order that RefundTest finds for 双人火锅套餐.
        assertEquals("2", next.getStringExtra("child_order_id"));

        NewOrderDetailInformationActivity detail =
                Robolectric.buildActivity(NewOrderDetailInformationActivity.class, next).setup().get();
        // Searching from the decor view covers the whole window rather than a single list.
        View root = detail.getWindow().getDecorView();
        Ui.await(() -> Ui.withText(root, "晋味火锅店") != null);
        Ui.await(() -> Ui.withText(root, "双人火锅套餐") != null);
        assertNotNull(Ui.withText(root, "JX202401020001"));
    }
}
