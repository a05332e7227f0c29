/*
 * Checks the flash-sale screens against the stub server. It covers the session tabs, one session's
 * goods list with its prices and follow button, and a buy-now path that ends with a wallet
 * payment. The buy path runs from a session row through NewGoodActivity, NewSureOrderActivity and
 * PayActivity, then a code dialog and a wallet password dialog. Each step is built from the intent
 * or dialog the previous step produced. Server state is edited before screens load and read
 * afterwards to confirm the follow, the order amount, its status and the wallet balance.
 * sessionPage finds the SpikeFragment whose list has loaded its three goods.
 */
package com.garteno.jxqz.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.NewSureOrderActivity;
import com.garteno.jxqz.activity.PayActivity;
import com.garteno.jxqz.dialog.SeckillCodeDialog;
import com.garteno.jxqz.dialog.WalletPasswordDialog;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.module.seckill.SpikeActivity;
import com.garteno.jxqz.module.seckill.SpikeFragment;
import com.garteno.jxqz.view.GridPasswordView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Flash sale sessions as tabs, each session's goods, following a goods, buying one now and paying from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class SeckillTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void sessionsListGoodsAndFollow() {
        ServerRule.logIn("13800000000", "123456");
        // A sale price sent without decimals.
        serverRule.server.state().find("seckill", "vgoods_id", "3").addProperty("price_sale", "9");
        SpikeActivity a = Robolectric.buildActivity(SpikeActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_spike);
        // Five tabs, one per session sent by the server; the goods are read only after the tabs
        // exist.
        ServerRule.await(() -> tabs.getTabCount() == 5);
        View page = sessionPage(a);
        ArrayList<String> prices = new ArrayList<>();
        // Rows may come in any order, so the prices are collected and checked with contains rather
        // than by position. Each price is the integer view's text followed by the decimal view's
        // text.
        for (int i = 0; i < 3; i++) {
            View shown = Ui.row(page, R.id.rv_spike_goods, i);
            prices.add(Ui.text(shown, R.id.tv_spike_good_price) + Ui.text(shown, R.id.tv_spike_good_price_decimal));
        }
        // The price sent without decimals shows as 9 with an empty decimal part, while 99.00 keeps
        // its decimals. The failure message prints all the collected prices.
        assertTrue(prices.toString(), prices.contains("9"));
        assertTrue(prices.toString(), prices.contains("99.00"));
        View row = Ui.row(page, R.id.rv_spike_goods, 0);
        assertEquals("¥168.00", Ui.text(row, R.id.tv_spike_good_orange_price));
        row.findViewById(R.id.iv_spike_good_love).performClick();
        ServerRule.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The follow is stored under vgoods_id 1, so row 0 is goods 1.
        assertNotNull(serverRule.server.state().find("seckill_attention", "vgoods_id", "1"));
    }

    @Test
    public void buyNowFromSessionThenPayFromWallet() {
        ServerRule.logIn("13800000000", "123456");
        JsonArray allDay = new JsonArray();
        allDay.add(0); // one session from 00:00 on, so it runs whenever the test does
        // Added to the config before the activity loads, so the session list is built from it.
        serverRule.server.state().config().add("seckill_hours", allDay);
        SpikeActivity a = Robolectric.buildActivity(SpikeActivity.class).setup().get();
        View page = sessionPage(a);
        // Row 1 of the all-day session is the apple goods. Its click starts the goods screen with
        // v_good_id 2 and rule_id 0.
        View row = Ui.row(page, R.id.rv_spike_goods, 1);
        assertEquals("红富士苹果 5斤", Ui.text(row, R.id.tv_spike_good_name));
        row.findViewById(R.id.content).performClick();
        Intent open = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("v_good_id"));
        assertEquals("0", open.getStringExtra("rule_id"));

        // 19.90 of the goods (融信 takes 2.00 off, on the card only) and the store's 5.00 freight under 49.
        NewGoodActivity good = Robolectric.buildActivity(NewGoodActivity.class, open).setup().get();
        ArrayList<View> running = new ArrayList<>();
        // findViewsWithText adds any views showing the countdown prefix to running. A non-empty
        // list means the goods has loaded as a sale that is still running.
        ServerRule.await(() -> {
            good.getWindow().getDecorView().findViewsWithText(running, "距结束还剩：", View.FIND_VIEWS_WITH_TEXT);
            return !running.isEmpty();
        });
        good.findViewById(R.id.tv_good_buy).performClick();
        Intent toSure = Shadows.shadowOf(good).getNextStartedActivity();
        assertEquals(NewSureOrderActivity.class.getName(), toSure.getComponent().getClassName());
        NewSureOrderActivity sure = Robolectric.buildActivity(NewSureOrderActivity.class, toSure).setup().get();
        ServerRule.await(() -> Ui.text(sure.getWindow().getDecorView(), R.id.tv_people_address).contains("迎泽大街1号"));
        // 19.90 + 5.00 freight = 24.90; the card discount is not part of this total.
        assertEquals("24.90", Ui.text(sure.getWindow().getDecorView(), R.id.tv_all_total_price));

        sure.findViewById(R.id.activity_sure_order_submit_order).performClick();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, Shadows.shadowOf(sure).getNextStartedActivity())
                .setup().get();
        // The pay screen shows the same 24.90. The 2.00 off appears only as a tip for card
        // payment, which the wallet choice below does not take.
        assertEquals("¥24.90", Ui.text(pay.getWindow().getDecorView(), R.id.tv_pay_price));
        assertEquals("融信卡支付可减2.00元", Ui.text(pay.getWindow().getDecorView(), R.id.tv_pay_tip));
        pay.findViewById(R.id.rb_pay_wallet).performClick();
        pay.findViewById(R.id.tv_pay_sure).performClick();
        // Paying for a sale goods first asks for a code in SeckillCodeDialog. The password dialog
        // appears only after the code is accepted, hence the wait on the dialog's type.
        Dialog code = ShadowDialog.getLatestDialog();
        assertTrue(code instanceof SeckillCodeDialog);
        ((EditText) code.findViewById(R.id.et_code)).setText("8357");
        code.findViewById(R.id.dialog_count_input_sure).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof WalletPasswordDialog);
        Dialog wallet = ShadowDialog.getLatestDialog();
        assertEquals("￥24.90", Ui.text(wallet.getWindow().getDecorView(), R.id.tv_card));
        // The order already exists before the password is entered, booked at the full 24.90.
        JsonObject order = serverRule.server.state().find("orders", "vgoods_id", "2");
        assertEquals("24.90", order.get("payment_amount").getAsString());
        ((GridPasswordView) wallet.findViewById(R.id.activity_set_password)).setPassword("123456");
        wallet.findViewById(R.id.dialog_count_input_sure).performClick();
        ServerRule.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // Status 1 after payment; the wallet drops by 24.90 to 475.10.
        assertEquals("1", order.get("status").getAsString());
        assertEquals("475.10", serverRule.server.state().user("1").get("wallet_balance").getAsString());
    }

    /** Awaits the session page that lists its three goods. */
    private static View sessionPage(SpikeActivity a) {
        // A one-slot array lets the lambda hand the found view out, since a lambda can only read
        // effectively final locals. The loop checks every fragment and keeps the last
        // SpikeFragment whose view lists three goods, skipping pages that have no view or are not
        // yet filled.
        View[] page = new View[1];
        ServerRule.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof SpikeFragment && f.getView() != null && Ui.count(f.getView(), R.id.rv_spike_goods) == 3) {
                    page[0] = f.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }
}
