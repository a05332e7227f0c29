/*
 * Drives a cart order of over 2000 yuan from the confirm screen through the card payment screen
 * against the stub server kept by ServerRule, whose state the test both seeds and reads back. The
 * JsonObjects taken from State are live rows: raising a card's balance or a cart's quantity
 * changes what the server answers, and the server's writes show up in the same objects, which the
 * test polls for order status and card balance. The order of steps follows the screens: card
 * choice, SMS dialog, then the password keypad fragment.
 */
package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.JXQZPayCardActivity;
import com.garteno.jxqz.activity.MyOrderActivity;
import com.garteno.jxqz.dialog.PasswordWithKeyboardDialog;
import com.garteno.jxqz.module.order.SureActivity;
import com.garteno.jxqz.utils.CardPickerView;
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

import stubserver.State;

/**
 * Paying a confirmed order of over 2000 yuan with the 融信 card: the card picked in place of the default one, the SMS
 * code (a wrong one is refused), then the password keypad (a wrong password is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void payConfirmedOrderWithCardAndKeypad() {
        ServerRule.logIn("13800000000", "123456");
        State st = serverRule.server.state();
        // the user's second card, picked in place of the default one
        JsonObject used = st.where("rx_cards", "userid", "1").stream()
                .filter(c -> !"1".equals(c.get("is_default").getAsString())).findFirst().get();
        // The raised balance has to cover the 252500 taken below, so the card is not refused for
        // funds.
        used.addProperty("balance", 1_000_000);
        // The higher quantity pushes the total past 2000 yuan, and submitting then opens
        // JXQZPayCardActivity, as asserted below.
        st.find("carts", "cart_id", "1").addProperty("quantity", 220); // 220 x (12.50 - 1.00) - 5 (满50减5) = 2525 yuan
        Intent intent = new Intent().putExtra("carts_id", "1").putExtra("order_type", "1");
        SureActivity sure = Robolectric.buildActivity(SureActivity.class, intent).setup().get();
        // Submitting before the total has loaded would act on an empty order, so the test first
        // waits for tv_all_price to fill.
        Ui.await(() -> ((android.widget.TextView) sure.findViewById(R.id.tv_all_price)).getText().length() > 0);
        Ui.withText(sure.getWindow().getDecorView(), "提交订单").performClick();
        Ui.await(() -> Shadows.shadowOf(sure).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(sure).getNextStartedActivity();
        assertEquals(JXQZPayCardActivity.class.getName(), next.getComponent().getClassName());

        JXQZPayCardActivity payCard = Robolectric.buildActivity(JXQZPayCardActivity.class, next).setup().get();
        EditText card = payCard.findViewById(R.id.et_card);
        // The field starts with the default card, masked; waiting for its prefix means the card
        // list has arrived before the picker is opened.
        Ui.await(() -> card.getText().toString().startsWith("621 "));
        payCard.findViewById(R.id.tv_other_card).performClick();
        PopupWindow picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((CardPickerView) picker.getContentView().findViewById(R.id.card_pickerView)).setSelected(1);
        picker.getContentView().findViewById(R.id.popup_window_exercise_calendar_sure).performClick();
        String number = used.get("card_no").getAsString();
        // The shown text keeps the first three characters and whatever follows the 16th; every
        // character in between is masked.
        assertEquals(number.substring(0, 3) + " **** **** **** *" + number.substring(16), card.getText().toString());
        payCard.findViewById(R.id.tv_next).performClick();
        Dialog sms = ShadowDialog.getLatestDialog();
        sms.findViewById(R.id.bt_code).performClick();
        Ui.await(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stub records each sent code by phone, so the test reads the real code rather than
        // guessing it.
        JsonObject sent = st.find("sms_codes", "phone", "13800000000");
        String code = sent.get("code").getAsString();
        ((EditText) sms.findViewById(R.id.et_code)).setText("000000".equals(code) ? "111111" : "000000");
        sms.findViewById(R.id.tv_sure_delete).performClick();
        Ui.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sms.isShowing());
        ((EditText) sms.findViewById(R.id.et_code)).setText(code);
        sms.findViewById(R.id.tv_sure_delete).performClick();
        Ui.await(() -> payCard.getSupportFragmentManager().findFragmentByTag("密码") != null);
        PasswordWithKeyboardDialog keypad =
                (PasswordWithKeyboardDialog) payCard.getSupportFragmentManager().findFragmentByTag("密码");
        Ui.await(() -> keypad.getView() != null);

        JsonObject order = st.find("orders", "parent_order_id", "1");
        double before = used.get("balance").getAsDouble();
        // The same trick gives a password sure to be wrong.
        String wrong = "000000".equals(used.get("passwd").getAsString()) ? "111111" : "000000";
        for (char digit : wrong.toCharArray()) {
            key(keypad, String.valueOf(digit)).performClick();
        }
        android.widget.TextView failure = keypad.getView().findViewById(R.id.tv_failure_msg);
        Ui.await(() -> "融信卡密码错误".equals(failure.getText().toString()));
        // A refused password must leave the order unpaid, status 0.
        assertEquals("0", order.get("status").getAsString());
        // pb_loading is tapped after the refusal, before the correct six digits are typed.
        keypad.getView().findViewById(R.id.pb_loading).performClick();
        for (char digit : used.get("passwd").getAsString().toCharArray()) {
            key(keypad, String.valueOf(digit)).performClick();
        }
        Ui.await(() -> "1".equals(order.get("status").getAsString()));
        // The card balance counts hundredths of a yuan: 2525 yuan × 100 = 252500.
        assertEquals(before - 252500, used.get("balance").getAsDouble(), 0.001);
        Ui.await(() -> Shadows.shadowOf(payCard).peekNextStartedActivity() != null);
        assertEquals(MyOrderActivity.class.getName(),
                Shadows.shadowOf(payCard).getNextStartedActivity().getComponent().getClassName());
    }

    /** The keypad's key showing the digit (the keys are shuffled each time). */
    public static View key(PasswordWithKeyboardDialog keypad, String digit) {
        // The keypad has twelve key views and getNum tells which digit each currently shows, so a
        // digit is found by asking every key in turn; a digit no key shows fails the test.
        int[] ids = {R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num4, R.id.tv_num5, R.id.tv_num6,
                R.id.tv_num7, R.id.tv_num8, R.id.tv_num9, R.id.tv_num10, R.id.tv_num11, R.id.tv_num12};
        for (int id : ids) {
            ImageView v = keypad.getView().findViewById(id);
            if (digit.equals(keypad.getNum(v))) {
                return v;
            }
        }
        throw new AssertionError("no key " + digit);
    }
}
