/*
 * Drives both confirm-order screens against the stub server and compares the totals shown with
 * what the server books and charges. The SureActivity tests build the screen from carts_id and
 * order_type extras and wait for the total. They may switch payment to the wallet, then submit and
 * read orders, carts, coupons and the wallet from the server state. The last test builds the old
 * confirm screen from hand-made extras and goes through its coupon pick and the cashier screen.
 * inCart writes rows that a screen loads, so it runs before the screen is built.
 */
package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.MyOrderActivity;
import com.garteno.jxqz.activity.NewCarSureOrderActivity;
import com.garteno.jxqz.activity.PayActivity;
import com.garteno.jxqz.http.bean.ShoppingCartCartBean;
import com.garteno.jxqz.module.order.SureActivity;
import com.garteno.jxqz.view.GridPasswordView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.State;

/**
 * Confirming the cart's goods of three stores as an order, with the platform coupon the order reaches, and paying it
 * from the wallet with the pay password; a goods with a chosen spec is booked and charged at the spec's price. A
 * coupon picked on the old cart's confirm screen (NewCarSureOrderActivity) is booked and charged as its 合计 shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SureOrderTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Puts quantity of the goods into user 1's cart, as a row of the server's carts table. */
    private JsonObject inCart(String contentId, int quantity) {
        // The row belongs to user "1", the user that ServerRule.logIn signs in.
        JsonObject row = new JsonObject();
        row.addProperty("userid", "1");
        row.addProperty("content_id", contentId);
        row.addProperty("quantity", quantity);
        // Returns what insert gives back, which the spec test extends with att_id. A row added
        // after the seeded carts 1 and 2 is the one the tests pass as carts_id "3".
        return serverRule.server.state().insert("carts", "cart_id", row);
    }

    @Test
    public void confirmCartGoodsThenPayFromWallet() {
        ServerRule.logIn("13800000000", "123456");
        // 59.00 of the hot-pot store, whose coupon 满100减20 it does not reach.
        inCart("2", 1);
        // Carts 1 and 2 are seeded, and 3 is the hot-pot row just added, so the order spans three
        // stores.
        Intent intent = new Intent().putExtra("carts_id", "1,2,3").putExtra("order_type", "1");
        SureActivity sure = Robolectric.buildActivity(SureActivity.class, intent).setup().get();
        TextView total = sure.findViewById(R.id.tv_all_price);
        Ui.await(() -> total.getText().length() > 0);
        // 118.8 with the freight, less 4.0 融信 and the platform coupon 满50减5 (满40减8 has expired).
        assertEquals("109.8", total.getText().toString());
        assertEquals(View.VISIBLE, sure.findViewById(R.id.cl_platform_coupon).getVisibility());
        assertEquals("满50减5元", ((TextView) sure.findViewById(R.id.tv_platform_coupon)).getText().toString());
        // The delivery address shows up separately from the total, so it is waited for on its own.
        Ui.await(() -> Ui.withText(sure.getWindow().getDecorView(), "迎泽大街1号") != null);

        sure.findViewById(R.id.cl_platform_coupon).performClick();
        // The coupon list opens in a popup window, reached through the application's shadow.
        RecyclerView coupons = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_popup_coupons);
        // Measuring and laying the list out at 720 pixels wide makes it create its rows, which
        // getChildCount then counts.
        coupons.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        coupons.layout(0, 0, 720, coupons.getMeasuredHeight());
        // Only one platform coupon, the 满50 one, is offered.
        assertEquals(1, coupons.getChildCount());
        assertEquals("满50可用", ((TextView) coupons.getChildAt(0).findViewById(R.id.tv_coupon_max)).getText().toString());
        coupons.getChildAt(0).findViewById(R.id.tv_user).performClick();
        // Picking the coupon that is already applied leaves the total at 109.8.
        assertEquals("109.8", total.getText().toString());

        sure.findViewById(R.id.rb_rx_wallet).performClick();
        // Paying from the wallet drops the 4.0 融信 deduction: 109.8 + 4.0 = 113.8.
        assertEquals("113.8", total.getText().toString());
        Ui.withText(sure.getWindow().getDecorView(), "提交订单").performClick();
        Ui.await(() -> ShadowDialog.getLatestDialog() instanceof com.garteno.jxqz.dialog.WalletPasswordDialog);
        State st = serverRule.server.state();
        // Submitting books the orders under parent order 1 with status "0" and empties the cart
        // before any password is entered.
        JsonObject order = st.find("orders", "parent_order_id", "1");
        assertEquals("0", order.get("status").getAsString());
        assertTrue(st.where("carts", "userid", "1").isEmpty());
        double booked = 0;
        // Adds payment_amount over every child order. The sum must equal the 113.8 shown.
        for (JsonObject o : st.where("orders", "parent_order_id", "1")) {
            booked += o.get("payment_amount").getAsDouble();
        }
        assertEquals(113.8, booked, 0.001);
        // Coupon log 1 is marked "1" at booking time, before payment.
        assertEquals("1", st.find("user_coupons", "log_id", "1").get("status").getAsString());

        Dialog pay = ShadowDialog.getLatestDialog();
        GridPasswordView password = pay.findViewById(R.id.activity_set_password);
        password.setPassword("111111");
        pay.findViewById(R.id.dialog_count_input_sure).performClick();
        // A wrong password leaves the order at status "0".
        Ui.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", order.get("status").getAsString());

        password.setPassword("123456");
        pay.findViewById(R.id.dialog_count_input_sure).performClick();
        Ui.await(() -> "1".equals(order.get("status").getAsString()));
        // 500.00 − 113.80 = 386.20.
        assertEquals("386.20", st.user("1").get("wallet_balance").getAsString());
        // After paying, the screen may start another screen or finish. The wait covers both, and
        // the assert then requires finishing.
        Ui.await(() -> Shadows.shadowOf(sure).getNextStartedActivity() != null
                || sure.isFinishing());
        assertTrue(sure.isFinishing());
    }

    @Test
    public void specGoodsIsBookedAndChargedAtTheSpecsPrice() {
        ServerRule.logIn("13800000000", "123456");
        // 纯棉T恤 (59.00) in 黑色 M, spec 3 at 62.00, twice, as the goods detail puts it into the cart
        inCart("11", 2).addProperty("att_id", "3");
        SureActivity sure = Robolectric.buildActivity(SureActivity.class,
                new Intent().putExtra("carts_id", "3").putExtra("order_type", "1")).setup().get();
        TextView total = sure.findViewById(R.id.tv_all_price);
        Ui.await(() -> total.getText().length() > 0);
        sure.findViewById(R.id.rb_rx_wallet).performClick();
        // 124.00 less the platform coupon 满50减5
        assertEquals("119.0", total.getText().toString());
        Ui.withText(sure.getWindow().getDecorView(), "提交订单").performClick();
        // The helper gets the amount the dialog should show, with its full-width ￥, and the pay
        // password.
        ServerRule.payInWalletDialog("￥119.0", "123456");
        assertEquals("119.00", serverRule.server.state().find("orders", "parent_order_id", "1")
                .get("payment_amount").getAsString());
        // 500.00 − 119.00 = 381.00.
        assertEquals("381.00", serverRule.server.state().user("1").get("wallet_balance").getAsString());
    }

    @Test
    public void orderUnderEveryThresholdShowsNoPlatformCoupon() {
        ServerRule.logIn("13800000000", "123456");
        // 25.00 of vinegar alone: under 满50减5, the only platform coupon the user holds unexpired.
        SureActivity sure = Robolectric.buildActivity(SureActivity.class,
                new Intent().putExtra("carts_id", "1").putExtra("order_type", "1")).setup().get();
        TextView total = sure.findViewById(R.id.tv_all_price);
        Ui.await(() -> total.getText().length() > 0);
        // The total is read without switching payment to the wallet.
        assertEquals("23.0", total.getText().toString());
        // Below every threshold the coupon line is hidden rather than shown empty.
        assertEquals(View.GONE, sure.findViewById(R.id.cl_platform_coupon).getVisibility());
    }

    @Test
    public void couponPickedOnTheOldCartConfirmIsBookedAndChargedAsShown() {
        ServerRule.logIn("13800000000", "123456");
        // 老陈醋 12.50 ×4 = 50.00: over the store's free-delivery line of 20.00, and just reaching 满50减5
        serverRule.server.state().find("carts", "cart_id", "1").addProperty("quantity", 4);
        // The single row the confirm screen lists carries cart_id "1", tying it to the server's
        // cart row.
        ShoppingCartCartBean vinegar = new ShoppingCartCartBean();
        vinegar.setCart_id("1");
        vinegar.setName("老陈醋 500ml");
        vinegar.setPrice("12.50");
        vinegar.setQuantity("4");
        ArrayList<ShoppingCartCartBean> rows = new ArrayList<>();
        rows.add(vinegar);
        // the extras the old cart's 结算 (ShoppingCarAdapter) hands its confirm screen
        Intent intent = new Intent().putExtra("store_id", "2").putExtra("store_name", "晋享便利超市")
                .putExtra("totalPrice", "50.00元").putExtra("isRongXin", "4.00").putExtra("attid", "")
                .putExtra("content_id", "4").putExtra("Type", 1).putExtra("tag", "car")
                .putParcelableArrayListExtra("commedity", rows);
        // Ui.confirm builds the old confirm screen from these extras.
        NewCarSureOrderActivity sure = Ui.confirm(NewCarSureOrderActivity.class, intent);
        TextView total = sure.findViewById(R.id.tv_all_total_price);
        // 12.50 × 4 = 50.00, with no delivery charge added.
        assertEquals("50.00", total.getText().toString());

        Ui.pickFirstPlatformCoupon(sure);
        // 50.00 − 5 = 45.00.
        assertEquals("45.00", total.getText().toString());

        // ServerRule.cashier leads from the confirm screen to the PayActivity cashier.
        PayActivity pay = ServerRule.cashier(sure);
        // The cashier shows the half-width ¥, while the wallet dialog text passed below uses the
        // full-width ￥.
        assertEquals("¥45.00", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());
        ServerRule.payFromWallet(pay, "￥45.00");
        State st = serverRule.server.state();
        assertEquals("45.00", st.find("orders", "parent_order_id", "1").get("payment_amount").getAsString());
        assertEquals("1", st.find("user_coupons", "log_id", "1").get("status").getAsString());
        // 500.00 − 45.00 = 455.00.
        assertEquals("455.00", st.user("1").get("wallet_balance").getAsString());
    }
}
