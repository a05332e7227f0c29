/*
 * Seeds the stub server with a reply by user 2 on post 2 and a friendship from user 1 to user 2.
 * Then, logged in as user 1, it opens the replies, friends' posts and my posts screens directly
 * and polls each until its expected text is laid out. On my posts, the first delete control is
 * tapped, and the server's bbs_posts table must then lack post 2.
 */
package com.garteno.jxqz.social;

import static org.junit.Assert.assertNull;

import android.view.View;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.FriendsInvitationActivity;
import com.garteno.jxqz.activity.MyInvitationActivity;
import com.garteno.jxqz.activity.ReplyMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Friends' posts, my posts (deleted from the list) and the replies to them. Their entry, the "更多" menu of the old chat
 * tab HomeChatFragment, is hosted by no screen, so the screens are started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void friendsPostsRepliesAndMyPostDeleted() {
        // User 2 has answered user 1's post 2.
        com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseString("{\"userid\": \"2\", \"category_type\": \"5\","
                + " \"content_id\": \"2\", \"content\": \"可以去绿色农场采摘，孩子很喜欢。\", \"ctime\": 1704190000}").getAsJsonObject();
        // The seed rows go in before logIn and before any screen is built, so the first load of
        // each list already sees them.
        serverRule.server.state().insert("comments", "comment_id", reply);
        serverRule.server.state().table("friends").add(com.google.gson.JsonParser.parseString(
                "{\"userid\": \"1\", \"friend_id\": \"2\"}").getAsJsonObject());
        ServerRule.logIn("13800000000", "123456");
        ReplyMessageActivity replies = Robolectric.buildActivity(ReplyMessageActivity.class).setup().get();
        // SocialTest.layout runs inside each poll, because rows that arrive after setup have no
        // views until the window is laid out again.
        ServerRule.await(() -> {
            SocialTest.layout(replies);
            return SocialTest.showsText(replies.findViewById(R.id.activity_reply_message_listView), "可以去绿色农场采摘，孩子很喜欢。");
        });

        FriendsInvitationActivity friends = Robolectric.buildActivity(FriendsInvitationActivity.class).setup().get();
        ServerRule.await(() -> {
            SocialTest.layout(friends);
            return SocialTest.showsText(friends.findViewById(R.id.activity_friends_invitation_listView), "推荐一家好吃的火锅");
        });

        MyInvitationActivity mine = Robolectric.buildActivity(MyInvitationActivity.class).setup().get();
        View list = mine.findViewById(R.id.activity_my_invitation_listView);
        ServerRule.await(() -> {
            SocialTest.layout(mine);
            return SocialTest.showsText(list, "周末带娃去哪儿");
        });
        java.util.ArrayList<View> delete = new java.util.ArrayList<>();
        // The delete controls are matched by content description, not by shown text, hence
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION. get(0) takes the first match, which the final
        // assertion expects to be the row of post 2.
        list.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        delete.get(0).performClick();
        ServerRule.await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(serverRule.server.state().find("bbs_posts", "content_id", "2"));
    }
}
