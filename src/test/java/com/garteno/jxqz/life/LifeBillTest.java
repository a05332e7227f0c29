/*
 * Drives the water bill from the life hub through account lookup, amount checks, order creation
 * and card payment, then reads the bill's payment records and an invoice. waterScreen logs in and
 * returns a bill screen whose company name has already arrived, so each test starts after that
 * first server reply. Steps that depend on the server wait on ServerRule.await. Results are
 * checked on screen, in toasts and dialogs, and in the rule's server records.
 */
package com.garteno.jxqz.life;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.GasActivity;
import com.garteno.jxqz.activity.GasPayActivity;
import com.garteno.jxqz.activity.NewZaiXianModeOfPaymentActivity;
import com.garteno.jxqz.activity.PaymentRecordActivity;
import com.garteno.jxqz.activity.SimpleLifeActivity;
import com.garteno.jxqz.dialog.PasswordWithKeyboardDialog;
import com.garteno.jxqz.shop.CardPayTest;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Utility bills (water, ...) up to the payment screen, and the payment records with their invoices. */
@RunWith(RobolectricTestRunner.class)
public class LifeBillTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Logs in again on every call, so one test can use it twice; the bill screen is built from the
     * intent that the hub's water entry started.
     */
    private static GasActivity waterScreen() {
        ServerRule.logIn("13800000000", "123456");
        SimpleLifeActivity hub = Robolectric.buildActivity(SimpleLifeActivity.class).setup().get();
        hub.findViewById(R.id.ll_simple_water).performClick();
        GasActivity gas = Robolectric.buildActivity(GasActivity.class,
                Shadows.shadowOf(hub).getNextStartedActivity()).setup().get();
        TextView company = gas.findViewById(R.id.tv_company);
        // The company name comes from the server's reply, and waiting for it keeps account entry
        // from racing that load.
        ServerRule.await(() -> "太原供水集团".equals(company.getText().toString()));
        return gas;
    }

    @Test
    public void waterBillFoundByAccountGoesToPayment() {
        GasActivity gas = waterScreen();
        ((EditText) gas.findViewById(R.id.et_gas_num)).setText("100001");
        gas.findViewById(R.id.tv_gas_next).performClick();
        // started skips any other queued intents, such as permission requests, and returns the one
        // for the pay screen.
        Intent next = LifePaymentTest.started(gas, GasPayActivity.class);

        GasPayActivity pay = Robolectric.buildActivity(GasPayActivity.class, next).setup().get();
        assertEquals("张三", ((TextView) pay.findViewById(R.id.tv_gas_name)).getText().toString());
        // The amount field opens prefilled with the amount owed.
        assertEquals("36.5", ((EditText) pay.findViewById(R.id.et_pay_num)).getText().toString());
        ((EditText) pay.findViewById(R.id.et_pay_num)).setText("20");
        // 20 is below the 36.5 owed, so the screen refuses in a dialog and starts nothing.
        pay.findViewById(R.id.tv_payment).performClick();
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_auto_content);
        assertEquals("缴费金额应大于欠费金额", msg.getText().toString());

        ((EditText) pay.findViewById(R.id.et_pay_num)).setText("45.50");
        // 45.50 is above 36.5 and goes through: an order is created and the online payment screen
        // receives its number.
        pay.findViewById(R.id.tv_payment).performClick();
        Intent online = LifePaymentTest.started(pay, NewZaiXianModeOfPaymentActivity.class);
        // The order number travels in the "orderNumber" extra and is the key of the server's order
        // record.
        JsonObject order = serverRule.server.state().find("life_orders", "order_number", online.getStringExtra("orderNumber"));
        assertEquals("13", order.get("type").getAsString());
        assertEquals("45.50", order.get("amt_jf").getAsString());

        // paid with the 融信 card (checked by default): a wrong password is refused, the right one pays
        NewZaiXianModeOfPaymentActivity mode = Robolectric.buildActivity(NewZaiXianModeOfPaymentActivity.class, online).setup().get();
        PasswordWithKeyboardDialog keypad = LifePaymentTest.cardKeypad(mode);
        JsonObject rxCard = serverRule.server.state().find("rx_cards", "card_no", "6214810000000000019");
        double before = rxCard.get("balance").getAsDouble();
        // Six digits that are not the card's password; once the keypad has sent them, the failure
        // text appears.
        for (char digit : "111111".toCharArray()) {
            CardPayTest.key(keypad, String.valueOf(digit)).performClick();
        }
        TextView failure = keypad.getView().findViewById(R.id.tv_failure_msg);
        ServerRule.await(() -> "融信卡密码错误".equals(failure.getText().toString()));
        keypad.getView().findViewById(R.id.pb_loading).performClick();
        // The right digits come from the card's own server record, so the test follows whatever
        // password is stored there.
        for (char digit : rxCard.get("passwd").getAsString().toCharArray()) {
            CardPayTest.key(keypad, String.valueOf(digit)).performClick();
        }
        ServerRule.await(() -> ShadowToast.showedToast("缴费成功！"));
        assertEquals("1", order.get("status").getAsString());
        // Paying 45.50 lowers the balance by 4550, so the card balance is kept in hundredths.
        assertEquals(before - 4550, rxCard.get("balance").getAsDouble(), 0.001);

        // the bill's 缴费记录 lists it first
        GasActivity again = waterScreen();
        again.findViewById(R.id.tv_gas_history).performClick();
        PaymentRecordActivity records = Robolectric.buildActivity(PaymentRecordActivity.class,
                Shadows.shadowOf(again).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_history);
        // There are now two rows, the record already on the server plus this payment, and at least
        // one child must be laid out before row 0 is read.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        // The newest payment comes first.
        assertEquals("45.50", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_pay)).getText().toString());
    }

    @Test
    public void unknownAccountGetsServerMessage() {
        GasActivity gas = waterScreen();
        ((EditText) gas.findViewById(R.id.et_gas_num)).setText("999999");
        gas.findViewById(R.id.tv_gas_next).performClick();
        // showedToast matches any toast shown so far, not only the latest one.
        ServerRule.await(() -> ShadowToast.showedToast("未查询到该户号的缴费信息，请核对户号"));
    }

    @Test
    public void paymentRecordsListAndShowInvoice() {
        GasActivity gas = waterScreen();
        gas.findViewById(R.id.tv_gas_history).performClick();
        PaymentRecordActivity records = Robolectric.buildActivity(PaymentRecordActivity.class,
                Shadows.shadowOf(gas).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_history);
        // Waits both for the single record in the adapter and for its laid-out row, because
        // getChildAt needs the row to exist.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("100001", ((TextView) row.findViewById(R.id.tv_item_user_num)).getText().toString());
        row.findViewById(R.id.tv_item_pay_invoice).performClick();
        // the invoice pop-up's content view
        TextView fpNo = ((View) ReflectionHelpers.getField(records, "view")).findViewById(R.id.tv_fp_no);
        ServerRule.await(() -> "08861234".equals(fpNo.getText().toString()));
    }
}
