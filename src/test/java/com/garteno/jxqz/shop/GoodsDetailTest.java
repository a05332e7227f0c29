package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.NewSureOrderActivity;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Goods detail: the goods shows, a spec is chosen, it goes into the cart, and buy-now leads to the order screen. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void detailShowsGoodsAddsToCartAndBuysNow() {
        ServerRule.logIn("13800000000", "123456");
        NewGoodActivity good = Robolectric.buildActivity(NewGoodActivity.class,
                new Intent().putExtra(NewGoodActivity.GOOD_ID, "11")).setup().get();
        Ui.await(() -> Ui.withText(good.getWindow().getDecorView(), "纯棉T恤") != null);

        // The size row opens the spec dialog; 黑色 M is spec 3 at 62.00.
        good.findViewById(R.id.tv_detail_size).performClick();
        Dialog spec = ShadowDialog.getLatestDialog();
        View specRoot = spec.getWindow().getDecorView();
        Ui.await(() -> Ui.withText(specRoot, "黑色") != null);
        // it starts at the default spec, 白色 M (spec 1, 20 in stock)
        assertEquals("库存20件", ((TextView) spec.findViewById(R.id.tv_amount)).getText().toString());
        Ui.withText(specRoot, "黑色").performClick();
        // Confirming before 黑色 M's answer is in must not take spec 1 under the new name: the dialog stays.
        spec.findViewById(R.id.bt).performClick();
        assertTrue(spec.isShowing());
        Ui.await(() -> "62.00元".equals(((TextView) spec.findViewById(R.id.tv_price)).getText().toString()));
        spec.findViewById(R.id.bt).performClick();

        good.findViewById(R.id.tv_good_add_car).performClick();
        Ui.await(() -> !serverRule.server.state().where("carts", "content_id", "11").isEmpty());
        List<JsonObject> rows = serverRule.server.state().where("carts", "content_id", "11");
        assertEquals("1", rows.get(0).get("userid").getAsString());
        assertEquals(1, rows.get(0).get("quantity").getAsInt());
        assertEquals("3", rows.get(0).get("att_id").getAsString());

        good.findViewById(R.id.tv_good_buy).performClick();
        Intent next = Shadows.shadowOf(good).getNextStartedActivity();
        while (next != null && !NewSureOrderActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Shadows.shadowOf(good).getNextStartedActivity();
        }
        assertEquals("11", next.getStringExtra("content_id"));
        assertEquals("62.00", next.getStringExtra("shop_price"));
        assertEquals("3", next.getStringExtra("attId"));
    }
}
