/*
 * Logs in user 1, opens the Mine tab and waits until the name sent by the server appears. It then
 * reads the collect count and the points from the same tab. The member card starts a web screen
 * whose url ends with the article path. The sign-in icon starts SignActivity, raises the server's
 * points from 120 to 125, and sets the label to one day signed.
 */
package com.garteno.jxqz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.SignActivity;
import com.garteno.jxqz.web.MyWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Mine tab shows the profile and counts from the server, opens the member centre page, and signs in for the day. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void mineTabShowsProfileCountsAndSignsIn() {
        ServerRule.logIn("13800000000", "123456");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        // Idling runs the tab's fragment transaction so its views exist before they are read.
        ShadowLooper.idleMainLooper();
        TextView name = home.findViewById(R.id.tv_user_name);
        ServerRule.await(() -> "测试用户".equals(name.getText().toString()));
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_mine_collect)).getText().toString());
        assertEquals("120", ((TextView) home.findViewById(R.id.tv_mine_score_num)).getText().toString());

        home.findViewById(R.id.cl_vip).performClick();
        Intent vip = Steps.next(home);
        assertEquals(MyWebViewActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue(vip.getStringExtra("url").endsWith("/article/90.html"));

        home.findViewById(R.id.iv_sign).performClick();
        assertEquals(SignActivity.class.getName(), Steps.next(home).getComponent().getClassName());
        // The server row is read right after the click; its points were 120, the value the tab
        // showed earlier.
        assertEquals(125, serverRule.server.state().user("1").get("points").getAsInt());
        assertEquals("已签到1天", ((TextView) home.findViewById(R.id.tv_sign)).getText().toString());
    }
}
