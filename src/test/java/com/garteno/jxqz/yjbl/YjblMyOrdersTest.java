/*
 * Robolectric tests for the buyer's orders: openOrders reaches the order list through the store's
 * mine tab, while the other tests log in and build the order detail screen straight from an Intent
 * with order_no and shopId. The tests drive cancelling, wallet payment and order search through
 * dialogs and Intents, then check toasts, the detail's tv_peisong view, and the yjbl_orders row
 * and user balance on the stub server.
 */
package com.garteno.jxqz.yjbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.yjbl.AcYJBL;
import com.garteno.jxqz.activity.yjbl.OrderSearchActivity;
import com.garteno.jxqz.activity.yjbl.OrderSearchResultActivity;
import com.garteno.jxqz.activity.yjbl.YJBLOrderActivity;
import com.garteno.jxqz.activity.yjbl.YJBLOrderDetailActivity;
import com.garteno.jxqz.view.GridPasswordView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.State;

/** My orders, order detail, cancelling or paying an unpaid order, order search. */
@RunWith(RobolectricTestRunner.class)
public class YjblMyOrdersTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Waits for the mine tab to load before tapping mine_all_order, then returns the order list
     * built from the Intent that tap recorded.
     */
    static YJBLOrderActivity openOrders() {
        AcYJBL store = YjblStoreTest.openStore();
        store.findViewById(R.id.btn_mine).performClick();
        Screens.awaitShows(store, "测试用户");
        store.findViewById(R.id.mine_all_order).performClick();
        return Robolectric.buildActivity(YJBLOrderActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
    }

    @Test
    public void orderDetailCancelsUnpaidOrder() {
        YJBLOrderActivity orders = openOrders();
        Screens.awaitShows(orders, "西红柿炒鸡蛋", "待付款");
        // Tapping the unpaid row must start the detail screen for order YJ202401060001.
        Screens.clickRow(orders, "西红柿炒鸡蛋");
        Intent toDetail = Shadows.shadowOf(orders).getNextStartedActivity();
        assertEquals("YJ202401060001", toDetail.getStringExtra("order_no"));
        YJBLOrderDetailActivity detail = Robolectric.buildActivity(YJBLOrderDetailActivity.class, toDetail).setup().get();
        // Waiting until tv_cancel_order is VISIBLE makes sure the button is shown before the tap.
        ServerRule.await(() -> detail.findViewById(R.id.tv_cancel_order).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.tv_cancel_order).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        // Confirming with no reason picked must only toast; picking rl_reason_one and confirming
        // again cancels the order, leaving status 6 and reason 不想买了.
        cancel.findViewById(R.id.dialog_count_input_sure).performClick();
        assertEquals("请选择取消订单理由", ShadowToast.getTextOfLatestToast());
        cancel.findViewById(R.id.rl_reason_one).performClick();
        cancel.findViewById(R.id.dialog_count_input_sure).performClick();
        ServerRule.await(() -> "6".equals(State.str(serverRule.server.state().find("yjbl_orders", "order_no", "YJ202401060001"), "order_status", "")));
        assertEquals("不想买了", State.str(serverRule.server.state().find("yjbl_orders", "order_no", "YJ202401060001"), "cancel_reason", ""));
    }

    @Test
    public void pickupCountdownStopsOncePickupTimeIsOver() {
        ServerRule.logIn("13800000000", "123456");
        YJBLOrderDetailActivity detail = Robolectric.buildActivity(YJBLOrderDetailActivity.class,
                new Intent().putExtra("order_no", "YJ202401050001").putExtra("shopId", "1")).setup().get();
        // The detail for YJ202401050001 must come to show 已过期 in tv_peisong.
        ServerRule.await(() -> detail.findViewById(R.id.tv_peisong) != null
                && "已过期".contentEquals(((TextView) detail.findViewById(R.id.tv_peisong)).getText()));
        // Running the main looper two more seconds lets any pending countdown tick fire; the view
        // must still be enabled afterwards.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(detail.findViewById(R.id.tv_peisong).isEnabled());
    }

    @Test
    public void unpaidOrderPaidFromWallet() {
        ServerRule.logIn("13800000000", "123456");
        YJBLOrderDetailActivity detail = Robolectric.buildActivity(YJBLOrderDetailActivity.class,
                new Intent().putExtra("order_no", "YJ202401060001").putExtra("shopId", "1")).setup().get();
        ServerRule.await(() -> detail.findViewById(R.id.tv_pay_order).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_pay_order).performClick();
        // Item 0 of the pay-method list opens the password dialog used for wallet payment.
        Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Dialog pay = ShadowDialog.getLatestDialog();
        GridPasswordView password = pay.findViewById(R.id.activity_set_password);
        // GridPasswordView takes its digits through its input connection, so commitText enters all
        // six at once; 654321 must be refused with 支付密码错误 before 123456 is tried.
        password.onCreateInputConnection(new EditorInfo()).commitText("654321", 1);
        pay.findViewById(R.id.dialog_count_input_sure).performClick();
        ServerRule.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        password.onCreateInputConnection(new EditorInfo()).commitText("123456", 1);
        pay.findViewById(R.id.dialog_count_input_sure).performClick();
        // A successful payment sets the order to status 1 and leaves user 1's wallet_balance at
        // 490.00.
        ServerRule.await(() -> "1".equals(State.str(serverRule.server.state().find("yjbl_orders", "order_no", "YJ202401060001"), "order_status", "")));
        assertEquals("490.00", State.str(serverRule.server.state().user("1"), "wallet_balance", ""));
    }

    @Test
    public void searchOrdersByGoodsName() {
        YJBLOrderActivity orders = openOrders();
        orders.findViewById(R.id.iv_search).performClick();
        OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class,
                Shadows.shadowOf(orders).getNextStartedActivity()).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        // An empty search must toast 请输入商品名称 at once; after 可乐 is typed the action starts the
        // result screen, which must list 可口可乐 330ml.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        box.setText("可乐");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        OrderSearchResultActivity result = Robolectric.buildActivity(OrderSearchResultActivity.class,
                Shadows.shadowOf(search).getNextStartedActivity()).setup().get();
        Screens.awaitShows(result, "可口可乐 330ml");
    }
}
