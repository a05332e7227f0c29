package com.garteno.jxqz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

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

import java.util.ArrayList;
import java.util.List;

/** A guest opens the Mine tab, is sent to log in, mistypes the password, then logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void wrongPasswordIsRefusedThenLogInShowsProfileOnMineTab() throws Exception {
        ActivityController<NewHomeActivity> homeController = Robolectric.buildActivity(NewHomeActivity.class).setup();
        NewHomeActivity home = homeController.get();
        home.findViewById(R.id.rb_home_mine).performClick();
        // a guest's Mine tab asks for the sign-in state and the user's info: each status-9 answer routes to the main
        // screen with type 9, which must come back to this one main screen (the task's root) and its onNewIntent, and
        // the Mine tab opens the log-in screen itself
        List<Intent> started = new ArrayList<>();
        ServerRule.await(() -> {
            for (Intent i; (i = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
            return starts(started, NewHomeActivity.class) == 2 && starts(started, LoginActivity.class) == 1;
        });
        List<Intent> logins = new ArrayList<>();
        Intent expired = null;
        for (Intent next : started) {
            if (NewHomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                        home.getPackageManager().resolveActivity(next, 0).activityInfo.launchMode);
                homeController.newIntent(next);
                assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
                expired = next;
            } else {
                logins.add(next);
            }
        }
        for (Intent i; (i = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
            logins.add(i);
        }
        // one log-in screen: the first start opens it, each later one finds it on top (singleTop)
        ActivityController<LoginActivity> opened = Robolectric.buildActivity(LoginActivity.class, logins.get(0)).setup();
        for (Intent later : logins.subList(1, logins.size())) {
            assertEquals(LoginActivity.class.getName(), later.getComponent().getClassName());
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
                    home.getPackageManager().resolveActivity(later, 0).activityInfo.launchMode);
            opened.newIntent(later);
        }
        // another status-9 answer while the log-in screen is open starts no second one
        homeController.newIntent(expired);
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());

        LoginActivity login = opened.get();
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
        assertFalse(Steps.savedPasswordIsDes("CHANGEME", "123456"));

        homeController.pause().resume();
        TextView name = home.findViewById(R.id.tv_user_name);
        ServerRule.await(() -> "测试用户".equals(name.getText().toString()));
    }

    private static int starts(List<Intent> intents, Class<?> screen) {
        int n = 0;
        for (Intent i : intents) {
            n += screen.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        return n;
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
