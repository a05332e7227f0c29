/*
 * Covers the wallet screens reached from the home Mine tab: balance and recharge options, recharge
 * code exchange, a wallet-paid order, trade records, pay password reset, first-time set and
 * change, and the pay code. Each test logs in as the customer, and one as the merchant account,
 * then taps through activities built in turn with next, which checks each intent before building
 * it. Dialogs are found with shown, which other test classes also use. Checks read both the
 * screens and the stub server's rows, including the user row held in a field from setup.
 */
package com.garteno.jxqz.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.BigTiaoXingActivity;
import com.garteno.jxqz.activity.ChangePayPwd1Activity;
import com.garteno.jxqz.activity.FuKuanCodeActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.PayManagerActivity;
import com.garteno.jxqz.activity.PayPasswordActivity;
import com.garteno.jxqz.activity.SetPayPwdActivity;
import com.garteno.jxqz.activity.TradeRecordActivity;
import com.garteno.jxqz.activity.WalletExchangeActivity;
import com.garteno.jxqz.activity.yjbl.YJBLOrderDetailActivity;
import com.garteno.jxqz.dialog.WalletExchangeDialog;
import com.garteno.jxqz.module.wallet.WalletOneActivity;
import com.garteno.jxqz.view.GridPasswordView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import stubserver.State;

/** Wallet home, recharge card exchange, trade records, pay password, pay code. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The stub server's state is read after each flow to check balances, recharge orders, SMS
     * codes and stored pay passwords.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Fetched once in setup and read after the actions, so the balance and password checks rely on
     * the server changing this same object in place.
     */
    private JsonObject user;

    /**
     * Logs in as the customer, whose row is user "1", before every test.
     */
    @Before
    public void logIn() {
        ServerRule.logIn("13800000000", "123456");
        user = serverRule.server.state().user("1");
    }

    /** Opens the wallet the way the Mine tab does. */
    private WalletOneActivity openWallet() {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // Tapping the Mine tab and idling lets its content appear before the wallet entry is
        // tapped.
        home.findViewById(R.id.rb_home_mine).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.cl_wallet).performClick();
        WalletOneActivity wallet = next(home, WalletOneActivity.class);
        TextView money = wallet.findViewById(R.id.tv_money);
        // The balance text fills from a server reply, so the wallet is returned only once it is
        // non-empty.
        ServerRule.await(() -> money.getText().length() > 0);
        return wallet;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each launch can be read only
        // once.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() builds the activity with the intent that launched it, so the extras it was sent
        // are available on create.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count, so one dismissed earlier is skipped; the first
            // match in the shown-dialog list wins, and null means none.
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void walletShowsBalanceExchangesCodeAndListsTrade() {
        WalletOneActivity wallet = openWallet();
        assertEquals("¥500.00", ((TextView) wallet.findViewById(R.id.tv_money)).getText().toString());
        RecyclerView options = wallet.findViewById(R.id.rv_wallet_charge);
        // The stub data offers three recharge amounts.
        assertEquals(3, options.getAdapter().getItemCount());

        wallet.findViewById(R.id.tv_wallet_charge).performClick();
        WalletExchangeActivity exchange = next(wallet, WalletExchangeActivity.class);
        EditText code = exchange.findViewById(R.id.et_exchange);
        // A code already redeemed is refused first; the second code succeeds and shows a dialog.
        code.setText("JXCZ20260002");
        exchange.findViewById(R.id.tv_sure_exchange).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("该券码已被兑换"));

        code.setText("JXCZ20260001");
        exchange.findViewById(R.id.tv_sure_exchange).performClick();
        ServerRule.await(() -> shown(WalletExchangeDialog.class) != null);
        TextView content = shown(WalletExchangeDialog.class).findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("已成功兑换50.00元"));
        // Worked case: 500.00 plus the 50.00 exchanged gives 550.00.
        assertEquals("550.00", State.str(user, "wallet_balance", ""));

        // a 29.50 wallet payment of an unpaid 一家便利 order
        serverRule.server.state().find("yjbl_orders", "order_no", "YJ202401060001").addProperty("real_amount", "29.50");
        YJBLOrderDetailActivity detail = Robolectric.buildActivity(YJBLOrderDetailActivity.class,
                new Intent().putExtra("order_no", "YJ202401060001").putExtra("shopId", "1")).setup().get();
        // The pay button appears once the order details arrive.
        ServerRule.await(() -> detail.findViewById(R.id.tv_pay_order).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_pay_order).performClick();
        // Picking the first item of the pay-method list opens the pay password dialog, which
        // becomes the latest dialog.
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Dialog pay = ShadowDialog.getLatestDialog();
        ((GridPasswordView) pay.findViewById(R.id.activity_set_password))
                .onCreateInputConnection(new EditorInfo()).commitText("123456", 1);
        pay.findViewById(R.id.dialog_count_input_sure).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("支付成功"));

        wallet.findViewById(R.id.tv_trade_record).performClick();
        TradeRecordActivity records = next(wallet, TradeRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_information);
        // Four records are expected, the newest first.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 4);
        // A RecyclerView creates no children until it is measured and laid out, so getChildAt
        // would otherwise return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        assertEquals("一家便利购物", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("-29.50", ((TextView) first.findViewById(R.id.tv_money)).getText().toString());
        // The newest row also shows income of 50.00 and spending of 29.50 beside its -29.50.
        assertEquals("¥ 50.00", ((TextView) first.findViewById(R.id.tv_income)).getText().toString());
        assertEquals("¥ 29.50", ((TextView) first.findViewById(R.id.tv_cost)).getText().toString());
        assertEquals("充值卡兑换", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void wechatRechargeStaysPendingWithoutWechat() {
        WalletOneActivity wallet = openWallet();
        ((RadioButton) wallet.findViewById(R.id.rb_pay_wechat)).setChecked(true);
        wallet.findViewById(R.id.tv_pay_sure).performClick();
        // Confirming with no amount chosen is refused at once with a toast, without any request.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        RecyclerView options = wallet.findViewById(R.id.rv_wallet_charge);
        options.measure(0, 0);
        options.layout(0, 0, 1080, 1920);
        // The second option is picked, which records a 100.00 recharge.
        options.getChildAt(1).findViewById(R.id.cl_content).performClick();
        wallet.findViewById(R.id.tv_pay_sure).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("请先安装微信"));
        JsonObject order = serverRule.server.state().table("wallet_recharges").get(0);
        assertEquals("100.00", State.str(order, "amount", ""));
        assertEquals("0", State.str(order, "status", ""));
        // With WeChat absent the recharge row stays at status 0 and the wallet remains at 500.00.
        assertEquals("500.00", State.str(user, "wallet_balance", ""));
    }

    @Test
    public void forgottenPayPasswordIsResetBySmsCode() {
        WalletOneActivity wallet = openWallet();
        wallet.findViewById(R.id.tv_pay_manager).performClick();
        PayManagerActivity manager = next(wallet, PayManagerActivity.class);
        manager.findViewById(R.id.tv_forgetPw).performClick();
        PayPasswordActivity sms = next(manager, PayPasswordActivity.class);
        // The phone number shown is the logged-in account's.
        assertEquals("13800000000", ((TextView) sms.findViewById(R.id.tv_phone)).getText().toString());

        sms.findViewById(R.id.get_code).performClick();
        // The SMS code is read from the sms_codes table, so the test waits until it has been
        // stored.
        ServerRule.await(() -> !serverRule.server.state().table("sms_codes").isEmpty());
        ((EditText) sms.findViewById(R.id.et_code)).setText("000000x");
        sms.findViewById(R.id.next_step).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("验证码错误"));

        String code = State.str(serverRule.server.state().table("sms_codes").get(0), "code", "");
        ((EditText) sms.findViewById(R.id.et_code)).setText(code);
        sms.findViewById(R.id.next_step).performClick();
        ServerRule.await(sms::isFinishing);
        // The SMS screen finishes before the set screen is checked.
        SetPayPwdActivity set = next(sms, SetPayPwdActivity.class);
        ((EditText) set.findViewById(R.id.et_pwd)).setText("246810");
        ((EditText) set.findViewById(R.id.et_repwd)).setText("246811");
        set.findViewById(R.id.next_step).performClick();
        // Mismatched entries are refused at once, before any request.
        assertEquals("两次密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.et_repwd)).setText("246810");
        set.findViewById(R.id.next_step).performClick();
        ServerRule.await(set::isFinishing);
        // The new password is stored on the same user row read in setup.
        assertEquals("246810", State.str(user, "pay_password", ""));
    }

    @Test
    public void payCodeAsksToSetAPayPasswordFirst() {
        // Logs in again as the merchant, user "2", who has no pay password yet.
        ServerRule.logIn("13900000000", "654321");
        WalletOneActivity wallet = openWallet();
        wallet.findViewById(R.id.tv_pay_code).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handler start the set-password screen.
        ShadowLooper.idleMainLooper();
        SetPayPwdActivity set = next(wallet, SetPayPwdActivity.class);
        // The "set" type marks a first-time set, as against the "modify" type in the change flow.
        assertEquals("set", set.getIntent().getStringExtra("type"));
        ((EditText) set.findViewById(R.id.et_pwd)).setText("13579");
        ((EditText) set.findViewById(R.id.et_repwd)).setText("13579");
        set.findViewById(R.id.next_step).performClick();
        // Five digits are refused at once; six are accepted.
        assertEquals("请输入正确的支付密码！", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.et_pwd)).setText("135790");
        ((EditText) set.findViewById(R.id.et_repwd)).setText("135790");
        set.findViewById(R.id.next_step).performClick();
        ServerRule.await(set::isFinishing);
        assertEquals("135790", State.str(serverRule.server.state().user("2"), "pay_password", ""));
    }

    @Test
    public void changePayPasswordChecksTheOldOne() {
        Intent intent = new Intent().putExtra("phone", "13800000000");
        // Built directly with the phone extra, not reached through pay management.
        ChangePayPwd1Activity change = Robolectric.buildActivity(ChangePayPwd1Activity.class, intent).setup().get();
        ((EditText) change.findViewById(R.id.et_changePw1)).setText("111111");
        change.findViewById(R.id.tv_changePw_next).performClick();
        // 111111 is refused; 123456, the customer's stored pay password, is accepted.
        ServerRule.await(() -> ShadowToast.showedToast("支付密码错误"));
        ((EditText) change.findViewById(R.id.et_changePw1)).setText("123456");
        change.findViewById(R.id.tv_changePw_next).performClick();
        ServerRule.await(change::isFinishing);
        Intent set = Shadows.shadowOf(change).getNextStartedActivity();
        assertEquals(SetPayPwdActivity.class.getName(), set.getComponent().getClassName());
        // After the old password is accepted, the next screen is opened with type "modify".
        assertEquals("modify", set.getStringExtra("type"));
    }

    @Test
    public void payCodeShowsBalanceAndCodes() throws Exception {
        WalletOneActivity wallet = openWallet();
        wallet.findViewById(R.id.tv_pay_code).performClick();
        FuKuanCodeActivity code = next(wallet, FuKuanCodeActivity.class);
        TextView money = code.findViewById(R.id.pop_tv_money);
        ServerRule.await(() -> money.getText().length() > 0);
        // The pay code shows the 500.00 balance.
        assertEquals("500.00元", money.getText().toString());
        String payCode = State.str(serverRule.server.state().table("pay_codes").get(0), "pay_code", "");
        // The QR shown must decode to the pay_code stored by the server.
        assertEquals(payCode, ScanTest.readQr(code.findViewById(R.id.iv_erweima)));
        code.findViewById(R.id.iv_tiaoxingma).performClick();
        Intent big = Shadows.shadowOf(code).getNextStartedActivity();
        assertEquals(BigTiaoXingActivity.class.getName(), big.getComponent().getClassName());
        // The barcode opens the enlarged barcode screen with the same pay code as its info extra.
        assertEquals(payCode, big.getStringExtra("info"));
    }
}
