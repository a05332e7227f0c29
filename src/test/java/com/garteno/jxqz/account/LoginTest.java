package com.garteno.jxqz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.NewHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A guest opens the Mine tab, is sent to log in, mistypes the password, then logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void wrongPasswordIsRefusedThenLogInShowsProfileOnMineTab() {
        ActivityController<NewHomeActivity> homeController = Robolectric.buildActivity(NewHomeActivity.class).setup();
        NewHomeActivity home = homeController.get();
        home.findViewById(R.id.rb_home_mine).performClick();
        // a guest's Mine tab opens the log-in screen; each status-9 answer also routes to the main screen with
        // type 9, which must come back to this one main screen (the task's root) and its onNewIntent
        Intent next = null;
        boolean routed = false;
        while (next == null || !routed) {
            ServerRule.await(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
            Intent started = Shadows.shadowOf(home).getNextStartedActivity();
            if (NewHomeActivity.class.getName().equals(started.getComponent().getClassName())) {
                assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                        home.getPackageManager().resolveActivity(started, 0).activityInfo.launchMode);
                homeController.newIntent(started);
                assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
                routed = true;
            } else {
                next = started;
            }
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.activity_login_password)).setText("12345");
        login.findViewById(R.id.activity_login_login_button).performClick();
        TextView error = login.findViewById(R.id.activity_login_error_message);
        assertEquals(login.getString(R.string.please_print_correct_password), error.getText().toString());

        ((EditText) login.findViewById(R.id.activity_login_password)).setText("1234567");
        login.findViewById(R.id.activity_login_login_button).performClick();
        ServerRule.await(() -> "账号或密码错误".equals(error.getText().toString()));

        ((EditText) login.findViewById(R.id.activity_login_password)).setText("123456");
        login.findViewById(R.id.activity_login_login_button).performClick();
        ServerRule.await(login::isFinishing);

        homeController.pause().resume();
        TextView name = home.findViewById(R.id.tv_user_name);
        ServerRule.await(() -> "测试用户".equals(name.getText().toString()));
    }

    /** WeChat/QQ/Weibo go through ShareSDK, whose stand-in signs nobody in. */
    @Test
    public void thirdPartyLogInReportsFailedAuthorisation() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int id : new int[]{R.id.activity_login_weChat, R.id.activity_login_qq, R.id.activity_login_sina}) {
            ShadowToast.reset();
            login.findViewById(id).performClick();
            ServerRule.await(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertFalse(login.isFinishing());
    }
}
