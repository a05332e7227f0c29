package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.MyOrderActivity;
import com.garteno.jxqz.module.order.SureActivity;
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

/** Confirming the cart's goods of three stores as an order and paying it from the wallet with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class SureOrderTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void confirmCartGoodsThenPayFromWallet() {
        ServerRule.logIn("13800000000", "123456");
        // 59.00 of the hot-pot store, whose coupon 满100减20 it does not reach.
        JsonObject hotpot = new JsonObject();
        hotpot.addProperty("userid", "1");
        hotpot.addProperty("content_id", "2");
        hotpot.addProperty("quantity", 1);
        serverRule.server.state().insert("carts", "cart_id", hotpot);
        Intent intent = new Intent().putExtra("carts_id", "1,2,3").putExtra("order_type", "1");
        SureActivity sure = Robolectric.buildActivity(SureActivity.class, intent).setup().get();
        TextView total = sure.findViewById(R.id.tv_all_price);
        Ui.await(() -> total.getText().length() > 0);
        assertEquals("114.8", total.getText().toString());
        Ui.await(() -> Ui.withText(sure.getWindow().getDecorView(), "迎泽大街1号") != null);

        sure.findViewById(R.id.rb_rx_wallet).performClick();
        assertEquals("118.8", total.getText().toString());
        Ui.withText(sure.getWindow().getDecorView(), "提交订单").performClick();
        Ui.await(() -> ShadowDialog.getLatestDialog() instanceof com.garteno.jxqz.dialog.WalletPasswordDialog);
        State st = serverRule.server.state();
        JsonObject order = st.find("orders", "parent_order_id", "1");
        assertEquals("0", order.get("status").getAsString());
        assertTrue(st.where("carts", "userid", "1").isEmpty());

        Dialog pay = ShadowDialog.getLatestDialog();
        GridPasswordView password = pay.findViewById(R.id.activity_set_password);
        password.setPassword("111111");
        pay.findViewById(R.id.dialog_count_input_sure).performClick();
        Ui.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", order.get("status").getAsString());

        password.setPassword("123456");
        pay.findViewById(R.id.dialog_count_input_sure).performClick();
        Ui.await(() -> "1".equals(order.get("status").getAsString()));
        assertEquals("381.20", st.user("1").get("wallet_balance").getAsString());
        Ui.await(() -> Shadows.shadowOf(sure).getNextStartedActivity() != null
                || sure.isFinishing());
        assertTrue(sure.isFinishing());
    }
}
