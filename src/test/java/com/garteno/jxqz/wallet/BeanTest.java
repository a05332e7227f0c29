/*
 * Drives the bean screens under Robolectric against a stub server, then checks both the text shown
 * and the server state left behind. Each test starts from the balance screen that openBeans builds
 * after logging in, and only once that screen shows 30. From there, buying and giving move from
 * screen to screen through CardTest.next, which checks each started intent before it builds the
 * next activity. Server effects are read back through serverRule.server.state(): bean_orders rows
 * and per-user bean counts, with the logged-in account as user "1".
 */
package com.garteno.jxqz.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.MyBeanActivity;
import com.garteno.jxqz.activity.NewBeanModeOfPaymentActivity;
import com.garteno.jxqz.activity.PayBeanActivity;
import com.garteno.jxqz.activity.SendBeanActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Silver beans (晋享豆) balance, buying beans, giving beans to a friend. */
@RunWith(RobolectricTestRunner.class)
public class BeanTest {
    /**
     * Holds the stub server whose state() the tests read after each flow.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Balance screen, rebuilt before every test; all three flows start from its buttons.
     */
    private MyBeanActivity beans;

    @Before
    public void openBeans() {
        // Logging in comes before the screen is built, so its balance request runs as this
        // account, which the gift tests read back as user "1".
        ServerRule.logIn("13800000000", "123456");
        // Reached from the lottery prize dialog (GetMyDialog) and the credit exchange screen.
        beans = Robolectric.buildActivity(MyBeanActivity.class).setup().get();
        TextView count = beans.findViewById(R.id.tv_bean_number);
        // Seeing "30" means the balance has loaded. The gift limits below depend on it: 50 exceeds
        // it, and 10 leaves 20.
        ServerRule.await(() -> "30".equals(count.getText().toString()));
    }

    @Test
    public void buyBeansOpensPaymentWithTheAmount() {
        beans.findViewById(R.id.tv_pay_bean).performClick();
        // The buy button must launch PayBeanActivity, or next() fails on the class check.
        PayBeanActivity pay = CardTest.next(beans, PayBeanActivity.class);
        ((EditText) pay.findViewById(R.id.et_print_jinXiangDou)).setText("20");
        // Typing 20 updates the amount to pay at once, with no wait, so the payment text is
        // computed on the screen itself.
        assertEquals("需要支付金额 ¥ 20元", ((TextView) pay.findViewById(R.id.tv_send_money)).getText().toString());
        pay.findViewById(R.id.buy_again).performClick();
        // Creating the order needs a server reply, so the test waits for the payment screen's
        // intent before next() reads it.
        ServerRule.await(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
        NewBeanModeOfPaymentActivity mode = CardTest.next(pay, NewBeanModeOfPaymentActivity.class);
        assertEquals("¥20.00", ((TextView) mode.findViewById(R.id.tv_pay_price)).getText().toString());
        // The confirm click has left exactly one row in bean_orders.
        assertEquals(1, serverRule.server.state().table("bean_orders").size());
    }

    @Test
    public void giveBeansToAFriend() {
        beans.findViewById(R.id.tv_send_bean).performClick();
        SendBeanActivity send = CardTest.next(beans, SendBeanActivity.class);
        send.findViewById(R.id.bt_send).performClick();
        // Sending with no friend chosen is refused at once with a toast, before any dialog
        // appears.
        assertEquals("您还没有选择好友", ShadowToast.getTextOfLatestToast());

        send.findViewById(R.id.iv_send_people).performClick();
        // The picker's intent is taken from the queue so a result can be delivered against it.
        Intent pick = Shadows.shadowOf(send).getNextStartedActivity();
        Intent friend = new Intent().putExtra("friend_id", "2").putExtra("name", "好友");
        // Stands in for the friend picker returning friend_id "2", which makes user "2" the
        // recipient.
        Shadows.shadowOf(send).receiveResult(pick, Activity.RESULT_OK, friend);
        EditText count = send.findViewById(R.id.et_print_jinXiangDou);
        count.setText("50");
        send.findViewById(R.id.bt_send).performClick();
        // 50 exceeds the 30 balance shown, so the screen refuses and names 30 as the maximum.
        assertEquals("您最多只能赠送30个晋享豆", ShadowToast.getTextOfLatestToast());

        count.setText("10");
        send.findViewById(R.id.bt_send).performClick();
        // 10 is within the balance, so a confirmation dialog opens instead of a toast.
        AlertDialog confirm = (AlertDialog) WalletTest.shown(AlertDialog.class);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button before the test waits for the server reply.
        ShadowLooper.idleMainLooper();
        // The send screen closes only after a successful gift.
        ServerRule.await(send::isFinishing);
        assertTrue(ShadowToast.showedToast("赠送成功！"));
        State st = serverRule.server.state();
        // 30 − 10 leaves 20 for the sender, and the friend, defaulting to 0 when it has no beans
        // field, goes from 0 to 10.
        assertEquals(20, State.integer(st.user("1"), "beans", 0));
        assertEquals(10, State.integer(st.user("2"), "beans", 0));
    }

    @Test
    public void giftRefusedByTheServerKeepsTheScreen() {
        beans.findViewById(R.id.tv_send_bean).performClick();
        // Same entry as the successful gift, so the two tests differ only in the server balance.
        SendBeanActivity send = CardTest.next(beans, SendBeanActivity.class);
        // the 30 shown were mostly spent elsewhere meanwhile
        State st = serverRule.server.state();
        // Cuts the server-side balance to 5 while the screen still shows 30. The screen's own
        // check lets 10 through, and the server refuses it.
        st.user("1").addProperty("beans", 5);
        send.findViewById(R.id.iv_send_people).performClick();
        Intent pick = Shadows.shadowOf(send).getNextStartedActivity();
        Shadows.shadowOf(send).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("friend_id", "2").putExtra("name", "好友"));
        ((EditText) send.findViewById(R.id.et_print_jinXiangDou)).setText("10");
        // Passes the screen's check because 10 ≤ 30, so the confirmation dialog opens.
        send.findViewById(R.id.bt_send).performClick();
        ((AlertDialog) WalletTest.shown(AlertDialog.class)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The refusal arrives after the server call, so the test waits for it rather than reading
        // the latest toast.
        ServerRule.await(() -> ShadowToast.showedToast("您的晋享豆不足"));
        assertFalse(ShadowToast.showedToast("赠送成功！"));
        // A refused gift leaves the screen open and shows no success toast.
        assertFalse(send.isFinishing());
        // No beans reached the friend, who still reads as the default 0.
        assertEquals(0, State.integer(st.user("2"), "beans", 0));
    }
}
