/*
 * Robolectric tests for the clerk account: clerkMine logs in as the clerk, opens the shop from the
 * main list and its mine tab, and each test then builds the unchecked list, pick-up check, checked
 * list and refund screens itself from Intents. Assertions cover what those screens show and how
 * rows in yjbl_orders change. The scanner is never run; the screens it opens are built directly
 * with the scanned code in the info or ref_no extra. The second test rewrites the seeded order and
 * removes a user before clerkMine runs, so the lists load the changed data.
 */
package com.garteno.jxqz.yjbl;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.yjbl.AcYJBL;
import com.garteno.jxqz.activity.yjbl.MyUnConfirmListActivity;
import com.garteno.jxqz.activity.yjbl.NewMyConfirmListActivity;
import com.garteno.jxqz.activity.yjbl.RefundDetailActivity;
import com.garteno.jxqz.activity.yjbl.YJBLConfirmOrderActivity;
import com.garteno.jxqz.activity.yjbl.YJBLMainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import stubserver.State;

/** The merchant account checks pick-up codes and handles refunds. */
@RunWith(RobolectricTestRunner.class)
public class YjblMerchantTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Reads order_status of the order with this number, with "" as the fallback passed to
     * State.str.
     */
    private String orderStatus(String orderNo) {
        return State.str(serverRule.server.state().find("yjbl_orders", "order_no", orderNo), "order_status", "");
    }

    /** The clerk logs in, opens 示范超市（总店） and its 我的 tab, and waits for the row rowId to show. */
    private static AcYJBL clerkMine(int rowId) {
        ServerRule.logIn("13900000000", "654321");
        YJBLMainActivity main = Robolectric.buildActivity(YJBLMainActivity.class).setup().get();
        ServerRule.await(() -> Screens.shows(main, "示范超市（总店）"));
        Screens.clickRow(main, "示范超市（总店）");
        // The shop row's tap only records an Intent under Robolectric, so the store activity is
        // built from that Intent here.
        AcYJBL store = Robolectric.buildActivity(AcYJBL.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        store.findViewById(R.id.btn_mine).performClick();
        // Checking visibility as well as presence waits past any state where the row's view exists
        // but is still hidden.
        ServerRule.await(() -> store.findViewById(rowId) != null && store.findViewById(rowId).getVisibility() == View.VISIBLE);
        return store;
    }

    @Test
    public void clerkChecksPickupCodeAndConfirmsRefund() {
        AcYJBL store = clerkMine(R.id.tv_my_un_confirm);

        store.findViewById(R.id.tv_my_un_confirm).performClick();
        MyUnConfirmListActivity unchecked = Robolectric.buildActivity(MyUnConfirmListActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        // The unchecked list must show the buyer's phone masked as 138****0000 together with the
        // ordered goods.
        Screens.awaitShows(unchecked, "138****0000", "可口可乐 330ml");

        // The scanner (MipcaActivityCapture) opens this screen for a code starting with 07.
        YJBLConfirmOrderActivity check = Robolectric.buildActivity(YJBLConfirmOrderActivity.class,
                new Intent().putExtra("info", "07202401050001")).setup().get();
        // The code 07202401050001 maps to order YJ202401050001: just building the screen shows its
        // ¥5.00 total and moves the order to status 2 on the server, with no button tap.
        Screens.awaitShows(check, "¥5.00", "可口可乐 330ml");
        assertEquals("2", orderStatus("YJ202401050001"));
        // 0799 names no order, so this screen must only toast 无效的核单码; the activity is built for
        // that side effect alone.
        Robolectric.buildActivity(YJBLConfirmOrderActivity.class,
                new Intent().putExtra("info", "0799")).setup().get();
        ServerRule.await(() -> "无效的核单码".equals(ShadowToast.getTextOfLatestToast()));

        store.findViewById(R.id.tv_my_confirm).performClick();
        NewMyConfirmListActivity checked = Robolectric.buildActivity(NewMyConfirmListActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        // After the one check above, the checked list must count one order.
        Screens.awaitShows(checked, "单数：1");

        // The scanner opens the refund for a code starting with 08.
        RefundDetailActivity refund = Robolectric.buildActivity(RefundDetailActivity.class,
                new Intent().putExtra("ref_no", "082401071200")).setup().get();
        // The refund code resolves to order YJ202401070001, and confirming the refund must move
        // that order to status 5.
        Screens.awaitShows(refund, "订单编号：YJ202401070001");
        refund.findViewById(R.id.tv_sure_refund).performClick();
        ServerRule.await(() -> "5".equals(orderStatus("YJ202401070001")));
    }

    @Test
    public void searchListsThePickedRangeFromTodayTab() {
        // an order this clerk checked a year ago
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The seeded order YJ202401050001 is rewritten as checked by user 2 exactly one year
        // before today, so it lies outside the default list but inside a range reaching two years
        // back.
        Calendar ago = Calendar.getInstance();
        ago.add(Calendar.YEAR, -1);
        JsonObject old = serverRule.server.state().find("yjbl_orders", "order_no", "YJ202401050001");
        old.addProperty("order_status", "2");
        old.addProperty("audit_userid", "2");
        old.addProperty("audit_time", day.format(ago.getTime()) + " 12:00:00");
        // its buyer has since closed the account, so the row's username comes empty
        serverRule.server.state().table("users").remove(serverRule.server.state().user("1"));
        AcYJBL store = clerkMine(R.id.tv_my_confirm);
        store.findViewById(R.id.tv_my_confirm).performClick();
        NewMyConfirmListActivity checked = Robolectric.buildActivity(NewMyConfirmListActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        // With the default range the year-old check is left out, so the count reads 0.
        Screens.awaitShows(checked, "单数：0");

        // 开始时间 two years back on the year wheel, 结束时间 today, then 搜索 with 今日 selected
        checked.findViewById(R.id.tv_points_start_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The year NumberPicker is reached by position: the content's first child, its second
        // child holding the wheels, then the first wheel's first child; a change to the picker
        // layout breaks this path.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        NumberPicker year = (NumberPicker) ((ViewGroup) wheels.getChildAt(0)).getChildAt(0);
        year.setValue(year.getValue() - 2);
        // NumberPicker.setValue does not notify listeners, so the shadow's listener is called by
        // hand with the old value two above the new one, matching the two-year step.
        Shadows.shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue() + 2, year.getValue());
        Screens.find(picker.getWindow().getDecorView(), "确定").performClick();
        checked.findViewById(R.id.tv_points_end_time).performClick();
        // The end picker is confirmed unchanged, which leaves the end date at today.
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The expected header is the start field's text, then 至, then today in yyyy-MM-dd, and the
        // list must show exactly this after 搜索.
        String range = ((TextView) checked.findViewById(R.id.tv_points_start_time)).getText() + "至" + day.format(new Date());
        checked.findViewById(R.id.iv_search).performClick();
        Screens.awaitShows(checked, range, day.format(ago.getTime()), "单数：1");
        // that day's rows: 核单时间 and 核单员 are the check's, not the order's time and buyer
        checked.findViewById(R.id.cl_item).performClick();
        // The expanded row must show the exact audit_time written above and the clerk's login
        // phone.
        Screens.awaitShows(checked, day.format(ago.getTime()) + " 12:00:00", "13900000000");
    }
}
