/*
 * Drives the one-yuan purchase screens under AcYyg against the stub server. It joins a period and
 * confirms an order with beans taken off. It walks the user's records: paying, refunding and
 * opening a refunded result. It also pages the past-draws list. AcYyg shows its pages as
 * fragments, so fragmentView finds a page's view by fragment type, and every wait checks that view
 * for null before counting rows. Orders and periods are read or edited in the server state between
 * screens to check amounts, statuses and lucky numbers.
 */
package com.garteno.jxqz.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.yyg.AcYyg;
import com.garteno.jxqz.activity.yyg.AllResultActivity;
import com.garteno.jxqz.activity.yyg.CommedityDetailActivity;
import com.garteno.jxqz.activity.yyg.NewRobModeOfPaymentActivity;
import com.garteno.jxqz.activity.yyg.RobSureOrderActivity;
import com.garteno.jxqz.activity.yyg.WinHistoryActivity;
import com.garteno.jxqz.fragment.yyg.GrabListFragment;
import com.garteno.jxqz.fragment.yyg.LootingTreasureFragment;
import com.garteno.jxqz.fragment.yyg.MyFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** One-yuan purchase: join a period and confirm the order; my records and show-off posts. */
@RunWith(RobolectricTestRunner.class)
public class YygTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Returns the view of the first fragment of the given type that has a view, or null while no
     * such fragment is created.
     */
    private static View fragmentView(AcYyg a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void joinAPeriodAndConfirmTheOrder() {
        ServerRule.logIn("13800000000", "123456");
        AcYyg a = Robolectric.buildActivity(AcYyg.class).setup().get();
        ServerRule.await(() -> fragmentView(a, LootingTreasureFragment.class) != null
                && Ui.count(fragmentView(a, LootingTreasureFragment.class), R.id.gv_lt) == 2);
        // newest first: goods 2, then goods 1 (40 of 100 shares taken, at most half a user)
        View row = Ui.listRow(fragmentView(a, LootingTreasureFragment.class), R.id.gv_lt, 1);
        // Row 1 is goods 1, which is still open to join.
        assertEquals("立即参与", Ui.text(row, R.id.tv_participate));
        row.findViewById(R.id.item_ll_view).performClick();
        CommedityDetailActivity detail = Robolectric.buildActivity(CommedityDetailActivity.class,
                Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> "智能手机 64G".equals(Ui.text(detail.getWindow().getDecorView(), R.id.tv_item_goods_name))
                && detail.findViewById(R.id.tv_text_immedite_join).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_text_immedite_join).performClick();
        Dialog join = ShadowDialog.getLatestDialog();
        // The per-user cap of half the 100 shares gives the 50 shown.
        assertEquals("您本期还可以参与50次", Ui.text(join.getWindow().getDecorView(), R.id.tv_join_again));
        // Picks five shares, then submits, which starts the order confirmation.
        join.findViewById(R.id.tv_join_five).performClick();
        join.findViewById(R.id.bt_submit_buy).performClick();

        RobSureOrderActivity sure = Robolectric.buildActivity(RobSureOrderActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
        // The bean balance of 30 loads before any beans are entered.
        ServerRule.await(() -> "（剩余晋享豆：30）".equals(Ui.text(sure.getWindow().getDecorView(), R.id.tv_jinXiangDou)));
        sure.findViewById(R.id.ll_my_address).performClick();
        Intent picked = new Intent().putExtra("recv_id", "1").putExtra("name", "张三")
                .putExtra("mobile", "13800000000").putExtra("address", "迎泽大街1号");
        // The picked address comes back as the result of the intent started by the address click,
        // with request code 111.
        Shadows.shadowOf(sure).receiveResult(Shadows.shadowOf(sure).getNextStartedActivity(), 111, picked);
        // 2 silver beans take 2 yuan off the 5 shares; the order is made at the amount shown
        ((android.widget.EditText) sure.findViewById(R.id.et_print_jinXiangDou)).setText("2");
        // Five shares at 1.00 make 5.00; 2 beans take 2.00 off, leaving 3.00.
        ServerRule.await(() -> "3.00".equals(Ui.text(sure.getWindow().getDecorView(), R.id.tv_all_total_price)));
        sure.findViewById(R.id.activity_sure_order_submit_order).performClick();
        Intent[] pay = new Intent[1];
        // Payment starts only after the server answers the submit, so the started intent is polled
        // for and kept by the assignment.
        ServerRule.await(() -> (pay[0] = Shadows.shadowOf(sure).getNextStartedActivity()) != null);
        assertEquals(NewRobModeOfPaymentActivity.class.getName(), pay[0].getComponent().getClassName());
        assertEquals("3.00", pay[0].getStringExtra("suremoney"));
        // The order is found by the number passed to the payment screen. It has 5 shares,
        // consignee 1 (the picked recv_id) and pay_status 0, since it is not yet paid.
        JsonObject order = serverRule.server.state().find("oybuy_orders", "order_number", pay[0].getStringExtra("orderNumber"));
        assertNotNull(order);
        assertEquals(5, State.integer(order, "partin_count", 0));
        assertEquals("1", State.str(order, "consignee", ""));
        assertEquals("0", State.str(order, "pay_status", ""));
    }

    @Test
    public void myRecordsWinsAndShowOffPosts() {
        ServerRule.logIn("13800000000", "123456");
        AcYyg a = Robolectric.buildActivity(AcYyg.class).setup().get();
        a.findViewById(R.id.btn_grablist).performClick();
        // The grab list page lists one entry.
        ServerRule.await(() -> fragmentView(a, GrabListFragment.class) != null
                && Ui.count(fragmentView(a, GrabListFragment.class), R.id.fragment_grablist_listView) == 1);

        a.findViewById(R.id.btn_my).performClick();
        ServerRule.await(() -> fragmentView(a, MyFragment.class) != null);
        ViewPager pages = fragmentView(a, MyFragment.class).findViewById(R.id.vp_layout);
        // all shares (one still to be paid), the won ones, the show-off posts (none yet)
        ServerRule.await(() -> pages.getChildCount() == 3
                && Ui.count(pages.getChildAt(0), R.id.fragment_grablist_listView) == 2
                && Ui.count(pages.getChildAt(1), R.id.fragment_grablist_listView) == 1);
        // Row 0 of the all-shares page is the unpaid share, which offers payment.
        View unpaid = Ui.listRow(pages.getChildAt(0), R.id.fragment_grablist_listView, 0);
        assertEquals("去付款", Ui.text(unpaid, R.id.tv_select));
        unpaid.findViewById(R.id.tv_select).performClick();

        AllResultActivity result = Robolectric.buildActivity(AllResultActivity.class,
                Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        // The result screen of that unpaid share offers payment again and shows its 2.00 line.
        ServerRule.await(() -> "去付款".equals(Ui.text(result.getWindow().getDecorView(), R.id.bt_result_all_win_again))
                && "¥2.00".equals(Ui.text(result.getWindow().getDecorView(), R.id.tv_result_all_win_order_line)));
        result.findViewById(R.id.bt_result_all_win_again).performClick();
        Intent pay = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals(NewRobModeOfPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2.00", pay.getStringExtra("suremoney"));

        // paid from the wallet: the share gets its lucky numbers
        NewRobModeOfPaymentActivity mode = Robolectric.buildActivity(NewRobModeOfPaymentActivity.class, pay).setup().get();
        ((android.widget.RadioButton) mode.findViewById(R.id.rb_pay_wallet)).setChecked(true);
        // The wallet radio is checked directly rather than clicked; the sure button then opens the
        // password dialog.
        mode.findViewById(R.id.tv_pay_sure).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.garteno.jxqz.view.GridPasswordView) dialog.findViewById(R.id.activity_set_password)).setPassword("123456");
        dialog.findViewById(R.id.dialog_count_input_sure).performClick();
        JsonObject order = serverRule.server.state().find("oybuy_orders", "order_number", pay.getStringExtra("orderNumber"));
        // pay_status becomes 1 once the wallet payment goes through. Each share then gets one
        // lucky number, so the numbers array is as long as partin_count.
        ServerRule.await(() -> "1".equals(order.get("pay_status").getAsString()));
        assertEquals(order.get("partin_count").getAsInt(), order.getAsJsonArray("numbers").size());

        // the paid share waits for the draw
        AcYyg paid = Robolectric.buildActivity(AcYyg.class).setup().get();
        paid.findViewById(R.id.btn_my).performClick();
        // A new AcYyg loads the records again; row 0 now shows the share as paid.
        ServerRule.await(() -> fragmentView(paid, MyFragment.class) != null && Ui.count(((ViewPager) fragmentView(paid,
                MyFragment.class).findViewById(R.id.vp_layout)).getChildAt(0), R.id.fragment_grablist_listView) == 2);
        assertEquals("已付款", Ui.text(Ui.listRow(((ViewPager) fragmentView(paid, MyFragment.class).findViewById(R.id.vp_layout))
                .getChildAt(0), R.id.fragment_grablist_listView, 0), R.id.tv_win_status));

        // the period closes undrawn: the share is refunded to the wallet
        serverRule.server.state().find("oybuy_goods", "goods_id", "1").addProperty("status", "2");
        // Status 2 is set on goods 1 in the state before this load, so the records come back with
        // the closed period.
        AcYyg again = Robolectric.buildActivity(AcYyg.class).setup().get();
        again.findViewById(R.id.btn_my).performClick();
        ServerRule.await(() -> fragmentView(again, MyFragment.class) != null && Ui.count(((ViewPager) fragmentView(again,
                MyFragment.class).findViewById(R.id.vp_layout)).getChildAt(0), R.id.fragment_grablist_listView) == 2);
        View records = ((ViewPager) fragmentView(again, MyFragment.class).findViewById(R.id.vp_layout)).getChildAt(0);
        // The row's tv_tell_other action asks for confirmation in an AlertDialog. Its positive
        // button requests the refund, after which the row shows 退款中.
        Ui.listRow(records, R.id.fragment_grablist_listView, 0).findViewById(R.id.tv_tell_other).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ServerRule.await(() -> "退款中".equals(Ui.text(Ui.listRow(records, R.id.fragment_grablist_listView, 0), R.id.tv_win_status)));
        // After the refund, the wallet stands at 500.00.
        assertEquals("500.00", State.str(serverRule.server.state().user("1"), "wallet_balance", ""));

        // reloaded, the refunded share stays in my records and opens its result as refunded
        AcYyg reloaded = Robolectric.buildActivity(AcYyg.class).setup().get();
        reloaded.findViewById(R.id.btn_my).performClick();
        // Loading once more shows the refund state as the server returns it, not only in the row
        // that was updated in place.
        ServerRule.await(() -> fragmentView(reloaded, MyFragment.class) != null && Ui.count(((ViewPager) fragmentView(reloaded,
                MyFragment.class).findViewById(R.id.vp_layout)).getChildAt(0), R.id.fragment_grablist_listView) == 2);
        View refunded = Ui.listRow(((ViewPager) fragmentView(reloaded, MyFragment.class).findViewById(R.id.vp_layout))
                .getChildAt(0), R.id.fragment_grablist_listView, 0);
        assertEquals("退款中", Ui.text(refunded, R.id.tv_win_status));
        refunded.findViewById(R.id.item_rl_head).performClick();
        Intent open = Shadows.shadowOf(reloaded).getNextStartedActivity();
        // The opened result carries refund_status 1.
        assertEquals("1", open.getStringExtra("refund_status"));

        // its result: the period closed undrawn, the order's values as booked, no participation rows
        AllResultActivity refundedResult = Robolectric.buildActivity(AllResultActivity.class, open).setup().get();
        View screen = refundedResult.getWindow().getDecorView();
        // Period 3, undrawn, with the 2.00 the order booked.
        ServerRule.await(() -> "第3期 未中奖".equals(Ui.text(screen, R.id.tv_result_all_win_tell))
                && "¥2.00".equals(Ui.text(screen, R.id.tv_result_all_win_order_line)));
        assertEquals(State.str(order, "order_number", ""), Ui.text(screen, R.id.tv_result_all_win_order_number));
        // ctime is in seconds, so it is multiplied by 1000 for Date. It is formatted in the
        // default time zone with the same pattern the screen must show.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1000L
                * State.integer(order, "ctime", 0))), Ui.text(screen, R.id.tv_depot_result_all_win_order_time));
        // No beans were spent on this order, and the participation block rl_one is hidden.
        assertEquals("0个", Ui.text(screen, R.id.tv_result_all_win_order_bean2));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_one).getVisibility());
    }

    @Test
    public void pastDrawsPageOnAndAreNotRepeatedOnReturn() {
        ServerRule.logIn("13800000000", "123456");
        // twelve drawn periods of goods 2: ten on page 1, two on page 2
        for (int n = 2; n <= 12; n++) {
            // n runs from 2 to 12, adding eleven periods of goods 2, each with period_count and
            // lucky_no built from n.
            serverRule.server.state().table("oybuy_periods").add(com.google.gson.JsonParser.parseString(
                    "{\"goods_id\": \"2\", \"period_count\": \"" + n + "\", \"lucky_no\": \"1000000" + n
                            + "\", \"reward_userid\": \"1\", \"anc_time\": \"2024-01-02 12:00:00\"}").getAsJsonObject());
        }
        // period_count 13 is passed as the current period, so all twelve drawn ones count as past.
        Intent open = new Intent().putExtra("goods_id", "2").putExtra("period_count", "13");
        // The controller is kept so the test can drive the activity's lifecycle later.
        org.robolectric.android.controller.ActivityController<WinHistoryActivity> controller =
                Robolectric.buildActivity(WinHistoryActivity.class, open).setup();
        WinHistoryActivity history = controller.get();
        View screen = history.getWindow().getDecorView();
        ServerRule.await(() -> Ui.count(screen, R.id.my_detail) == 10);
        // the pull-up at the end of the list appends page 2
        history.onPullUpToRefresh(history.findViewById(R.id.pull_refresh_scrollview));
        // 10 + 2 = 12 rows after the pull-up.
        ServerRule.await(() -> Ui.count(screen, R.id.my_detail) == 12);
        // back from a period's detail screen the list is loaded again from page 1, not page 2 appended twice
        controller.pause().stop().restart().start().resume();
        ServerRule.await(() -> Ui.count(screen, R.id.my_detail) == 10);
        // Back to 10 rows, newest first, so row 0 is period 12.
        assertEquals("第12期", Ui.text(Ui.listRow(screen, R.id.my_detail, 0), R.id.tv_item_win_history_number));
    }
}
