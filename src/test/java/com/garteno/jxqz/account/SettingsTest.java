/*
 * Tests the settings screen reached from the home screen's Mine tab: the privacy switch, cache
 * clearing, the about page, the update check, log-out and account deletion. Each test starts from
 * openSettings, which logs in as user 1, waits for the Mine tab to fill in, and builds
 * SystemSettingsActivity from the Intent the settings icon started. Results are checked on both
 * sides: toasts, dialogs and started Intents in the app, and user rows, sessions and SMS codes in
 * the stub server's state.
 */
package com.garteno.jxqz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.ActivityVersionUpdate;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.SystemSettingsActivity;
import com.garteno.jxqz.activity.WebViewActivity;
import com.garteno.jxqz.module.account.DeleteAccount;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.MyWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings from the Mine tab, static pages, update check, log out, delete the account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private SystemSettingsActivity openSettings() {
        ServerRule.logIn("13800000000", "123456");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        // the Mine tab's user-info answer must land before log-out, or it would set the user again
        ServerRule.await(() -> home.findViewById(R.id.tv_user_name) != null
                && "测试用户".equals(((TextView) home.findViewById(R.id.tv_user_name)).getText().toString()));
        // The Intent's target is asserted before building the activity, so a wrong click fails
        // here rather than somewhere later.
        home.findViewById(R.id.iv_mine_setting).performClick();
        Intent next = Steps.next(home);
        assertEquals(SystemSettingsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SystemSettingsActivity.class, next).setup().get();
    }

    /**
     * Clicks 确定 on the newest dialog. If no view shows that text, Steps.click throws an
     * AssertionError.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Steps.click(dialog.getWindow().getDecorView(), "确定");
    }

    @Test
    public void settingsSwitchesClearCacheAndOpenPages() {
        SystemSettingsActivity settings = openSettings();
        CheckBox privacy = settings.findViewById(R.id.activity_system_settings_allow_stranger_CheckBox);
        privacy.performClick();
        // The checkbox's starting state isn't assumed. The expected allow_add value is derived
        // from the state after the click: checked gives "1", unchecked gives "0".
        String want = privacy.isChecked() ? "1" : "0";
        // Until the server row has an allow_add field, the poll compares against null, which want
        // never equals, so it keeps waiting.
        ServerRule.await(() -> want.equals(serverRule.server.state().user("1").has("allow_add")
                ? serverRule.server.state().user("1").get("allow_add").getAsString() : null));

        settings.findViewById(R.id.activity_system_settings_wipe_cache_RelativeLayout).performClick();
        // The cache is cleared only through the confirm dialog. The toast comes from that confirm
        // click, so it is read without waiting.
        confirm();
        assertEquals("清除缓存成功!", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.activity_system_settings_about_us_RelativeLayout).performClick();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, Steps.next(settings)).setup().get();
        MyWebView web = page.findViewById(R.id.activity_webView);
        // The about page is loaded in the web view from a URL ending in id=7.
        assertTrue(web.getUrl().endsWith("id=7"));
    }

    @Test
    public void updateCheckSaysAppIsCurrent() {
        SystemSettingsActivity settings = openSettings();
        settings.findViewById(R.id.activity_system_settings_app_version_update).performClick();
        ActivityVersionUpdate update = Robolectric.buildActivity(ActivityVersionUpdate.class, Steps.next(settings))
                .setup().get();
        // The server's version is left as seeded, so the update check ends in a dialog saying the
        // app is already current.
        update.findViewById(R.id.convenient_update).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                && Steps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前已经是最新版本") != null);
    }

    @Test
    public void logOutEndsTheSession() {
        SystemSettingsActivity settings = openSettings();
        // The token saved at log-in is the session key, and the server maps it to user 1 before
        // log-out.
        String token = (String) SharePreferenceUtil.get("user_token", "");
        assertEquals("1", serverRule.server.state().sessionUser(token));
        settings.findViewById(R.id.activity_system_settings_log_off_TextView).performClick();
        confirm();
        // Confirming starts LoginActivity and clears the local login. Only the server ending the
        // session is awaited afterwards.
        assertEquals(LoginActivity.class.getName(), Steps.next(settings).getComponent().getClassName());
        assertFalse(User.isLogin());
        ServerRule.await(() -> serverRule.server.state().sessionUser(token) == null);
    }

    @Test
    public void deleteAccountNeedsAgreementAndSmsCode() {
        SystemSettingsActivity settings = openSettings();
        settings.findViewById(R.id.rl_delete_account).performClick();
        DeleteAccount delete = Robolectric.buildActivity(DeleteAccount.class, Steps.next(settings)).setup().get();
        // The agreement text comes from the server, so the request button is used only once it
        // shows.
        ServerRule.await(() -> ((TextView) delete.findViewById(R.id.delete_account_one)).getText().toString()
                .startsWith("1.账号内无未完成的订单"));
        delete.findViewById(R.id.tv_request_delete).performClick();
        // Without the agreement box ticked, the request is refused with a toast.
        assertEquals("请认真阅读注销协议，并同意，才能注销该账户", ShadowToast.getTextOfLatestToast());

        ((CheckBox) delete.findViewById(R.id.cb_sure_delete)).setChecked(true);
        delete.findViewById(R.id.tv_request_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // bt_code in the dialog asks the server for an SMS code, which Steps.lastCode reads back
        // from sms_codes.
        dialog.findViewById(R.id.bt_code).performClick();
        ServerRule.await(() -> Steps.lastCode(serverRule.server, "13800000000") != null);
        ((EditText) dialog.findViewById(R.id.et_code)).setText(Steps.lastCode(serverRule.server, "13800000000"));
        dialog.findViewById(R.id.tv_sure_delete).performClick();
        // Steps.next waits for the home Intent. By then the user row is gone and the app is logged
        // out.
        assertEquals(NewHomeActivity.class.getName(), Steps.next(delete).getComponent().getClassName());
        assertNull(serverRule.server.state().find("users", "phone", "13800000000"));
        assertFalse(User.isLogin());
    }
}
