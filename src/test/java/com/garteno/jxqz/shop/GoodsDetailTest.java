package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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

import java.util.List;

/** Goods detail: the goods shows, goes into the cart, and buy-now leads to the order screen. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void detailShowsGoodsAddsToCartAndBuysNow() {
        ServerRule.logIn("13800000000", "123456");
        NewGoodActivity good = Robolectric.buildActivity(NewGoodActivity.class,
                new Intent().putExtra(NewGoodActivity.GOOD_ID, "5")).setup().get();
        Ui.await(() -> Ui.withText(good.getWindow().getDecorView(), "矿泉水 24瓶装") != null);

        good.findViewById(R.id.tv_good_add_car).performClick();
        Ui.await(() -> !serverRule.server.state().where("carts", "content_id", "5").isEmpty());
        List<JsonObject> rows = serverRule.server.state().where("carts", "content_id", "5");
        assertEquals("1", rows.get(0).get("userid").getAsString());
        assertEquals(1, rows.get(0).get("quantity").getAsInt());

        good.findViewById(R.id.tv_good_buy).performClick();
        Intent next = Shadows.shadowOf(good).getNextStartedActivity();
        while (next != null && !NewSureOrderActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Shadows.shadowOf(good).getNextStartedActivity();
        }
        assertEquals("5", next.getStringExtra("content_id"));
        assertEquals("29.90", next.getStringExtra("shop_price"));
    }
}
