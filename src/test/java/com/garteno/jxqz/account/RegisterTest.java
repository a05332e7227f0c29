/*
 * Drives registration from the log-in screen against the stub server held by ServerRule, then
 * checks what registration leaves behind. Each screen is built from the Intent the screen before
 * it started, fetched by Steps.next, so the test follows the app's own navigation rather than
 * opening screens at random. Server answers arrive asynchronously, so they are awaited with
 * ServerRule.await before views are read. Once the account exists, the test claims the newbie
 * task, pays a first order from a wallet written into the server's user row, and checks the task's
 * finished flag and the coupon it grants.
 */
package com.garteno.jxqz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.MyCouponsActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.NewSureOrderActivity;
import com.garteno.jxqz.activity.PayActivity;
import com.garteno.jxqz.activity.RegisterActivity;
import com.garteno.jxqz.activity.SetPwdActivity;
import com.garteno.jxqz.activity.TaskActivity;
import com.garteno.jxqz.activity.VerificationCodeActivity;
import com.garteno.jxqz.utils.User;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Register from the log-in screen with phone, SMS code and password, then logged in; the newcomer takes the newbie task
 * 完成首单购物, which her first paid order completes, giving its coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The rule supplies the stub server, whose state (users, sms_codes) the test reads and edits
     * directly.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();


    @Test
    public void registerWithSmsCodeCreatesUserAndLogsIn() throws Exception {
        // The register link only starts an Intent, so Steps.next turns it into the
        // RegisterActivity built below.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_login_register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, Steps.next(login)).setup().get();
        TextView prompt = register.findViewById(R.id.activity_register_prompt_message);

        ((EditText) register.findViewById(R.id.activity_register_account)).setText("13800000000");
        // With the agreement box unticked, the click fails on the device and sets the prompt at
        // once, so it is asserted without waiting.
        register.findViewById(R.id.activity_register_button).performClick();
        assertEquals("请先勾选协议", prompt.getText().toString());
        ((CheckBox) register.findViewById(R.id.activity_register_checkBox)).setChecked(true);
        register.findViewById(R.id.activity_register_button).performClick();
        // 13800000000 is an existing account, so the server's check comes back with the
        // already-registered prompt; this answer is asynchronous and must be awaited.
        ServerRule.await(() -> "该手机号已注册".equals(prompt.getText().toString()));

        ((EditText) register.findViewById(R.id.activity_register_account)).setText("13700000000");
        register.findViewById(R.id.activity_register_button).performClick();
        // A free number moves on to the code screen.
        VerificationCodeActivity verify = Robolectric.buildActivity(VerificationCodeActivity.class, Steps.next(register))
                .setup().get();
        // The code is read back from the server's sms_codes table. Reading it before the request
        // lands would give null, so the test waits first.
        ServerRule.await(() -> Steps.lastCode(serverRule.server, "13700000000") != null);
        ((EditText) verify.findViewById(R.id.activity_verification_code_editText))
                .setText(Steps.lastCode(serverRule.server, "13700000000"));
        verify.findViewById(R.id.activity_verification_code_next_step).performClick();

        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, Steps.next(verify)).setup().get();
        EditText password = set.findViewById(R.id.activity_set_password_editText);
        TextView error = set.findViewById(R.id.activity_set_password_error_message);
        // abc12345 has no upper-case letter, so the password rule rejects it on the spot. Abc12345
        // has upper case, lower case and digits, so it passes.
        password.setText("abc12345");
        set.findViewById(R.id.activity_set_password_accomplish).performClick();
        assertEquals("密码需要由大小写字母及数字组成", error.getText().toString());
        password.setText("Abc12345");
        set.findViewById(R.id.activity_set_password_accomplish).performClick();

        // Setting the password also logs the user in. The shared User singleton carrying the new
        // phone marks the point where registration is done.
        ServerRule.await(() -> "13700000000".equals(User.getInstance().getPhone()));
        // The saved log-in password must differ from the password encrypted under DES with this
        // key, as Steps.savedPasswordIsDes computes it.
        assertFalse(Steps.savedPasswordIsDes("YOUR_KEY", "Abc12345"));
        JsonObject user = serverRule.server.state().find("users", "phone", "13700000000");
        assertNotNull(user);
        // The stub server's user row keeps the password exactly as it was entered.
        assertEquals("Abc12345", user.get("password").getAsString());

        // The task list has two sections. The newbie tasks are the second child of ll_list, which
        // firstOrderTask reads.
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        ServerRule.await(() -> ((ViewGroup) tasks.findViewById(R.id.ll_list)).getChildCount() == 2);
        firstOrderTask(tasks).performClick();
        // Claiming the task is confirmed only by a toast.
        ServerRule.await(() -> "任务领取成功".equals(ShadowToast.getTextOfLatestToast()));

        // a wallet to pay from (no top-up is ever paid here: the payment stand-ins answer unpaid)
        user.addProperty("wallet_balance", "100.00");
        // The wallet balance and pay password are written onto the user row found above. The
        // wallet payment further down depends on them.
        user.addProperty("pay_password", "123456");
        // The order is started directly through ServerRule.buyNow, one 刀削面 at 15.00, skipping the
        // shop screens. The order total must read 15.00 before the cashier is opened.
        Intent noodles = ServerRule.buyNow("晋味火锅店", "1", "刀削面", "15.00", "3", "1");
        NewSureOrderActivity sure = Robolectric.buildActivity(NewSureOrderActivity.class, noodles).setup().get();
        TextView total = sure.findViewById(R.id.tv_all_total_price);
        ServerRule.await(() -> "15.00".equals(total.getText().toString()));
        PayActivity pay = ServerRule.cashier(sure);
        // The amount string must match what the cashier shows. 15.00 comes out of the 100.00
        // wallet.
        ServerRule.payFromWallet(pay, "￥15.00");

        // A fresh TaskActivity reloads the task state. The marquee is awaited too, since its
        // second entry is the coupon line asserted below.
        TaskActivity again = Robolectric.buildActivity(TaskActivity.class).setup().get();
        ViewGroup marquee = again.findViewById(R.id.scroll_tv);
        ServerRule.await(() -> ((ViewGroup) again.findViewById(R.id.ll_list)).getChildCount() == 2
                && marquee.getChildCount() == 2);
        // The finished-flag drawable shows that the first paid order completed the task.
        assertEquals(R.drawable.icon_flag_finish,
                Shadows.shadowOf(firstOrderTask(again).getDrawable()).getCreatedFromResId());
        // the task's coupon (满99减10) is in 我的优惠券, and the top list names it
        assertEquals("完成任务，获得10优惠券",
                ((TextView) marquee.getChildAt(1).findViewById(R.id.tv_des)).getText().toString());
        // The coupon count view only exists once the Mine tab has loaded, so the poll checks for
        // null before reading its text of 1.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        ServerRule.await(() -> home.findViewById(R.id.tv_mine_coupon) != null
                && "1".equals(((TextView) home.findViewById(R.id.tv_mine_coupon)).getText().toString()));
        home.findViewById(R.id.tv_mine_coupon).performClick();
        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class, Steps.next(home)).setup().get();
        ViewPager pager = coupons.findViewById(R.id.activity_my_vouchers_viewPager);
        // The first pager page is the unused-coupon list. Its single row must show the task
        // coupon's 10.
        ServerRule.await(() -> pager.getChildCount() > 0
                && ((ListView) pager.getChildAt(0).findViewById(R.id.fragment_my_vouchers_listView)).getCount() == 1);
        ListView unused = pager.getChildAt(0).findViewById(R.id.fragment_my_vouchers_listView);
        assertEquals("10", ((TextView) unused.getAdapter().getView(0, null, unused)
                .findViewById(R.id.item_my_vouchers_not_used_money_textView)).getText().toString());
    }

    /** The flag of 完成首单购物, the first newbie task. */
    private static ImageView firstOrderTask(TaskActivity a) {
        // The task is picked by index, not by text: child 1 of ll_list holds the newbie tasks, and
        // row 0 of its ll_add_task is the first-order task.
        ViewGroup newcomer = ((ViewGroup) a.findViewById(R.id.ll_list)).getChildAt(1).findViewById(R.id.ll_add_task);
        return newcomer.getChildAt(0).findViewById(R.id.iv_flag);
    }
}
