/*
 * Drives the bean top-up flow through Robolectric and then checks the stub server's state held by
 * ServerRule, not only the screens. A shared helper logs in, enters 20 on the top-up screen and
 * builds the payment-method screen from the intent that screen started. Each test then picks a way
 * to pay. The WeChat test expects the install prompt and no beans credited. The card test types
 * the card's stored password on the keypad, then checks the beans and the card balance.
 */
package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.JXQZPayCardActivity;
import com.garteno.jxqz.activity.NewBeanModeOfPaymentActivity;
import com.garteno.jxqz.activity.PayBeanActivity;
import com.garteno.jxqz.dialog.PasswordWithKeyboardDialog;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** A silver-bean top-up order paid on its payment screen: WeChat leaves it unpaid, the 融信 card pays it. */
@RunWith(RobolectricTestRunner.class)
public class MorePayTest {
    /**
     * Each test gets its own server, and the state checks below read it through serverRule.server.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Orders 20 beans on the top-up screen and opens the payment screen it leads to. */
    private NewBeanModeOfPaymentActivity orderBeans() {
        // Login comes first because the order is placed for the logged-in user, whose rows carry
        // userid "1" in the server state.
        ServerRule.logIn("13800000000", "123456");
        PayBeanActivity buy = Robolectric.buildActivity(PayBeanActivity.class).setup().get();
        ((EditText) buy.findViewById(R.id.et_print_jinXiangDou)).setText("20");
        buy.findViewById(R.id.buy_again).performClick();
        // The order goes through the server, so the started intent is only peeked at until it
        // exists, then taken off the queue.
        Ui.await(() -> Shadows.shadowOf(buy).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(buy).getNextStartedActivity();
        assertEquals(NewBeanModeOfPaymentActivity.class.getName(), next.getComponent().getClassName());
        // Building the payment screen from the captured intent hands it that intent's extras.
        return Robolectric.buildActivity(NewBeanModeOfPaymentActivity.class, next).setup().get();
    }

    @Test
    public void wechatLeavesBeanOrderUnpaid() {
        NewBeanModeOfPaymentActivity mode = orderBeans();
        ((RadioButton) mode.findViewById(R.id.rb_pay_wechat)).setChecked(true);
        mode.findViewById(R.id.tv_pay_sure).performClick();
        Ui.await(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        State st = serverRule.server.state();
        // Status "0" means the bean order stays unpaid. The single prepay row shows the WeChat
        // request still reached the server.
        assertEquals("0", st.where("bean_orders", "userid", "1").get(0).get("status").getAsString());
        assertEquals(1, st.where("prepays", "userid", "1").size());
        // 30 is the seeded bean count: the card test ends at 50 after adding the 20 ordered.
        assertEquals(30, st.user("1").get("beans").getAsInt());
    }

    @Test
    public void cardPaysBeanOrder() {
        NewBeanModeOfPaymentActivity mode = orderBeans();
        // No radio is checked here, so confirming leads to the 融信 card screen built next.
        mode.findViewById(R.id.tv_pay_sure).performClick();
        Intent next = Shadows.shadowOf(mode).getNextStartedActivity();
        JXQZPayCardActivity payCard = Robolectric.buildActivity(JXQZPayCardActivity.class, next).setup().get();
        EditText card = payCard.findViewById(R.id.et_card);
        // The card number fills in asynchronously, and text starting with "621 " shows it has
        // loaded.
        Ui.await(() -> card.getText().toString().startsWith("621 "));
        payCard.findViewById(R.id.tv_next).performClick();
        // The keypad is a fragment found by its tag "密码", and its keys can be clicked only once
        // its view exists.
        Ui.await(() -> payCard.getSupportFragmentManager().findFragmentByTag("密码") != null);
        PasswordWithKeyboardDialog keypad =
                (PasswordWithKeyboardDialog) payCard.getSupportFragmentManager().findFragmentByTag("密码");
        Ui.await(() -> keypad.getView() != null);

        State st = serverRule.server.state();
        // Chooses the card the payment draws on: the user's card with is_default "1", or else the
        // first of their cards.
        JsonObject used = st.where("rx_cards", "userid", "1").stream()
                .filter(c -> "1".equals(c.get("is_default").getAsString())).findFirst()
                .orElse(st.where("rx_cards", "userid", "1").get(0));
        // The balance is read before paying so the deduction can be checked afterwards.
        double before = used.get("balance").getAsDouble();
        // Each digit of the card's stored password is pressed with the keypad helper from
        // CardPayTest.
        for (char digit : used.get("passwd").getAsString().toCharArray()) {
            CardPayTest.key(keypad, String.valueOf(digit)).performClick();
        }
        Ui.await(() -> "缴费成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", st.where("bean_orders", "userid", "1").get(0).get("status").getAsString());
        // 30 seeded beans plus 20 ordered gives 50.
        assertEquals(50, st.user("1").get("beans").getAsInt());
        double price = Double.parseDouble(st.config("bean_price", "1"));
        // The price comes from the server config bean_price. At a price of 1 the expected fall is
        // round(20 × 1 × 100) = 2000, so the balance counts in units a hundred times finer than
        // the price.
        assertEquals(before - Math.round(20 * price * 100), used.get("balance").getAsDouble(), 0.001);
    }
}
