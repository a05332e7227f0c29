/*
 * Requests a refund on a paid order through its row button and the reasons dialog. Confirming with
 * no reason picked only raises a toast. A second attempt picks the second reason, after which the
 * stub server's order carries the review status and that reason.
 */
package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.MyOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Asking a refund for a paid order from its row: a reason is required, then the order goes to review. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void refundNeedsReasonThenGoesToReview() {
        ServerRule.logIn("13800000000", "123456");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        android.widget.ListView list = orders.findViewById(R.id.activity_my_order_listView);
        // On paid rows the view with the cancel id reads 申请退款, so the same id serves refunds here.
        View refund = Ui.scrollTo(list, "双人火锅套餐")
                .findViewById(R.id.item_activity_my_order_cancel_order__Button);
        assertEquals("申请退款", ((android.widget.TextView) refund).getText().toString());

        refund.performClick();
        // Confirming before a reason is chosen must be refused at once with a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_count_input_sure).performClick();
        assertEquals("请选择申请退款理由", ShadowToast.getTextOfLatestToast());

        // The button is clicked again, which shows a fresh reasons dialog taken as the latest one.
        refund.performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // The second reason is stored as 商家不接待, as asserted below.
        reasons.findViewById(R.id.rl_reason_two).performClick();
        reasons.findViewById(R.id.dialog_count_input_sure).performClick();
        JsonObject order = serverRule.server.state().find("orders", "order_id", "2");
        // Status "7" is what the server sets once the refund is under review.
        Ui.await(() -> "7".equals(order.get("status").getAsString()));
        assertEquals("商家不接待", order.getAsJsonObject("refund").get("reason").getAsString());
    }
}
