/*
 * Two tests of the news screen InformationActivity against the stub server. The first reaches it
 * through the home page's more-news link. It checks the two default tabs and an article on each,
 * then adds a recommended channel in the popup chooser, and waits until the server holds the
 * user's channel list and the tab count rises to three. The second seeds mutual friendships and a
 * comment by user 2 on article 2. It opens FriendsCommentActivity from the news header and sends
 * an answer that must be stored against the same content id.
 */
package com.garteno.jxqz.social;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.FriendsCommentActivity;
import com.garteno.jxqz.activity.InformationActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The news channels (更多资讯 on the home page) list each channel's articles, and a user picks channels. */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void channelsListArticlesAndAChosenChannelIsSaved() {
        ServerRule.logIn("13800000000", "123456");
        // IS_BARRIER_FREE is a static on the application class. It is set only while home is built
        // and the link is tapped, and the finally block clears it even if the wait times out, so
        // later tests in the same process run with it false.
        JxqzApplication.IS_BARRIER_FREE = true;
        Intent open;
        try {
            NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
            ServerRule.await(() -> home.findViewById(R.id.tv_news_more) != null);
            home.findViewById(R.id.tv_news_more).performClick();
            // The started intent is captured inside the try, so the news screen itself is built
            // after the flag has been cleared.
            open = Shadows.shadowOf(home).getNextStartedActivity();
        } finally {
            JxqzApplication.IS_BARRIER_FREE = false;
        }
        InformationActivity news = Robolectric.buildActivity(InformationActivity.class, open).setup().get();
        TabLayout tabs = news.findViewById(R.id.fragment_information_tabLayout);
        // A user who never chose gets the default channels 推荐 and 本地; 推荐 lists the articles of channel 1.
        ServerRule.await(() -> tabs.getTabCount() == 2);
        SocialTest.awaitShows(news, "本周末影院观影优惠活动开启");
        ((ViewPager) news.findViewById(R.id.fragment_information_viewPager)).setCurrentItem(1);
        // awaitShows lays the window out again on each poll, so the list on page 1, shown after
        // setCurrentItem(1), can be found.
        SocialTest.awaitShows(news, "太原市区新开通三条公交线路");

        // + opens the chooser; tapping the recommended 美食 adds it, closing saves "1,2,3" and reloads the tabs.
        news.findViewById(R.id.fragment_information_add_imageView).performClick();
        // The chooser is a PopupWindow rather than a dialog, so it is fetched from the
        // application's shadow.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView recommended = popup.getContentView().findViewById(R.id.activity_channel_choose_recommendChannel_gridView);
        // Exactly two recommended channels are offered; the tap below takes item 0.
        assertEquals(2, recommended.getAdapter().getCount());
        recommended.performItemClick(null, 0, 0);
        // The fork icon closes the chooser, and that is when the choice is saved. "1,2,3" is
        // expected under user 1, and the tab count is only checked after that row arrives.
        popup.getContentView().findViewById(R.id.activity_channel_choose_fork_imageView).performClick();
        ServerRule.await(() -> "1,2,3".equals(State.str(
                serverRule.server.state().find("user_categories", "userid", "1"), "category_ids", "")));
        ServerRule.await(() -> tabs.getTabCount() == 3);
    }

    @Test
    public void friendsCommentsOnArticlesAreListedAndAnswered() {
        ServerRule.logIn("13800000000", "123456");
        State st = serverRule.server.state();
        // Friendship rows go both ways, 1 to 2 and 2 to 1.
        for (String[] pair : new String[][]{{"1", "2"}, {"2", "1"}}) {
            JsonObject f = new JsonObject();
            f.addProperty("userid", pair[0]);
            f.addProperty("friend_id", pair[1]);
            st.table("friends").add(f);
        }
        JsonObject c = new JsonObject();
        c.addProperty("userid", "2");
        c.addProperty("category_type", "1");
        c.addProperty("content_id", "2");
        c.addProperty("content", "周末一起去看电影");
        c.addProperty("ctime", 1704200000);
        // category_type 1 with content_id 2 ties the comment to article 2, so the friends' comment
        // list is expected to show that article's title beside it.
        st.insert("comments", "comment_id", c);

        InformationActivity news = Robolectric.buildActivity(InformationActivity.class,
                new Intent().putExtra("进入渠道", "首页")).setup().get();
        news.findViewById(R.id.head_commit).performClick();
        FriendsCommentActivity comments = Robolectric.buildActivity(FriendsCommentActivity.class,
                Shadows.shadowOf(news).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> {
            SocialTest.layout(comments);
            return SocialTest.showsText(comments.getWindow().getDecorView(), "周末一起去看电影")
                    && SocialTest.showsText(comments.getWindow().getDecorView(), "本周末影院观影优惠活动开启");
        });

        // Child 0 exists only because the poll above laid the list out.
        View row = ((ListView) comments.findViewById(R.id.activity_friends_comment_listView)).getChildAt(0);
        // the answer box shows at first: the first tap on the row's comment icon closes it, the second opens it for the row
        row.findViewById(R.id.item_other_comment_comment_imageView).performClick();
        row.findViewById(R.id.item_other_comment_comment_imageView).performClick();
        ((EditText) comments.findViewById(R.id.activity_friends_comment_comment_editText)).setText("好啊，一起去");
        comments.findViewById(R.id.activity_friends_comment_send_comment_button).performClick();
        ServerRule.await(() -> "发送成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The answer must be stored with content_id 2, the article the friend commented on.
        assertEquals("2", State.str(st.find("comments", "content", "好啊，一起去"), "content_id", ""));
    }
}
