/*
 * Holds two separate payment checks. The first logs in, presses pay on an unpaid order's row,
 * chooses the wallet on the payment-method screen and enters the pay password in the dialog. It
 * then checks the order's status and the wallet on the stub server. The second uses no login or
 * server data: it feeds a cancelled WeChat response straight to the result screen and checks the
 * toast and that the screen closes.
 */
package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.MyOrderActivity;
import com.garteno.jxqz.activity.NewCommedityModeOfPaymentActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.dialog.WalletPasswordDialog;
import com.garteno.jxqz.view.GridPasswordView;
import com.garteno.jxqz.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying an unpaid order from its row on the payment-method screen; WeChat's result screen. */
@RunWith(RobolectricTestRunner.class)
public class PayModeTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void unpaidOrderPaidFromWalletOnPaymentMethodScreen() {
        ServerRule.logIn("13800000000", "123456");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("type", "0")).setup().get();
        ListView list = orders.findViewById(R.id.activity_my_order_listView);
        // scrollTo returns the row view, so its pay button can be clicked directly.
        Ui.scrollTo(list, "晋享便利超市").findViewById(R.id.item_activity_my_order_payMoney_Button).performClick();
        Intent next = Shadows.shadowOf(orders).getNextStartedActivity();
        assertEquals(NewCommedityModeOfPaymentActivity.class.getName(), next.getComponent().getClassName());

        NewCommedityModeOfPaymentActivity mode =
                Robolectric.buildActivity(NewCommedityModeOfPaymentActivity.class, next).setup().get();
        mode.findViewById(R.id.rb_pay_wallet).performClick();
        mode.findViewById(R.id.tv_pay_sure).performClick();
        // The dialog can appear later than the click, so the test waits for a WalletPasswordDialog
        // before taking the latest dialog.
        Ui.await(() -> ShadowDialog.getLatestDialog() instanceof WalletPasswordDialog);
        Dialog pay = ShadowDialog.getLatestDialog();
        ((GridPasswordView) pay.findViewById(R.id.activity_set_password)).setPassword("123456");
        pay.findViewById(R.id.dialog_count_input_sure).performClick();
        Ui.await(() -> "1".equals(serverRule.server.state().find("orders", "order_id", "1").get("status").getAsString()));
        // A 500.00 seeded balance (as in SureOrderTest) less the 25.00 of order 1 leaves 475.00.
        assertEquals("475.00", serverRule.server.state().user("1").get("wallet_balance").getAsString());
    }

    @Test
    public void wechatCancelledPaymentIsReported() {
        // Static application state, set before the result screen is built.
        JxqzApplication.bean_tag = "1";
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // -2 is the WeChat SDK's code for a payment the user cancelled.
        resp.errCode = -2;
        result.onResp(resp);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        // isFinishing shows the screen closed itself after reporting the result.
        assertTrue(result.isFinishing());
    }
}
