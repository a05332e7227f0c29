/*
 * Drives the points screens through Robolectric against the stub server that ServerRule holds, and
 * checks both what the screens show and the server's record of user 1 after each action. The store
 * test exchanges two goods in turn, first for points only and then for points plus the wallet. It
 * then follows the store to the exchange history and opens one order's detail. exchangeScreen
 * carries a goods from a store row through its detail page to the exchange screen. The other tests
 * cover the rules screen, the ledger opened from the store, and exchanging points for beans at ten
 * points a yuan. Screens load asynchronously, so each step waits with ServerRule.await before
 * reading views.
 */
package com.garteno.jxqz.promo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.CreditExchangeBeanActivity;
import com.garteno.jxqz.activity.NewOrderDetailInformationActivity;
import com.garteno.jxqz.module.integral.IntegralRuleActivity;
import com.garteno.jxqz.module.integral.detail.IntegralDetailActivity;
import com.garteno.jxqz.module.integral.exchange.ExchangeIntegralActivity;
import com.garteno.jxqz.module.integral.exchange.IntegralExchangeHistoryActivity;
import com.garteno.jxqz.module.integral.store.IntegralStoreActivity;
import com.garteno.jxqz.view.GridPasswordView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Points store exchange, points rules and ledger, points to silver beans. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    /**
     * JUnit builds a new instance, and with it a new ServerRule, for each test method. Every test
     * here starts by reading a balance of 120 points.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Looks up user 1's record in the server state on each call, so each assertion reads the
     * balances the server holds after the screens' requests.
     */
    private JsonObject user() {
        return serverRule.server.state().user("1");
    }

    @Test
    public void pointsStoreExchangesGoodsWithPayPassword() {
        ServerRule.logIn("13800000000", "123456");
        IntegralStoreActivity store = Robolectric.buildActivity(IntegralStoreActivity.class).setup().get();
        // The store fills its list from the server asynchronously, so the header is read only
        // after all three goods have arrived.
        ServerRule.await(() -> Ui.count(store.getWindow().getDecorView(), R.id.rv_integral) == 3);
        // 120 is the balance at the start; the first exchange below brings it to 20, so the goods
        // at row 0 costs 100 points.
        assertEquals("可用积分120", Ui.text(store.getWindow().getDecorView(), R.id.tv_user_integral));
        ExchangeIntegralActivity ex = exchangeScreen(store, 0);
        // a points-only price has nothing to pay by card, so 去绑定融信卡 stays hidden
        assertEquals(android.view.View.GONE, ex.findViewById(R.id.tv_to_band_rongxin).getVisibility());
        // the user picks the delivery address
        ex.findViewById(R.id.ll_my_address).performClick();
        Intent picked = new Intent().putExtra("recv_id", "1").putExtra("name", "张三")
                .putExtra("mobile", "13800000000").putExtra("address", "迎泽大街1号");
        // The picked address comes back as the result of the intent started by the address click,
        // with request code 111. recv_id identifies the address, so no address screen has to run.
        Shadows.shadowOf(ex).receiveResult(Shadows.shadowOf(ex).getNextStartedActivity(), 111, picked);
        ex.findViewById(R.id.tv_exchange).performClick();

        // The same Dialog object is used for both the wrong and the right password, so a wrong
        // entry must leave it open.
        android.app.Dialog pay = ShadowDialog.getLatestDialog();
        ((GridPasswordView) pay.findViewById(R.id.activity_set_password)).setPassword("111111");
        pay.findViewById(R.id.dialog_count_input_sure).performClick();
        // The test waits for the rejection toast before retrying, so the two submissions never
        // overlap.
        ServerRule.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((GridPasswordView) pay.findViewById(R.id.activity_set_password)).setPassword("123456");
        pay.findViewById(R.id.dialog_count_input_sure).performClick();
        ServerRule.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // 120 − 100 = 20: the goods is charged once, even though the password was submitted twice.
        assertEquals(20, State.integer(user(), "points", 0));
        // After paying, the exchange screen moves on to the exchange history.
        assertEquals(IntegralExchangeHistoryActivity.class.getName(),
                Shadows.shadowOf(ex).getNextStartedActivity().getComponent().getClassName());

        // points with a cash part, not shipped: the wallet balance is checked, then both are paid
        user().addProperty("points", 95);
        // The balance was set to 95 just before, so the second exchange is paid from it.
        ExchangeIntegralActivity cash = exchangeScreen(store, 1);
        ServerRule.await(() -> cash.findViewById(R.id.tv_pay_rongxin).getVisibility() == android.view.View.GONE);
        cash.findViewById(R.id.tv_exchange).performClick();
        // Right after the click, the first pay dialog can still be the latest one. Waiting for a
        // different instance makes sure the password goes into this exchange's dialog.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != pay);
        ((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.activity_set_password)).setPassword("123456");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_count_input_sure).performClick();
        // The wallet balance string shows that the cash part was paid. The points part is then 95
        // − 15 = 80, matching the 80积分 in the order detail's pay line below.
        ServerRule.await(() -> "498.00".equals(State.str(user(), "wallet_balance", "")));
        assertEquals(15, State.integer(user(), "points", 0));

        // the history from the store: the shipped goods waits for shipping, the other shows no address
        store.findViewById(R.id.head_tool).performClick();
        // The history is built from the intent that the store's head_tool click started, so it
        // gets whatever extras the store put in.
        IntegralExchangeHistoryActivity history = Robolectric.buildActivity(IntegralExchangeHistoryActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        android.view.View rows = history.getWindow().getDecorView();
        // Two rows, one for each exchange in this test.
        ServerRule.await(() -> Ui.count(rows, R.id.rv_exchange_history) == 2);
        // Row 0 is the later, unshipped voucher exchange, so the list is newest first; that row
        // hides its address.
        assertEquals(android.view.View.GONE,
                Ui.row(rows, R.id.rv_exchange_history, 0).findViewById(R.id.tv_integral_address).getVisibility());
        // Row 1 is the first, shipped goods, which still waits for shipping.
        assertEquals("待发货", Ui.text(Ui.row(rows, R.id.rv_exchange_history, 1), R.id.tv_rec_status));

        // 订单详情 of the 话费券 exchange shows that exchange, not the user's shop order of the same number
        Ui.row(rows, R.id.rv_exchange_history, 0).findViewById(R.id.content).performClick();
        android.view.View order = Robolectric.buildActivity(NewOrderDetailInformationActivity.class,
                Shadows.shadowOf(history).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        int name = R.id.activity_order_detailed_information_commodity_name_textView;
        // The name view is looked up until it exists, because it is present only once the detail
        // screen has loaded its content.
        ServerRule.await(() -> order.findViewById(name) != null);
        assertEquals("10元话费券", Ui.text(order, name));
        // 80 points plus the wallet is the price of the second exchange.
        assertEquals("支付方式：80积分+钱包支付", Ui.text(order, R.id.tv_pay_type));
    }

    /** The exchange screen of the store's goods at row, reached through its detail page. */
    private static ExchangeIntegralActivity exchangeScreen(IntegralStoreActivity store, int row) {
        // Waits for the detail page's fragment to be attached before pressing integral_exchange.
        // The exchange screen is then built from the intent that press started.
        // getNextStartedActivity removes each intent it returns, so a caller's later check on the
        // store sees only newer starts.
        Ui.row(store.getWindow().getDecorView(), R.id.rv_integral, row).findViewById(R.id.content).performClick();
        IntegralDetailActivity detail = Robolectric.buildActivity(IntegralDetailActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> detail.getSupportFragmentManager().findFragmentById(R.id.fragment) != null);
        detail.findViewById(R.id.integral_exchange).performClick();
        ExchangeIntegralActivity ex = Robolectric.buildActivity(ExchangeIntegralActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> true);
        return ex;
    }

    @Test
    public void pointsRulesShowGainsAndSpending() {
        ServerRule.logIn("13800000000", "123456");
        IntegralRuleActivity a = Robolectric.buildActivity(IntegralRuleActivity.class).setup().get();
        // The list of ways to gain points loads with two rows; the balance and the three rows of
        // rv_exchange are read after that.
        ServerRule.await(() -> Ui.count(a.getWindow().getDecorView(), R.id.rv_integral) == 2);
        assertEquals("120", Ui.text(a.getWindow().getDecorView(), R.id.tv_has_integral_num));
        assertEquals(3, Ui.count(a.getWindow().getDecorView(), R.id.rv_exchange));
        // Switches rv_integral to spending. Its single row is the 20 points spent, shown as a
        // negative number.
        a.findViewById(R.id.tv_coast_integral).performClick();
        ServerRule.await(() -> Ui.count(a.getWindow().getDecorView(), R.id.rv_integral) == 1);
        assertEquals("-20积分", Ui.text(Ui.row(a.getWindow().getDecorView(), R.id.rv_integral, 0),
                R.id.item_fragment_get_integral_integral_TextView));
    }

    @Test
    public void pointsLedgerFromTheStore() {
        ServerRule.logIn("13800000000", "123456");
        IntegralStoreActivity store = Robolectric.buildActivity(IntegralStoreActivity.class).setup().get();
        // The ledger is built from the intent the store's detail link started. Waiting for two
        // entries is this test's only check.
        store.findViewById(R.id.tv_integral_detail).performClick();
        com.garteno.jxqz.activity.MyIntegralActivity ledger = Robolectric.buildActivity(
                com.garteno.jxqz.activity.MyIntegralActivity.class, Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> Ui.count(ledger.getWindow().getDecorView(), R.id.fragment_my_integral_get_integral_ListView) == 2);
    }

    @Test
    public void pointsExchangeForBeansFollowsTheRule() {
        ServerRule.logIn("13800000000", "123456");
        CreditExchangeBeanActivity a = Robolectric.buildActivity(CreditExchangeBeanActivity.class).setup().get();
        // The rule text comes from the server: ten points for one yuan. The amount entered must be
        // a multiple of ten.
        ServerRule.await(() -> "10积分兑换一元钱".equals(
                Ui.text(a.getWindow().getDecorView(), R.id.activity_credit_exchange_bean_exchange_rule_TextView)));
        EditText input = a.findViewById(R.id.activity_credit_exchange_bean_EditText);
        // 15 is not a multiple of ten, so it is refused with a toast and no balance changes, as
        // the 120 − 50 = 70 below shows.
        input.setText("15");
        a.findViewById(R.id.activity_credit_exchange_bean_exchange_Button).performClick();
        ServerRule.await(() -> "您输入的积分不符合规则，请输入10的整数倍的积分进行兑换".equals(ShadowToast.getTextOfLatestToast()));
        input.setText("50");
        a.findViewById(R.id.activity_credit_exchange_bean_exchange_Button).performClick();
        ServerRule.await(() -> "您已兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // 120 − 50 = 70 points. At ten points per bean, 50 points add 5 beans, for 35.
        assertEquals(70, State.integer(user(), "points", 0));
        assertEquals(35, State.integer(user(), "beans", 0));
        // The screen also updates its shown balance after the exchange.
        assertEquals("70", Ui.text(a.getWindow().getDecorView(), R.id.activity_credit_exchange_bean_credit_TextView));
        // a second exchange shows the balance left after both
        input.setText("20");
        a.findViewById(R.id.activity_credit_exchange_bean_exchange_Button).performClick();
        // 70 − 20 = 50. Waiting on the label covers the server round trip.
        ServerRule.await(() -> "50".equals(Ui.text(a.getWindow().getDecorView(), R.id.activity_credit_exchange_bean_credit_TextView)));
        assertEquals(50, State.integer(user(), "points", 0));
        // 全部兑换 → 是 then exchanges the 50 the screen shows
        a.findViewById(R.id.activity_credit_exchange_bean_exchange_all_Button).performClick();
        ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_linearLayout)).getChildAt(0).performClick();
        // The confirm dialog's first child is the yes button. Exchanging all 50 leaves 0 points,
        // and beans reach 35 + 2 + 5 = 42.
        ServerRule.await(() -> "0".equals(Ui.text(a.getWindow().getDecorView(), R.id.activity_credit_exchange_bean_credit_TextView)));
        assertEquals(0, State.integer(user(), "points", 0));
        assertEquals(42, State.integer(user(), "beans", 0));
    }
}
