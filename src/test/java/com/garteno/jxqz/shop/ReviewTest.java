/*
 * Takes an order on the used tab (type "2") through to a written review. The row's button opens
 * the evaluate screen listing the order's goods, and a goods button opens the comment editor.
 * Commit is tried first with no text, then with text. The checks read the order status and the
 * stored comment from the stub server.
 */
package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.EvaluateActivity;
import com.garteno.jxqz.activity.MyOrderActivity;
import com.garteno.jxqz.activity.WriteOrderCommentActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Reviewing a used order: its goods are listed, an empty text is refused, a review finishes the order. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void reviewGoodsOfUsedOrder() {
        ServerRule.logIn("13800000000", "123456");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("type", "2")).setup().get();
        View list = orders.findViewById(R.id.activity_my_order_listView);
        Ui.await(() -> Ui.withText(list, "绿色农场直营店") != null);
        // On used orders the view with the pay-button id leads to the evaluate screen.
        Ui.rowOf(Ui.withText(list, "绿色农场直营店")).findViewById(R.id.item_activity_my_order_payMoney_Button).performClick();
        Intent toEvaluate = Shadows.shadowOf(orders).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), toEvaluate.getComponent().getClassName());

        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, toEvaluate).setup().get();
        View goods = evaluate.findViewById(R.id.activity_evaluate_ListView);
        Ui.await(() -> Ui.withText(goods, "酥梨 3斤") != null);
        // Each goods row has its own button, and the one in the 酥梨 3斤 row is clicked.
        Ui.rowOf(Ui.withText(goods, "酥梨 3斤")).findViewById(R.id.item_activity_my_order_pay_Button).performClick();
        Intent toWrite = Shadows.shadowOf(evaluate).getNextStartedActivity();

        WriteOrderCommentActivity write = Robolectric.buildActivity(WriteOrderCommentActivity.class, toWrite).setup().get();
        // Committing with empty text only raises a toast, so no comment is sent.
        write.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入评价", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.id_editor_detail)).setText("很甜，很新鲜");
        write.findViewById(R.id.tv_commit).performClick();
        JsonObject order = serverRule.server.state().find("orders", "order_id", "3");
        // Status "3" marks order 3 as reviewed. It is waited for because the commit goes through
        // the server.
        Ui.await(() -> "3".equals(order.get("status").getAsString()));
        JsonObject review = serverRule.server.state().find("comments", "order_id", "3");
        assertEquals("很甜，很新鲜", review.get("content").getAsString());
        // The review is stored against goods 8, and with rank 5 even though the test sets no
        // rating.
        assertEquals("8", review.get("content_id").getAsString());
        assertEquals(5, review.get("rank_base").getAsInt());
    }
}
