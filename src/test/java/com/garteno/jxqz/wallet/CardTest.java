/*
 * Exercises the 融信 card screens, along with card points, the earnings calculator and card
 * payments, under Robolectric against a stub server. It checks both what the screens show and what
 * the server's tables hold afterwards. Most tests enter through openCards, which goes from home to
 * the mine tab to the card list and waits until the list has an adapter. From there, next follows
 * each started intent, checks its target class and builds that activity with the same intent.
 * card() reads an rx_cards row by number for server-side assertions, and row() renders list rows
 * so their buttons can be clicked. BeanTest uses next as well.
 */
package com.garteno.jxqz.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.BankCardDetailActivity;
import com.garteno.jxqz.activity.FaceAddBankActivity;
import com.garteno.jxqz.activity.FaceBidingBankActivity;
import com.garteno.jxqz.activity.FaceDetailActivity;
import com.garteno.jxqz.activity.IntegralExchangeActivity;
import com.garteno.jxqz.activity.IntegralForActivity;
import com.garteno.jxqz.activity.JCBEarningsCalculate;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.RXZXActivity;
import com.garteno.jxqz.module.wallet.WalletOneActivity;
import com.garteno.jxqz.dialog.BalancePasswordDialog;
import com.garteno.jxqz.dialog.DeleteBackCardDialog;
import com.garteno.jxqz.view.GridPasswordView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** 融信 cards (list, bind, default, unbind, balance), card points, card payments. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    /**
     * Stub server whose state() the assertions query.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void logIn() {
        // Every test runs logged in as the account the server tables call user "1".
        ServerRule.logIn("13800000000", "123456");
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second next() for
        // the same launch finds nothing and fails the not-null check.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // Compares class names, so the wrong screen fails here rather than later on a missing
        // view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the captured intent passes its extras on to the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private JsonObject card(String no) {
        // Looks the row up again on each call, so it reflects changes the server made since the
        // last read.
        return serverRule.server.state().find("rx_cards", "card_no", no);
    }

    private static View row(ListView list, int position) {
        // Builds a new row view with no recycled view. Its buttons go through the adapter's
        // listeners, but it is not the view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private FaceBidingBankActivity openCards() {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        // Idling lets the mine tab show before its 融信 tile is clicked.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.cl_rx_consumption).performClick();
        FaceBidingBankActivity cards = next(home, FaceBidingBankActivity.class);
        ListView list = cards.findViewById(R.id.activity_my_collect_listView);
        // The list gets an adapter only once the card request returns.
        ServerRule.await(() -> list.getAdapter() != null);
        return cards;
    }

    @Test
    public void bindSetDefaultAndUnbindCard() {
        FaceBidingBankActivity cards = openCards();
        ListView list = cards.findViewById(R.id.activity_my_collect_listView);
        // Two cards are listed before binding. The first shows its number masked to the last three
        // digits.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("621 **** **** **** *019",
                ((TextView) row(list, 0).findViewById(R.id.tv_card_number)).getText().toString());

        cards.findViewById(R.id.rl_add_card).performClick();
        FaceAddBankActivity add = next(cards, FaceAddBankActivity.class);
        ShadowLooper.idleMainLooper();
        // The form is filled only after the ID-card field becomes visible, since the test treats
        // that as the form being ready.
        ServerRule.await(() -> add.findViewById(R.id.et_add_id_card).getVisibility() == View.VISIBLE);
        ((EditText) add.findViewById(R.id.et_add_card)).setText("6214810000000000036");
        add.findViewById(R.id.tv_finish).performClick();
        // The ...036 number is refused at once, with no wait, while ...035 gets through to the
        // server below.
        assertEquals("请填写正确的融信卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_add_card)).setText("6214810000000000035");
        ((EditText) add.findViewById(R.id.et_add_card_password)).setText("123123");
        ((EditText) add.findViewById(R.id.et_add_id_card)).setText("140102198505124566");
        ((EditText) add.findViewById(R.id.et_add_name)).setText("李四");
        ((RadioButton) add.findViewById(R.id.rb_id_card)).setChecked(true);
        add.findViewById(R.id.tv_finish).performClick();
        // A wrong card password is refused by the server, so the test waits for the toast.
        ServerRule.await(() -> ShadowToast.showedToast("银行卡密码错误"));
        ((EditText) add.findViewById(R.id.et_add_card_password)).setText("888888");
        add.findViewById(R.id.tv_finish).performClick();
        ServerRule.await(add::isFinishing);
        // With the right password, the server links the new card to user "1".
        assertEquals("1", State.str(card("6214810000000000035"), "userid", ""));

        // Delivers a result with code 0 from the add screen. The list then reloads and the test
        // waits until it shows three rows.
        Shadows.shadowOf(cards).receiveResult(new Intent(cards, FaceAddBankActivity.class), 0, new Intent());
        ServerRule.await(() -> list.getAdapter().getCount() == 3);
        row(list, 2).findViewById(R.id.tv_set_default).performClick();
        // Making the new third row the default sets its is_default to "1" and the earlier default,
        // ...019, to "0".
        ServerRule.await(() -> "1".equals(State.str(card("6214810000000000035"), "is_default", "")));
        assertEquals("0", State.str(card("6214810000000000019"), "is_default", ""));

        row(list, 1).findViewById(R.id.tv_delete_bank).performClick();
        DeleteBackCardDialog dialog = (DeleteBackCardDialog) WalletTest.shown(DeleteBackCardDialog.class);
        dialog.findViewById(R.id.dialog_count_input_sure).performClick();
        // Confirming the dialog removes row 1, card ...027, from the list.
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        // Unbinding empties the card's userid. The default "x" shows the field is there and empty,
        // not missing.
        assertEquals("", State.str(card("6214810000000000027"), "userid", "x"));
    }

    @Test
    public void cardBalanceNeedsTheCardPassword() {
        FaceBidingBankActivity cards = openCards();
        ListView list = cards.findViewById(R.id.activity_my_collect_listView);
        row(list, 0).findViewById(R.id.cl_content).performClick();
        BankCardDetailActivity detail = next(cards, BankCardDetailActivity.class);
        // Opening a card's details shows the balance password dialog right away.
        BalancePasswordDialog dialog = (BalancePasswordDialog) WalletTest.shown(BalancePasswordDialog.class);
        GridPasswordView pwd = dialog.findViewById(R.id.activity_set_password);
        pwd.setPassword("111111");
        dialog.findViewById(R.id.dialog_count_input_sure).performClick();
        // 111111 is refused by the server with a toast, and the dialog stays open for another try.
        ServerRule.await(() -> ShadowToast.showedToast("密码错误"));
        pwd.setPassword("666666");
        dialog.findViewById(R.id.dialog_count_input_sure).performClick();
        TextView balance = detail.findViewById(R.id.tv_balance_num);
        ServerRule.await(() -> balance.getText().length() > 0);
        // With 666666, the balance loads and shows as 1000.00.
        assertEquals("1000.00", balance.getText().toString());
        RecyclerView earnings = detail.findViewById(R.id.rv_jucaibao_detail);
        ServerRule.await(() -> earnings.getAdapter().getItemCount() == 2);
        // The earnings list fills with two rows, and the total shows 25.60.
        assertEquals("25.60", ((TextView) detail.findViewById(R.id.tv_jucaibao_earnings_all)).getText().toString());
    }

    @Test
    public void cardPointsAreExchangedIntoTheWallet() {
        FaceBidingBankActivity cards = openCards();
        cards.findViewById(R.id.activity_nearby_store_screen).performClick();
        IntegralForActivity points = next(cards, IntegralForActivity.class);
        TextView count = points.findViewById(R.id.tv_bank_integral);
        // The points screen is used only once it shows the card's 1200 points.
        ServerRule.await(() -> "1200".equals(count.getText().toString()));
        points.findViewById(R.id.tv_bank_integral_exchange).performClick();
        IntegralExchangeActivity exchange = next(points, IntegralExchangeActivity.class);
        ((EditText) exchange.findViewById(R.id.et_points_exchange_num)).setText("400");
        exchange.findViewById(R.id.tv_points_exchange).performClick();
        // 400 is below the 500 minimum, so it is refused at once with a toast.
        assertEquals("您兑换的积分不足500", ShadowToast.getTextOfLatestToast());
        ((EditText) exchange.findViewById(R.id.et_points_exchange_num)).setText("500");
        exchange.findViewById(R.id.tv_points_exchange).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("兑换成功"));
        // 1200 − 500 leaves 700 points on the card, and the wallet balance then reads 505.00.
        assertEquals(700, State.integer(card("6214810000000000019"), "points", 0));
        assertEquals("505.00", State.str(serverRule.server.state().user("1"), "wallet_balance", ""));
    }

    @Test
    public void rxOnlineEarningsCalculator() {
        // Reached from the home tab's 融信在线 tile (navigationJump, category 126).
        RXZXActivity online = Robolectric.buildActivity(RXZXActivity.class,
                new Intent().putExtra("进入渠道", "导航")).setup().get();
        online.findViewById(R.id.iv_handle).performClick();
        // The handle tile only shows a "not yet available" toast.
        ServerRule.await(() -> ShadowToast.showedToast("暂未开通"));
        online.findViewById(R.id.iv_assistant).performClick();
        JCBEarningsCalculate calc = next(online, JCBEarningsCalculate.class);
        EditText amount = calc.findViewById(R.id.et_amount_of_deposit);
        TextView earnings = calc.findViewById(R.id.tv_expected_earnings);
        amount.setText("20000");
        // The expected earnings update as the text changes, with no button or wait: 20000 gives
        // 16.00.
        assertEquals("16.00", earnings.getText().toString());
        amount.setText("50");
        // A deposit of 50 gives 0.00.
        assertEquals("0.00", earnings.getText().toString());
        online.findViewById(R.id.iv_wallet).performClick();
        // The wallet tile launches WalletOneActivity; only the intent is checked, and the screen
        // is not built.
        assertEquals(WalletOneActivity.class.getName(),
                Shadows.shadowOf(online).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardPaymentsAreListed() {
        FaceDetailActivity detail = Robolectric.buildActivity(FaceDetailActivity.class).setup().get();
        ListView list = detail.findViewById(R.id.my_detail);
        // The payments list gets an adapter only after the request returns, so the test waits for
        // both the adapter and its single row.
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals("RX202612010001", ((TextView) row.findViewById(R.id.item_tv_order_id)).getText().toString());
        // Each row shows the order id and the merchant name from the server's payment record.
        assertEquals("晋味火锅店", ((TextView) row.findViewById(R.id.item_tv_get_card)).getText().toString());
    }
}
