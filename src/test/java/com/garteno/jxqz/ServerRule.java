package com.garteno.jxqz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.PayActivity;
import com.garteno.jxqz.dialog.WalletPasswordDialog;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.GridPasswordView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the backend stand-in on a free port and points the app's HTTP setting at it. */
public class ServerRule extends ExternalResource {
    public StubServer server;
    /** The running server, whose state await reads under the lock its handlers take. */
    private static StubServer current;

    @Override
    protected void before() throws Exception {
        // Screens of earlier tests in this JVM are never destroyed: give this test a bus of its own and no user.
        java.lang.reflect.Field bus = core.http.RxBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        User.clear();
        server = StubServer.start(0);
        current = server;
        System.setProperty("jxqz.api.server", "http://127.0.0.1:" + server.port());
    }

    @Override
    protected void after() {
        System.clearProperty("jxqz.api.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Tests the condition while no handler changes the server's state (a test may read its tables). */
    public static boolean holds(BooleanSupplier condition) {
        synchronized (current.state()) {
            return condition.getAsBoolean();
        }
    }

    /** Logs in through the app's own log-in screen, as a user does. */
    public static LoginActivity logIn(String phone, String password) {
        User.clear(); // the user singleton outlives the previous test's application
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.activity_login_password)).setText(password);
        login.findViewById(R.id.activity_login_login_button).performClick();
        await(() -> User.getInstance().getUserid() != null && !User.getInstance().getUserid().isEmpty());
        // then the profile (Cas/GetUserinfo31), so no answer for this log-in arrives later
        await(() -> phone.equals(User.getInstance().getUsername()));
        return login;
    }

    /** The extras a goods detail's buy-now hands the confirm screen (NewSureOrderActivity): no spec, no 融信 discount. */
    public static Intent buyNow(String store, String storeId, String goods, String price, String contentId,
            String quantity) {
        return new Intent().putExtra("store_name", store).putExtra("store_id", storeId)
                .putExtra("shop_name", goods).putExtra("shop_price", price).putExtra("isRongXin", "0")
                .putExtra("content_id", contentId).putExtra("Type", "0").putExtra("goods_type", "1")
                .putExtra("is_tickets", "0").putExtra("quantity", quantity).putExtra("isAtt", "0");
    }

    /** Submits a buy-now confirm screen and opens the cashier (PayActivity) that it starts. */
    public static PayActivity cashier(Activity sure) {
        sure.findViewById(R.id.activity_sure_order_submit_order).performClick();
        Intent next;
        do {
            await(() -> Shadows.shadowOf(sure).peekNextStartedActivity() != null);
            next = Shadows.shadowOf(sure).getNextStartedActivity();
        } while (!PayActivity.class.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(PayActivity.class, next).setup().get();
    }

    /** On the cashier, picks the wallet, confirms and pays in the password dialog, which must name amount. */
    public static void payFromWallet(PayActivity pay, String amount) {
        pay.findViewById(R.id.rb_pay_wallet).performClick();
        pay.findViewById(R.id.tv_pay_sure).performClick();
        payInWalletDialog(amount, "123456");
    }

    /** In the wallet-password dialog that opens, checks the amount it names, enters the password, awaits 支付成功. */
    public static void payInWalletDialog(String amount, String password) {
        await(() -> ShadowDialog.getLatestDialog() instanceof WalletPasswordDialog);
        Dialog wallet = ShadowDialog.getLatestDialog();
        assertEquals(amount, ((TextView) wallet.findViewById(R.id.tv_card)).getText().toString());
        ((GridPasswordView) wallet.findViewById(R.id.activity_set_password)).setPassword(password);
        wallet.findViewById(R.id.dialog_count_input_sure).performClick();
        await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
