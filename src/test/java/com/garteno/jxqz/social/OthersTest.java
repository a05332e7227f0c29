/*
 * Two tests of OthersActivity, another user's page (user 2) as seen by user 1. The first reaches
 * post 1 through JumpUtils.smartJump and taps the poster's avatar. It checks that the page fills
 * in both its post card and the profile, and that a friend application lands in the server's
 * friend_applies table. It also checks that the card opens the poster's post list. The second
 * stops the stub server as the activity list opens and waits for the timeout toast. It then
 * restarts the server on the same port with an enrollment seeded and calls onRefresh to show the
 * list loads after the failure.
 */
package com.garteno.jxqz.social;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.OtherInvitationActivity;
import com.garteno.jxqz.activity.OthersActivity;
import com.garteno.jxqz.activity.UserActionListActivity;
import com.garteno.jxqz.utils.JumpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** A poster's home page from a forum post's avatar, with a friend application and the poster's posts. */
@RunWith(RobolectricTestRunner.class)
public class OthersTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void posterHomePageShowsPostsAndTakesAFriendApplication() {
        ServerRule.logIn("13800000000", "123456");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // smartJump with url=bbs&val=1 starts the post screen for post 1; the started intent is
        // then replayed into a built activity.
        JumpUtils.smartJump(home, "1", "url=bbs&val=1", null);
        InvitationDetailActivity post = Robolectric.buildActivity(InvitationDetailActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        TextView title = post.findViewById(R.id.activity_invitation_detail_head_view_title);
        ServerRule.await(() -> "推荐一家好吃的火锅".contentEquals(title.getText()));
        post.findViewById(R.id.activity_invitation_detail_head_view_head_image).performClick();
        Intent open = Shadows.shadowOf(post).getNextStartedActivity();
        // The avatar's intent carries the poster's id as friend_id, 2 here; that extra is also the
        // only one the second test supplies when it opens OthersActivity itself.
        assertEquals("2", open.getStringExtra("friend_id"));
        OthersActivity others = Robolectric.buildActivity(OthersActivity.class, open).setup().get();
        TextView card = others.findViewById(R.id.activity_others_card_title_textView);
        ServerRule.await(() -> "推荐一家好吃的火锅".contentEquals(card.getText()));
        // the profile (Cas/OtherInfo) answers apart from the posts
        TextView nickname = others.findViewById(R.id.activity_others_nickname_textView);
        ServerRule.await(() -> "13900000000".contentEquals(nickname.getText()));
        // 陌生人 is expected because the two users are not friends in the seed data.
        assertEquals("陌生人", ((TextView) others.findViewById(R.id.activity_others_with_textView)).getText().toString());

        others.findViewById(R.id.activity_others_friend_textView).performClick();
        // The dialog's confirm button is found by its 确定 text.
        SocialTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ServerRule.await(() -> SocialTest.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送成功"));
        // from_id 1 is the logged-in user; the first application row from that user must name user
        // 2 as to_id.
        assertEquals("2", State.str(serverRule.server.state().where("friend_applies", "from_id", "1").get(0), "to_id", ""));

        card.performClick();
        OtherInvitationActivity list = Robolectric.buildActivity(OtherInvitationActivity.class,
                Shadows.shadowOf(others).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> {
            SocialTest.layout(list);
            return SocialTest.showsText(list.findViewById(R.id.activity_other_invitation_listView), "迎泽大街的晋味火锅，锅底很香。");
        });
    }

    @Test
    public void activityListLoadsOnPullAfterAFailedRequest() throws Exception {
        ServerRule.logIn("13800000000", "123456");
        Intent open = new Intent().putExtra("friend_id", "2").setClassName("com.garteno.jxqz", OthersActivity.class.getName());
        OthersActivity others = Robolectric.buildActivity(OthersActivity.class, open).setup().get();
        ServerRule.await(() -> "13900000000".contentEquals(((TextView) others.findViewById(R.id.activity_others_nickname_textView)).getText()));
        others.findViewById(R.id.activity_others_activity_title_textView).performClick();
        // The port is kept so the restarted server listens where the app already sends its
        // requests.
        int port = serverRule.server.port();
        serverRule.server.stop(); // the network drops as the list opens
        UserActionListActivity list = Robolectric.buildActivity(UserActionListActivity.class,
                Shadows.shadowOf(others).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> "连接超时".equals(ShadowToast.getTextOfLatestToast()));
        // The new StubServer replaces the rule's server field, so later state() calls in this test
        // reach it. The enrollment signs user 2 up for activity 1, whose title the refreshed list
        // must then show.
        serverRule.server = StubServer.start(port);
        com.google.gson.JsonObject enrolled = new com.google.gson.JsonObject();
        enrolled.addProperty("userid", "2");
        enrolled.addProperty("activity_id", "1");
        serverRule.server.state().insert("enrollments", "enroll_id", enrolled);
        list.onRefresh(); // the user pulls the list down
        SocialTest.awaitShows(list, "亲子农场采摘日");
    }
}
