/*
 * Tests the life-payment hub and the phone, data and fuel-card top-ups up to the online payment
 * screen. It covers number and amount checks, area lookup, bean deductions, entries switched off
 * by a notice, and resending after a failed request. It also holds helpers the other life tests
 * use. started drains a screen's queue of started intents for one target. cardKeypad goes from the
 * payment screen through the card screen to its password keypad. fromHomeTile taps a home
 * navigation tile by its title. Each order is found in the rule's server state through the order
 * number passed to the payment screen.
 */
package com.garteno.jxqz.life;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.FlowActivity;
import com.garteno.jxqz.activity.JXQZPayCardActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.OilPayActivity;
import com.garteno.jxqz.activity.NewZaiXianModeOfPaymentActivity;
import com.garteno.jxqz.activity.PhoneMoneyActivity;
import com.garteno.jxqz.activity.SimpleLifeActivity;
import com.garteno.jxqz.dialog.PasswordWithKeyboardDialog;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The life-payment hub and the phone and data top-ups, up to the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class LifePaymentTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Builds a fresh view for position i with no recycled view, so the cell can be clicked even
     * when the grid has not been laid out; the click goes to its inner ll_phone_money.
     */
    private static View cell(GridView grid, int i) {
        return grid.getAdapter().getView(i, null, grid).findViewById(R.id.ll_phone_money);
    }

    /** Waits for the screen to start the given activity (skipping permission requests). */
    static Intent started(Activity from, Class<?> target) {
        // A one-element array lets the lambda keep its match between checks.
        Intent[] found = new Intent[1];
        ServerRule.await(() -> {
            Intent i;
            // Each check drains every queued intent. Intents for other targets, and those with no
            // component (as implicit intents have), are dropped, and the last match is kept. For a
            // queue holding a permission request and then the target, the target is returned and
            // the queue ends empty.
            while ((i = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && target.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** On the payment-mode screen, pays by the 融信 card: its card screen fills the card, then opens the password keypad. */
    static PasswordWithKeyboardDialog cardKeypad(NewZaiXianModeOfPaymentActivity mode) {
        // tv_pay_sure pays with the card option checked by default, which starts the card screen.
        mode.findViewById(R.id.tv_pay_sure).performClick();
        JXQZPayCardActivity payCard = Robolectric.buildActivity(JXQZPayCardActivity.class,
                started(mode, JXQZPayCardActivity.class)).setup().get();
        EditText card = payCard.findViewById(R.id.et_card);
        // The card number field fills from the server in space-separated groups, and waiting for
        // it ensures the next tap goes on with a filled card.
        ServerRule.await(() -> card.getText().toString().startsWith("621 "));
        payCard.findViewById(R.id.tv_next).performClick();
        // Waits for the fragment tagged "密码" and also for its view, because callers look up keys
        // and messages inside that view.
        ServerRule.await(() -> payCard.getSupportFragmentManager().findFragmentByTag("密码") != null
                && payCard.getSupportFragmentManager().findFragmentByTag("密码").getView() != null);
        return (PasswordWithKeyboardDialog) payCard.getSupportFragmentManager().findFragmentByTag("密码");
    }

    /** Taps a tile of the home tab's navigation, as a user does; returns the screen it starts. */
    static Intent fromHomeTile(String title) {
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
        NewHomeActivity home = controller.get();
        // An array, so the lambda can store the list it finds.
        RecyclerView[] list = new RecyclerView[1];
        // The navigation list is looked up afresh on each check, until it exists and its adapter
        // has tiles.
        ServerRule.await(() -> (list[0] = home.findViewById(R.id.rv_nav)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0);
        RecyclerView nav = list[0];
        // lay the tiles out in full (the test screen leaves the list no room)
        nav.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        // The list is laid out 1080 wide and up to 10000 high, so every tile gets a child view
        // that can be matched by title.
        nav.layout(0, 0, 1080, nav.getMeasuredHeight());
        // Every child whose title matches is clicked; if none matches, nothing starts and the
        // returned intent is null.
        for (int i = 0; i < nav.getChildCount(); i++) {
            if (title.equals(((TextView) nav.getChildAt(i).findViewById(R.id.tv_nav_name)).getText().toString())) {
                nav.getChildAt(i).findViewById(R.id.nav_adapter).performClick();
            }
        }
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        // The started intent is read before the home screen is paused, stopped and destroyed, so
        // later screens in the test run without it.
        controller.pause().stop().destroy();
        return next;
    }

    @Test
    public void phoneTopUpCreatesOrderAndOpensPayment() {
        ServerRule.logIn("13800000000", "123456");
        Intent tile = fromHomeTile("便民缴费");
        // The tile named "便民缴费" opens the hub.
        assertEquals(SimpleLifeActivity.class.getName(), tile.getComponent().getClassName());
        SimpleLifeActivity hub = Robolectric.buildActivity(SimpleLifeActivity.class, tile).setup().get();
        hub.findViewById(R.id.ll_simple_phone).performClick();
        Intent next = Shadows.shadowOf(hub).getNextStartedActivity();
        assertEquals(PhoneMoneyActivity.class.getName(), next.getComponent().getClassName());

        PhoneMoneyActivity phone = Robolectric.buildActivity(PhoneMoneyActivity.class, next).setup().get();
        GridView grid = phone.findViewById(R.id.gv_phone_money);
        // Three amounts are offered once the grid's adapter has loaded.
        ServerRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13912345678");
        TextView area = phone.findViewById(R.id.tv_area);
        // The area text fills in from a lookup on the typed number.
        ServerRule.await(() -> area.getText().toString().contains("山西移动"));
        cell(grid, 1).performClick();
        // The second amount costs 49.80.
        assertEquals("49.80", ((TextView) phone.findViewById(R.id.tv_all_total_price)).getText().toString());

        phone.findViewById(R.id.bt_sure_submit_order).performClick();
        Intent pay = started(phone, NewZaiXianModeOfPaymentActivity.class);
        // where returns every order with this number, and the first one is checked.
        List<JsonObject> orders = serverRule.server.state().where("life_orders", "order_number",
                pay.getStringExtra("orderNumber"));
        assertEquals("13912345678", orders.get(0).get("phone").getAsString());
        assertEquals("49.80", orders.get(0).get("money").getAsString());
        // Status "0" means the order exists but is not yet paid.
        assertEquals("0", orders.get(0).get("status").getAsString());
    }

    @Test
    public void dataTopUpListsOperatorPackagesAndOpensPayment() {
        ServerRule.logIn("13800000000", "123456");
        SimpleLifeActivity hub = Robolectric.buildActivity(SimpleLifeActivity.class).setup().get();
        hub.findViewById(R.id.ll_simple_web).performClick();
        FlowActivity flow = Robolectric.buildActivity(FlowActivity.class,
                Shadows.shadowOf(hub).getNextStartedActivity()).setup().get();
        ((EditText) flow.findViewById(R.id.et_phone)).setText("18612345678");
        GridView grid = flow.findViewById(R.id.gv_phone_money);
        // This number gets one data package.
        ServerRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("(山西联通)", ((TextView) flow.findViewById(R.id.tv_area)).getText().toString());
        cell(grid, 0).performClick();
        flow.findViewById(R.id.bt_sure_submit_order).performClick();
        Intent pay = started(flow, NewZaiXianModeOfPaymentActivity.class);
        JsonObject order = serverRule.server.state().find("life_orders", "order_number", pay.getStringExtra("orderNumber"));
        assertEquals("113", order.get("content_id").getAsString());
        // The order's money is the package price, 20.00.
        assertEquals("20.00", order.get("money").getAsString());
    }

    @Test
    public void phoneTopUpWithBeansLowersTheAmount() {
        ServerRule.logIn("13800000000", "123456");
        PhoneMoneyActivity phone = Robolectric.buildActivity(PhoneMoneyActivity.class).setup().get();
        GridView grid = phone.findViewById(R.id.gv_phone_money);
        ServerRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13912345678");
        TextView area = phone.findViewById(R.id.tv_area);
        ServerRule.await(() -> area.getText().toString().contains("山西移动"));
        TextView beans = phone.findViewById(R.id.tv_jinXiangDou);
        ServerRule.await(() -> "（剩余晋享豆：30）".equals(beans.getText().toString()));
        cell(grid, 1).performClick();
        ((EditText) phone.findViewById(R.id.et_print_jinXiangDou)).setText("20");
        // 49.80 less 20 beans gives 29.80, so one bean counts as one unit of money here.
        assertEquals("29.80", ((TextView) phone.findViewById(R.id.tv_all_total_price)).getText().toString());

        phone.findViewById(R.id.bt_sure_submit_order).performClick();
        Intent pay = started(phone, NewZaiXianModeOfPaymentActivity.class);
        JsonObject order = serverRule.server.state().find("life_orders", "order_number", pay.getStringExtra("orderNumber"));
        // The bean count is stored with the order, and money is the amount left after beans.
        assertEquals(20, order.get("bean_count").getAsInt());
        assertEquals("29.80", order.get("money").getAsString());
    }

    @Test
    public void dataTopUpTakesBeans() {
        ServerRule.logIn("13800000000", "123456");
        FlowActivity flow = Robolectric.buildActivity(FlowActivity.class).setup().get();
        ((EditText) flow.findViewById(R.id.et_phone)).setText("18612345678");
        GridView grid = flow.findViewById(R.id.gv_phone_money);
        ServerRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        cell(grid, 0).performClick();
        // the screen loads the user's 30 beans, so 5 of them are taken off the 20.00
        TextView beans = flow.findViewById(R.id.tv_jinXiangDou);
        ServerRule.await(() -> beans.getText().toString().contains("30"));
        ((EditText) flow.findViewById(R.id.et_print_jinXiangDou)).setText("5");
        flow.findViewById(R.id.bt_sure_submit_order).performClick();
        Intent pay = started(flow, NewZaiXianModeOfPaymentActivity.class);
        JsonObject order = serverRule.server.state().find("life_orders", "order_number", pay.getStringExtra("orderNumber"));
        assertEquals(5, order.get("bean_count").getAsInt());
        // 20.00 less 5 beans gives 15.00.
        assertEquals("15.00", order.get("money").getAsString());
    }

    @Test
    public void dataTopUpCanBeSentAgainAfterAFailedRequest() {
        ServerRule.logIn("13800000000", "123456");
        // The counter sits in an array so the handler lambda can update it.
        int[] calls = {0};
        // Every create request throws, so each submit fails on the server side and is counted.
        serverRule.server.on("Order/FeeCreate3", (req, st) -> {
            calls[0]++;
            throw new IllegalStateException("server down");
        });
        FlowActivity flow = Robolectric.buildActivity(FlowActivity.class).setup().get();
        ((EditText) flow.findViewById(R.id.et_phone)).setText("18612345678");
        GridView grid = flow.findViewById(R.id.gv_phone_money);
        ServerRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        cell(grid, 0).performClick();
        flow.findViewById(R.id.bt_sure_submit_order).performClick();
        // The failure is logged under the tag "HttpSubscriber", and the second tap comes only
        // after that.
        ServerRule.await(() -> !ShadowLog.getLogsForTag("HttpSubscriber").isEmpty());
        flow.findViewById(R.id.bt_sure_submit_order).performClick();
        // Two calls show that the button sends the request again after a failure.
        ServerRule.await(() -> calls[0] == 2);
    }

    @Test
    public void phoneTopUpRefusesWrongNumberAndMissingAmount() {
        ServerRule.logIn("13800000000", "123456");
        PhoneMoneyActivity phone = Robolectric.buildActivity(PhoneMoneyActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.et_phone)).setText("1391234");
        // A seven-digit number is refused with a toast before any lookup.
        phone.findViewById(R.id.bt_sure_submit_order).performClick();
        assertEquals("请正确填写手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13912345678");
        phone.findViewById(R.id.bt_sure_submit_order).performClick();
        // A valid number with no amount chosen is refused too.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.et_phone)).setText("17012345678");
        // A number whose area lookup finds nothing gets this toast.
        ServerRule.await(() -> ShadowToast.showedToast("未查询到该号码的归属地"));
    }

    @Test
    public void hubEntriesSwitchedOffByNoticeStayClosed() {
        ServerRule.logIn("13800000000", "123456");
        // The notice record with type "8" is edited before the hub starts, so the hub reads the
        // changed flags.
        JsonObject notice = serverRule.server.state().find("notices", "type", "8");
        notice.addProperty("notice", "1");
        notice.addProperty("group_oil", "1");
        SimpleLifeActivity hub = Robolectric.buildActivity(SimpleLifeActivity.class).setup().get();
        // The health entry turning visible shows the notice has loaded before the taps.
        ServerRule.await(() -> hub.findViewById(R.id.ll_simple_health).getVisibility() == View.VISIBLE);
        hub.findViewById(R.id.ll_simple_warm).performClick();
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        hub.findViewById(R.id.ll_simple_oil).performClick();
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        // Neither tap started a screen.
        assertEquals(null, Shadows.shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void fuelCardTopUpChecksCardNumberAndCreatesOrder() {
        ServerRule.logIn("13800000000", "123456");
        OilPayActivity oil = Robolectric.buildActivity(OilPayActivity.class).setup().get();
        GridView grid = oil.findViewById(R.id.gv_phone_money);
        ServerRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        ((EditText) oil.findViewById(R.id.et_name)).setText("张三");
        ((EditText) oil.findViewById(R.id.et_phone)).setText("13800000000");
        // no amount picked: the server refuses, and a later 立即充值 still orders
        ((EditText) oil.findViewById(R.id.et_card)).setText("9123456789012345");
        oil.findViewById(R.id.bt_sure_submit_order).performClick();
        // With no amount picked, the order reaches the server, which refuses it.
        ServerRule.await(() -> "该充值面额不存在".equals(ShadowToast.getTextOfLatestToast()));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.rl_oil).performClick();
        ((EditText) oil.findViewById(R.id.et_card)).setText("98765");
        oil.findViewById(R.id.bt_sure_submit_order).performClick();
        assertEquals("非法加油卡卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) oil.findViewById(R.id.et_card)).setText("1234567890123456");
        oil.findViewById(R.id.bt_sure_submit_order).performClick();
        assertEquals("非法加油卡卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) oil.findViewById(R.id.et_card)).setText("9123456789012345");
        oil.findViewById(R.id.bt_sure_submit_order).performClick();
        Intent pay = started(oil, NewZaiXianModeOfPaymentActivity.class);
        JsonObject order = serverRule.server.state().find("life_orders", "order_number", pay.getStringExtra("orderNumber"));
        // The fuel card number is stored as the order's user_idno, and the payment screen gets the
        // amount's price as "price_market".
        assertEquals("9123456789012345", order.get("user_idno").getAsString());
        assertEquals("98.00", pay.getStringExtra("price_market"));
    }
}
