/*
 * Covers the app's social screens against the stub server, each test logging in as user 1 and
 * driving real activities built with Robolectric. The static helpers are also used by the other
 * social tests. fromMineTab and mineTool open the home screen's Mine tab and tap an entry.
 * fromMineTool adds a check of the started screen. findText, showsText, layout and awaitShows find
 * text in laid-out views. Screens are chained by building each one from the intent its predecessor
 * started, and outcomes are checked both on screen and in the server's state tables.
 */
package com.garteno.jxqz.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.InformationParticularsAllActivity;
import com.garteno.jxqz.activity.ActivityDetailsActivity;
import com.garteno.jxqz.activity.ActiveHistoryActivity;
import com.garteno.jxqz.activity.AddCommunityActivity;
import com.garteno.jxqz.activity.CommentPostActivity;
import com.garteno.jxqz.activity.EnrollActivity;
import com.garteno.jxqz.activity.CommunitychatActivity;
import com.garteno.jxqz.activity.PostActivity;
import com.garteno.jxqz.activity.TaskActivity;
import com.garteno.jxqz.activity.InformationCenterActivity;
import com.garteno.jxqz.activity.InvitationDetailActivity;
import com.garteno.jxqz.activity.ReplyActivity;
import com.garteno.jxqz.activity.MessageActivity;
import com.garteno.jxqz.utils.JumpUtils;
import com.garteno.jxqz.activity.MessageListActivity;
import com.garteno.jxqz.activity.MyCollectActivity;
import com.garteno.jxqz.activity.MyCommentActivity;
import com.garteno.jxqz.activity.MyCommunityActivity;
import com.garteno.jxqz.activity.MyFriendsApplyAddActivity;
import com.garteno.jxqz.utils.MoorWebCenter;
import com.garteno.jxqz.activity.NewHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Social jobs: messages, favourites, comments, news and the forum, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Opens the Mine tab of the main screen and taps the view with the id; returns the screen it starts. */
    static <T extends Activity> T fromMineTab(int viewId, Class<T> screen) {
        // Each call builds a new home screen, so two calls in one test work on two separate home
        // screens.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        // The Mine tab's views may appear only after the tap and a load, so the id is polled for
        // before it is clicked.
        ServerRule.await(() -> home.findViewById(viewId) != null);
        home.findViewById(viewId).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        // Checking the component name first gives a plain failure if the tap opens a different
        // screen than the caller asked for.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Opens the Mine tab and taps its tool with the id (the tools are listed in id order). */
    static Intent mineTool(int id) {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        // Waiting for more than id items means position id exists in the adapter; id 5, for
        // example, needs at least 6 tools.
        ServerRule.await(() -> home.findViewById(R.id.rv_tools) != null
                && ((RecyclerView) home.findViewById(R.id.rv_tools)).getAdapter().getItemCount() > id);
        RecyclerView tools = home.findViewById(R.id.rv_tools);
        // The list is measured and laid out by hand at 720x4000, so that tools beyond a normal
        // screen height also get child views. getChildAt(id) then assumes children line up with
        // adapter positions from 0.
        tools.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 720, 4000);
        tools.getChildAt(id).findViewById(R.id.content).performClick();
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    /** Opens the Mine tab's tool with the id, checks it starts the screen, and builds that screen. */
    static <T extends Activity> T fromMineTool(int id, Class<T> screen) {
        Intent open = mineTool(id);
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    /**
     * Depth-first search from v for the first TextView whose whole text equals text. It uses
     * contentEquals, an exact match, unlike Ui.withText, which matches text that only contains the
     * string. Buttons match too, being TextViews. Children are tried in index order and the first
     * hit wins. It returns null when nothing matches, including when v is neither a matching
     * TextView nor a ViewGroup.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Visibility is not checked, so a hidden view holding the text still counts.
     */
    static boolean showsText(View v, String text) {
        return findText(v, text) != null;
    }

    /** Lays the screen out until it shows text. */
    static void awaitShows(Activity a, String text) {
        // Layout is redone on every poll, because views added after a load stay without rows until
        // the window is measured again.
        ServerRule.await(() -> {
            layout(a);
            return showsText(a.getWindow().getDecorView(), text);
        });
    }

    /**
     * A measure and layout pass on a fixed 720x1280 window makes adapter-backed lists create their
     * row views, so findText can reach them.
     */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    @Test
    public void messagesByTypeOpenAndChatsCanBeDeleted() {
        ServerRule.logIn("13800000000", "123456");
        MessageActivity messages = fromMineTab(R.id.tv_mine_msg, MessageActivity.class);
        RecyclerView types = messages.findViewById(R.id.rv_news);
        // Five message types are expected. After layout, child 0 is the first type, and its list
        // must open with type "0".
        ServerRule.await(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 5);
        layout(messages);
        types.getChildAt(0).findViewById(R.id.rl_message).performClick();
        Intent list = Shadows.shadowOf(messages).getNextStartedActivity();
        assertEquals("0", list.getStringExtra("type"));

        MessageListActivity orders = Robolectric.buildActivity(MessageListActivity.class, list).setup().get();
        RecyclerView rows = orders.findViewById(R.id.rv_message_list);
        // The order list holds exactly one message, whose text is checked after layout.
        ServerRule.await(() -> rows.getAdapter().getItemCount() == 1);
        layout(orders);
        assertTrue(showsText(rows, "您的订单JX202401010001尚未支付。"));

        Intent chats = new Intent().putExtra("type", "4").putExtra("name", "私信");
        // The private-letter list (type 4) is opened with its own intent; the order screen only
        // serves as the Context for setClass.
        MessageListActivity letters = Robolectric.buildActivity(MessageListActivity.class, chats.setClass(orders, MessageListActivity.class)).setup().get();
        RecyclerView chatRows = letters.findViewById(R.id.rv_message_list);
        ServerRule.await(() -> chatRows.getAdapter().getItemCount() == 1);
        layout(letters);
        // The single row's time view is the tap target, and the dialog's positive button confirms
        // the delete.
        chatRows.getChildAt(0).findViewById(R.id.tv_message_list_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The adapter must be empty on screen, and no message of type_id 4 may remain for user 1
        // on the server.
        assertEquals(0, chatRows.getAdapter().getItemCount());
        for (com.google.gson.JsonObject m : serverRule.server.state().where("messages", "userid", "1")) {
            assertTrue(!"4".equals(State.str(m, "type_id", "")));
        }
    }

    @Test
    public void favouriteGoodsShowFromMineTab() {
        ServerRule.logIn("13800000000", "123456");
        MyCollectActivity collect = fromMineTab(R.id.tv_mine_collect, MyCollectActivity.class);
        collect.findViewById(R.id.activity_my_collect_commodity).performClick();
        // The commodity tab is chosen first, so the favourite goods list is the one that must
        // show.
        awaitShows(collect, "双人火锅套餐");
    }

    @Test
    public void myForumCommentIsListedAndDeleted() {
        ServerRule.logIn("13800000000", "123456");
        // Tool 5 of the Mine tab must open the comment screen; the chat radio button then switches
        // it to forum comments.
        MyCommentActivity comments = fromMineTool(5, MyCommentActivity.class);
        comments.findViewById(R.id.activity_my_comment_chat_radioButton).performClick();
        View root = comments.getWindow().getDecorView();
        awaitShows(comments, "确实不错，上周刚去过。");
        // Climbs from the text's parent until a view contains the delete icon, taking that view as
        // the row; this holds however deep the text sits inside the row layout.
        View row = (View) findText(root, "确实不错，上周刚去过。").getParent();
        while (row.findViewById(R.id.iv_chat_delete) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_chat_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_count_input_sure).performClick();
        ServerRule.await(() -> showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "成功删除评论"));
        // Two comments on content 1 must remain after the delete.
        assertEquals(2, serverRule.server.state().where("comments", "content_id", "1").size());
    }

    @Test
    public void myCommunitiesNameTheCommunity() {
        ServerRule.logIn("13800000000", "123456");
        MyCommunityActivity mine = fromMineTool(2, MyCommunityActivity.class);
        awaitShows(mine, "晋阳花园社区");
        findText(mine.getWindow().getDecorView(), "晋阳花园社区").performClick();
        // The tap must pass the community's store_id, 101 in the seed data.
        assertEquals("101", Shadows.shadowOf(mine).getNextStartedActivity().getStringExtra("store_id"));
    }

    @Test
    public void joinedCommunityIsMarkedAndListedOnReturn() {
        ServerRule.logIn("13800000000", "123456");
        // The controller is kept, not just the activity, so the same screen can be paused and
        // resumed later as if the user came back to it.
        ActivityController<MyCommunityActivity> mine = Robolectric.buildActivity(MyCommunityActivity.class, mineTool(2)).setup();
        mine.get().findViewById(R.id.head_add_community).performClick();
        AddCommunityActivity add = Robolectric.buildActivity(AddCommunityActivity.class, Shadows.shadowOf(mine.get()).getNextStartedActivity()).setup().get();
        awaitShows(add, "汾河湾社区");
        TextView join = (TextView) findText(add.getWindow().getDecorView(), "添加");
        join.performClick();
        // The button text turning to 已添加 marks the join as done before the return is replayed.
        ServerRule.await(() -> "已添加".contentEquals(join.getText()));
        // pause then resume replays the return to MyCommunityActivity; the joined community must
        // show without building a new screen.
        mine.pause().resume();
        awaitShows(mine.get(), "汾河湾社区");
    }

    @Test
    public void deletedSeedCommunityStaysGone() {
        ServerRule.logIn("13800000000", "123456");
        MyCommunityActivity mine = fromMineTool(2, MyCommunityActivity.class);
        awaitShows(mine, "晋阳花园社区");
        // A long press on the community opens the delete confirm dialog.
        findText(mine.getWindow().getDecorView(), "晋阳花园社区").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_count_input_sure).performClick();
        awaitShows(mine, "我加入的社区（0）");
        // A freshly built screen must also show zero, so the deletion has to hold on the server
        // and not only in the first screen's list.
        MyCommunityActivity again = fromMineTool(2, MyCommunityActivity.class);
        awaitShows(again, "我加入的社区（0）");
    }

    @Test
    public void customerServiceOpensTheWebChat() {
        ServerRule.logIn("13800000000", "123456");
        Intent open = mineTool(10);
        assertEquals(MoorWebCenter.class.getName(), open.getComponent().getClassName());
        MoorWebCenter chat = Robolectric.buildActivity(MoorWebCenter.class, open).setup().get();
        WebView web = chat.findViewById(R.id.web_view);
        // The web view's last URL must be the web chat page and must carry the logged-in phone
        // number as clientId.
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().startsWith("https://webchat.7moor.com/wapchat.html?"));
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().contains("clientId=13800000000"));
    }

    @Test
    public void newsFromTheHomeFlipperCanBeLikedCollectedAndCommented() {
        ServerRule.logIn("13800000000", "123456");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ServerRule.await(() -> home.findViewById(R.id.vf_news) != null
                && ((ViewGroup) home.findViewById(R.id.vf_news)).getChildCount() > 0);
        ((ViewGroup) home.findViewById(R.id.vf_news)).getChildAt(0).findViewById(R.id.tv_news).performClick();
        // The first flipper child's news text was tapped. Its intent names the article by
        // content_id, which is used to read the expected title from the server.
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(InformationParticularsAllActivity.class.getName(), open.getComponent().getClassName());
        String id = open.getStringExtra("content_id");

        InformationParticularsAllActivity news = Robolectric.buildActivity(InformationParticularsAllActivity.class, open).setup().get();
        TextView title = news.findViewById(R.id.activity_information_particulars_information_title);
        String expected = State.str(serverRule.server.state().find("articles", "content_id", id), "title", "");
        ServerRule.await(() -> expected.contentEquals(title.getText()));

        news.findViewById(R.id.activity_information_particulars_like).performClick();
        // A like must add exactly one agrees row for this content.
        ServerRule.await(() -> serverRule.server.state().where("agrees", "content_id", id).size() == 1);
        news.findViewById(R.id.activity_information_particulars_collect).performClick();
        ServerRule.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        news.findViewById(R.id.item_activity_information_particulars_comment_replay_num).performClick();
        news.findViewById(R.id.activity_information_particulars_all_button).performClick();
        // An empty comment is refused with 请填写内容 before the text is filled in.
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        ((TextView) news.findViewById(R.id.activity_information_particulars_all_editText)).setText("写得好");
        news.findViewById(R.id.activity_information_particulars_all_button).performClick();
        // Four comments in total means one was added; get(3) is read as the new one, on the
        // assumption that it sits last in the table.
        ServerRule.await(() -> serverRule.server.state().table("comments").size() == 4);
        assertEquals("写得好", State.str(serverRule.server.state().table("comments").get(3), "content", ""));
        awaitShows(news, "写得好");
    }

    @Test
    public void forumPostFromALinkCanBeLikedAndCommented() {
        ServerRule.logIn("13800000000", "123456");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        JumpUtils.smartJump(home, "1", "url=bbs&val=1", null);
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        InvitationDetailActivity post = Robolectric.buildActivity(InvitationDetailActivity.class, open).setup().get();
        TextView title = post.findViewById(R.id.activity_invitation_detail_head_view_title);
        ServerRule.await(() -> "推荐一家好吃的火锅".contentEquals(title.getText()));
        awaitShows(post, "确实不错，上周刚去过。");
        post.findViewById(R.id.activity_invitation_detail_head_view_praise).performClick();
        // The praise is counted through the agrees row for content 1.
        ServerRule.await(() -> serverRule.server.state().where("agrees", "content_id", "1").size() == 1);

        post.findViewById(R.id.activity_invitation_detail_head_view_evaluate).performClick();
        Intent write = Shadows.shadowOf(post).getNextStartedActivity();
        CommentPostActivity comment = Robolectric.buildActivity(CommentPostActivity.class, write).setup().get();
        comment.findViewById(R.id.tv_sure_comment).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((TextView) comment.findViewById(R.id.et_content)).setText("下次一起去");
        comment.findViewById(R.id.tv_sure_comment).performClick();
        // peekNextStartedActivity is polled so that the intent is not consumed before the next
        // line checks which screen it opens.
        ServerRule.await(() -> Shadows.shadowOf(comment).peekNextStartedActivity() != null);
        assertEquals(InvitationDetailActivity.class.getName(), Shadows.shadowOf(comment).getNextStartedActivity().getComponent().getClassName());
        // Two forum comments on post 1: the one shown earlier and the one just written.
        assertEquals(2, forumCommentsOn("1"));
    }

    /**
     * Counts comments on the post whose category_type is 5, so comments on other content kinds
     * that share the same content_id are left out. Rows on post "1" with category_type 1 and 5
     * give a count of 1.
     */
    private int forumCommentsOn(String post) {
        int n = 0;
        for (com.google.gson.JsonObject c : serverRule.server.state().where("comments", "content_id", post)) {
            n += "5".equals(State.str(c, "category_type", "")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void postIsPublishedFromACommunityForum() {
        ServerRule.logIn("13800000000", "123456");
        Intent forumIntent = new Intent().putExtra("title", "美食分享").putExtra("id", "2");
        CommunitychatActivity forum = Robolectric.buildActivity(CommunitychatActivity.class,
                forumIntent.setClassName("com.garteno.jxqz", CommunitychatActivity.class.getName())).setup().get();
        awaitShows(forum, "推荐一家好吃的火锅");
        forum.findViewById(R.id.iv_release_post).performClick();
        PostActivity post = Robolectric.buildActivity(PostActivity.class, Shadows.shadowOf(forum).getNextStartedActivity()).setup().get();
        post.findViewById(R.id.head_commit).performClick();
        // A post with no title is refused with 请输入标题, shown in a dialog rather than a toast.
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请输入标题"));
        ((TextView) post.findViewById(R.id.activity_post_title_editText)).setText("新开的面馆");
        ((TextView) post.findViewById(R.id.activity_post_content_editText)).setText("刀削面很地道。");
        post.findViewById(R.id.head_commit).performClick();
        // A third bbs_posts row is the new post. It must carry the forum id 2 from the intent as
        // its category_id and the typed text as body.
        ServerRule.await(() -> serverRule.server.state().table("bbs_posts").size() == 3);
        com.google.gson.JsonObject added = serverRule.server.state().table("bbs_posts").get(2);
        assertEquals("2", State.str(added, "category_id", ""));
        assertEquals("刀削面很地道。", State.str(added, "body", ""));

        // from the category list (tag 聊吧列表, as the task screen opens it) with no category chosen
        PostActivity listed = Robolectric.buildActivity(PostActivity.class, new Intent().putExtra("tag", "聊吧列表")).setup().get();
        ViewGroup programs = listed.findViewById(R.id.activity_post_programs_layout);
        // The four sections are loaded before committing, so 请选择版块 comes from a loaded list with
        // no section chosen.
        ServerRule.await(() -> programs.getChildCount() == 4);
        listed.findViewById(R.id.head_commit).performClick();
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请选择版块"));

        // from the task screen: the forum task (task action 9) opens the post screen on its section 吃喝玩乐
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        ViewGroup groups = tasks.findViewById(R.id.ll_list);
        ServerRule.await(() -> groups.getChildCount() == 2);
        // Child 2 of the second group's tasks is the forum task, claimed and then opened by two
        // taps with the claim toast awaited between them.
        View flag = ((ViewGroup) groups.getChildAt(1).findViewById(R.id.ll_add_task)).getChildAt(2).findViewById(R.id.iv_flag);
        flag.performClick();
        ServerRule.await(() -> ShadowToast.showedToast("任务领取成功"));
        flag.performClick();
        PostActivity fromTask = Robolectric.buildActivity(PostActivity.class, Shadows.shadowOf(tasks).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> ((ViewGroup) fromTask.findViewById(R.id.activity_post_programs_layout)).getChildCount() == 4);
        ((TextView) fromTask.findViewById(R.id.activity_post_title_editText)).setText("周末去哪儿吃");
        ((TextView) fromTask.findViewById(R.id.activity_post_content_editText)).setText("求推荐农家乐。");
        fromTask.findViewById(R.id.head_commit).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发帖成功"));
        // The post made from the task must land in section 4 without the user choosing one.
        assertEquals("4", State.str(serverRule.server.state().find("bbs_posts", "title", "周末去哪儿吃"), "category_id", ""));
    }

    @Test
    public void privateLetterIsReadAndAnswered() {
        ServerRule.logIn("13800000000", "123456");
        Intent chats = new Intent().putExtra("type", "4").putExtra("name", "私信");
        MessageListActivity letters = Robolectric.buildActivity(MessageListActivity.class,
                chats.setClassName("com.garteno.jxqz", MessageListActivity.class.getName())).setup().get();
        RecyclerView rows = letters.findViewById(R.id.rv_message_list);
        ServerRule.await(() -> rows.getAdapter().getItemCount() == 1);
        layout(letters);
        // Tapping the letter's content opens the conversation screen, which must show the letter's
        // text.
        rows.getChildAt(0).findViewById(R.id.tv_message_list_content).performClick();
        Intent open = Shadows.shadowOf(letters).getNextStartedActivity();
        InformationCenterActivity talk = Robolectric.buildActivity(InformationCenterActivity.class, open).setup().get();
        awaitShows(talk, "你好，周末一起去农场吗？");

        // The header view with this id starts the reply screen for the conversation.
        talk.findViewById(R.id.activity_shopping_car_head_clear).performClick();
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, Shadows.shadowOf(talk).getNextStartedActivity()).setup().get();
        ((TextView) reply.findViewById(R.id.activity_reply_input_editText)).setText("好啊，周六见");
        reply.findViewById(R.id.activity_reply_commit_textView).performClick();
        // A second letters row is the reply, and it must go to user 2 with the typed text.
        ServerRule.await(() -> serverRule.server.state().table("letters").size() == 2);
        com.google.gson.JsonObject sent = serverRule.server.state().table("letters").get(1);
        assertEquals("2", State.str(sent, "to_id", ""));
        assertEquals("好啊，周六见", State.str(sent, "content", ""));
    }

    @Test
    public void privateLetterIsSentAgainAfterAFailedSend() throws Exception {
        ServerRule.logIn("13800000000", "123456");
        Intent open = new Intent().putExtra("toId", "2").setClassName("com.garteno.jxqz", ReplyActivity.class.getName());
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, open).setup().get();
        ((TextView) reply.findViewById(R.id.activity_reply_input_editText)).setText("好啊，周六见");
        int port = serverRule.server.port();
        // The server is stopped before the tap, so the send fails with the network toast.
        serverRule.server.stop(); // the network drops as the letter is sent
        reply.findViewById(R.id.activity_reply_commit_textView).performClick();
        ServerRule.await(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The new server listens on the same port. logIn is repeated against it before the retry,
        // and the text still in the field is sent by tapping again.
        serverRule.server = stubserver.StubServer.start(port);
        ServerRule.logIn("13800000000", "123456");
        reply.findViewById(R.id.activity_reply_commit_textView).performClick();
        // Exactly one letter is added to the seeded one, by the retried send.
        ServerRule.await(() -> serverRule.server.state().table("letters").size() == 2);
    }

    @Test
    public void signUpForAnActivityFromALink() {
        ServerRule.logIn("13800000000", "123456");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // url=activity&val=1 opens the details of activity 1.
        JumpUtils.smartJump(home, "1", "url=activity&val=1", null);
        ActivityDetailsActivity details = Robolectric.buildActivity(ActivityDetailsActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        TextView title = details.findViewById(R.id.activity_activity_details_activityTitle_textView);
        ServerRule.await(() -> "亲子农场采摘日".contentEquals(title.getText()));
        details.findViewById(R.id.activity_activity_details_activityApply_textView).performClick();
        EnrollActivity enroll = Robolectric.buildActivity(EnrollActivity.class,
                Shadows.shadowOf(details).getNextStartedActivity()).setup().get();
        ((TextView) enroll.findViewById(R.id.activity_enroll_nickname_editText)).setText("张三");
        ((TextView) enroll.findViewById(R.id.activity_enroll_phone_editText)).setText("13800000000");
        enroll.findViewById(R.id.activity_enroll_commit_textView).performClick();
        // A single enrollments row holding the entered name shows the form was sent.
        ServerRule.await(() -> serverRule.server.state().table("enrollments").size() == 1);
        assertEquals("张三", State.str(serverRule.server.state().table("enrollments").get(0), "name", ""));
    }

    @Test
    public void activityNoticesLoadTheNextPageInPlace() {
        // i from 2 to 12 adds 11 notices for activity 1, their ctime values one apart, so the
        // history has more than one page.
        for (int i = 2; i <= 12; i++) {
            serverRule.server.state().table("activity_notices").add(com.google.gson.JsonParser.parseString(
                    "{\"activity_id\": \"1\", \"content\": \"公告" + i + "\", \"ctime\": " + (1704326400 + i) + "}").getAsJsonObject());
        }
        ServerRule.logIn("13800000000", "123456");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        JumpUtils.smartJump(home, "1", "url=activity&val=1", null);
        ActivityDetailsActivity details = Robolectric.buildActivity(ActivityDetailsActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> "亲子农场采摘日".contentEquals(((TextView) details.findViewById(R.id.activity_activity_details_activityTitle_textView)).getText()));
        details.findViewById(R.id.tv_history_active).performClick();
        ActiveHistoryActivity history = Robolectric.buildActivity(ActiveHistoryActivity.class,
                Shadows.shadowOf(details).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.fragment_mum_baby_listView);
        // The first page holds 11 rows.
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        // The list is scrolled to row 6 before loading more, so the check after loading can tell
        // whether the list jumped back.
        list.setSelection(6);
        ServerRule.await(() -> list.getFirstVisiblePosition() == 6);
        history.loadMore();
        // loadMore must bring the count to 13 in the same adapter.
        ServerRule.await(() -> list.getAdapter().getCount() == 13);
        // the rows already shown stay where they are; the next page is added below them
        assertEquals(6, list.getFirstVisiblePosition());
    }

    @Test
    public void friendApplicationIsAcceptedFromMineTab() {
        ServerRule.logIn("13800000000", "123456");
        MyFriendsApplyAddActivity friends = fromMineTab(R.id.iv_mine_friends, MyFriendsApplyAddActivity.class);
        ListView list = friends.findViewById(R.id.activity_my_friends_apply_add_listView);
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 1 is rendered through getView instead of laying out the list; its info text must
        // begin with the applicant's phone number.
        View apply = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) apply.findViewById(R.id.item_my_friends_apply_for_add_person_information)).getText().toString().startsWith("13900000000"));
        apply.findViewById(R.id.item_my_friends_apply_for_add_sure_button).performClick();
        ServerRule.await(() -> "添加好友成功".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting must add a second friends row and set the application's status to 1.
        assertEquals(2, serverRule.server.state().table("friends").size());
        assertEquals("1", State.str(serverRule.server.state().table("friend_applies").get(0), "status", ""));
    }

    @Test
    public void friendApplicationIsIgnoredFromMineTab() {
        ServerRule.logIn("13800000000", "123456");
        MyFriendsApplyAddActivity friends = fromMineTab(R.id.iv_mine_friends, MyFriendsApplyAddActivity.class);
        ListView list = friends.findViewById(R.id.activity_my_friends_apply_add_listView);
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_my_friends_apply_for_add_ignore_button).performClick();
        ServerRule.await(() -> "已忽略".equals(ShadowToast.getTextOfLatestToast()));
        // Ignoring drops the application from the list and sets its status to 2 on the server.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2", State.str(serverRule.server.state().table("friend_applies").get(0), "status", ""));
    }
}
