/*
 * One Robolectric test drives the store's today-menu tab: it reads the total in the bottom bar,
 * adds and then removes one dish, and checks both the shown total and the yjbl_carts row on the
 * stub server. It ends by checking that the week-dishes link starts WeekDishesActivity.
 */
package com.garteno.jxqz.yjbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.yjbl.AcYJBL;
import com.garteno.jxqz.activity.yjbl.WeekDishesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.State;

/** Today's menu, ordering dishes into the cart, the week's dishes. */
@RunWith(RobolectricTestRunner.class)
public class YjblMenuTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void todayMenuAddsAndRemovesDishes() {
        AcYJBL store = YjblStoreTest.openStore();
        store.findViewById(R.id.btn_today_menu).performClick();
        Screens.awaitShows(store, "热菜", "宫保鸡丁");
        // Scoping the lookup to rl_shopcar picks that bar's tv_price rather than the first
        // tv_price anywhere on the screen.
        TextView total = store.findViewById(R.id.rl_shopcar).findViewById(R.id.tv_price);
        assertEquals("¥13.00", total.getText().toString());

        View row = Screens.find(store.getWindow().getDecorView(), "宫保鸡丁");
        // Climbs from the dish name until an ancestor holds iv_add, so the add and reduce buttons
        // used are the ones in this dish's row.
        while (row.findViewById(R.id.iv_add) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_add).performClick();
        // One 宫保鸡丁 takes the total from ¥13.00 to ¥25.00, so the dish adds ¥12.00; reducing it
        // again must return to ¥13.00 and delete the cart row rather than leave num at 0.
        ServerRule.await(() -> "¥25.00".equals(total.getText().toString()));
        assertEquals(1, State.integer(serverRule.server.state().find("yjbl_carts", "goods_id", "5"), "num", 0));
        row.findViewById(R.id.iv_reduce).performClick();
        ServerRule.await(() -> "¥13.00".equals(total.getText().toString()));
        assertNull(serverRule.server.state().find("yjbl_carts", "goods_id", "5"));

        store.findViewById(R.id.tv_todaymenu).performClick();
        assertEquals(WeekDishesActivity.class.getName(),
                Shadows.shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }
}
