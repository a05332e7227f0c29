/*
 * Drives the community screens against the stub server. It covers the user's community list, a
 * community page with its notices, articles and a forum post, community search and distance,
 * repair requests and ratings, property-fee payment and its record list, and the surveillance
 * player. Screens are chained through the Intents each one starts, read from Robolectric shadows,
 * and asynchronous loads are awaited with ServerRule.await. Helpers from CreditTest (screen,
 * texts) and FoodTest (row) gather visible text and fetch RecyclerView rows. Some tests also edit
 * server state directly, adding articles or trade rows, to set up cases the seed data lacks.
 */
package com.garteno.jxqz.credit;

import static com.garteno.jxqz.credit.CreditTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.AddCommunityActivity;
import com.garteno.jxqz.activity.CommunityDetailsActivity;
import com.garteno.jxqz.activity.CommunitychatActivity;
import com.garteno.jxqz.activity.HistoryMessageActivity;
import com.garteno.jxqz.activity.MyCommunityActivity;
import com.garteno.jxqz.activity.MyRepairActivity;
import com.garteno.jxqz.activity.MyRepairCommentActivity;
import com.garteno.jxqz.activity.PostActivity;
import com.garteno.jxqz.activity.RepairApplyActivity;
import com.garteno.jxqz.activity.SimplePeopleNewActivity;
import com.garteno.jxqz.activity.RepairCommentActivity;
import com.garteno.jxqz.data.AListData;
import com.garteno.jxqz.data.MyRepairInfoData;
import com.garteno.jxqz.module.community.detail.CommunityDetailActivity;
import com.garteno.jxqz.module.community.payment.PaymentLifeActivity;
import com.garteno.jxqz.module.community.play.PlayActivity;
import com.garteno.jxqz.module.community.record.CommunityPaymentRecordActivity;
import com.garteno.jxqz.module.community.repair.CommunityRepairActivity;
import com.garteno.jxqz.view.GridPasswordView;
import com.ezvizuikit.open.EZUIPlayer;
import com.google.gson.JsonObject;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/** Communities: my communities, the community page and notices, repairs, property fees, surveillance. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void myCommunitiesOpenTheCommunityPageNoticesAndSearch() {
        ServerRule.logIn("13800000000", "123456");
        MyCommunityActivity mine = Robolectric.buildActivity(MyCommunityActivity.class).setup().get();
        RecyclerView grid = mine.findViewById(R.id.activity_my_community_recyclerView);
        // The grid lists the logged-in user's two communities. Row 1 is community 101, which the
        // click passes on as store_id.
        ServerRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        FoodTest.row(grid, 1).performClick();
        Intent next = Shadows.shadowOf(mine).getNextStartedActivity();
        assertEquals("101", next.getStringExtra("store_id"));

        CommunityDetailsActivity page = Robolectric.buildActivity(CommunityDetailsActivity.class, next).setup().get();
        // The community name and the notice come from separate loads, so both are awaited before
        // the activity line is asserted.
        ServerRule.await(() -> screen(page).contains("晋阳花园社区") && screen(page).contains("本周六上午9点小区停水检修，请提前储水。"));
        assertTrue(screen(page).contains("社区冬季健步走活动"));
        page.findViewById(R.id.activity_community_details_messageHistory_textView).performClick();
        HistoryMessageActivity history = Robolectric.buildActivity(HistoryMessageActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> screen(history).contains("物业费缴费通知：请于月底前缴清本年度物业费。"));
        page.findViewById(R.id.tv_simple_new).performClick();
        SimplePeopleNewActivity articles = Robolectric.buildActivity(SimplePeopleNewActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> screen(articles).contains("垃圾分类小知识"));
        // 聊一聊 -> 发帖: the post goes to the community's forum and is listed there.
        page.findViewById(R.id.activity_community_details_chatCommunity_textView).performClick();
        CommunitychatActivity forum = Robolectric.buildActivity(CommunitychatActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        forum.findViewById(R.id.iv_release_post).performClick();
        PostActivity post = Robolectric.buildActivity(PostActivity.class, Shadows.shadowOf(forum).getNextStartedActivity()).setup().get();
        ((TextView) post.findViewById(R.id.activity_post_title_editText)).setText("健身器材坏了");
        ((TextView) post.findViewById(R.id.activity_post_content_editText)).setText("3号楼前的单杠松了。");
        // head_commit sends the post. Success is shown in a dialog, which is found by its text.
        post.findViewById(R.id.head_commit).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                && CreditTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发帖成功"));
        page.findViewById(R.id.activity_community_details_chatCommunity_textView).performClick();
        // Reopening the forum builds a fresh list, and its first row must be the new post.
        CommunitychatActivity again = Robolectric.buildActivity(CommunitychatActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        ListView posts = again.findViewById(R.id.fragment_mum_baby_listView);
        ServerRule.await(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > 0
                && CreditTest.texts(posts.getAdapter().getView(0, null, posts)).contains("健身器材坏了"));

        mine.findViewById(R.id.head_add_community).performClick();
        AddCommunityActivity add = Robolectric.buildActivity(AddCommunityActivity.class, Shadows.shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView found = add.findViewById(R.id.activity_add_community_recyclerView);
        // Before any search, the add-community screen lists two communities.
        ServerRule.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 2);
        EditText search = add.findViewById(R.id.item_add_community_search_EditText);
        search.setText("汾河");
        // The search runs through the field's editor-action listener, the way the keyboard's
        // search key would trigger it.
        Shadows.shadowOf(search).getOnEditorActionListener().onEditorAction(search, EditorInfo.IME_ACTION_SEARCH, null);
        // 汾河 narrows the list to 汾河湾社区 alone.
        ServerRule.await(() -> found.getAdapter().getItemCount() == 1);
        assertTrue(CreditTest.texts(FoodTest.row(found, 0)).contains("汾河湾社区"));
        // a later search: the keyboard sends the action the field now declares
        search.setText("晋阳");
        // Masking imeOptions with IME_MASK_ACTION gives the action the field declares now, which
        // need not be the IME_ACTION_SEARCH sent above.
        Shadows.shadowOf(search).getOnEditorActionListener().onEditorAction(search, search.getImeOptions() & EditorInfo.IME_MASK_ACTION, null);
        ServerRule.await(() -> CreditTest.texts(FoodTest.row(found, 0)).contains("晋阳花园社区"));
        // the user walks to 晋阳花园社区: the next fix (every 3 s) updates its distance
        System.setProperty("jxqz.location", "37.83,112.54");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        System.clearProperty("jxqz.location");
        // At the community's own coordinates, the distance reads 0m.
        assertEquals("0m", ((TextView) FoodTest.row(found, 0).findViewById(R.id.item_add_community_distance_textView)).getText().toString());
    }

    @Test
    public void communityNewsAreListedOnceAfterComingBack() {
        // 12 articles: two pages of 10
        for (int i = 0; i < 10; i++) {
            // Each article is inserted with content_id as its key, and only c_id and title are
            // set.
            JsonObject article = new JsonObject();
            article.addProperty("c_id", "101");
            article.addProperty("title", "社区通知" + i);
            serverRule.server.state().insert("community_articles", "content_id", article);
        }
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<SimplePeopleNewActivity> controller = Robolectric.buildActivity(SimplePeopleNewActivity.class,
                new Intent().putExtra("c_id", "101")).setup();
        ListView list = controller.get().findViewById(R.id.activity_search_result_listView);
        // The first load shows one page of 10.
        ServerRule.await(() -> articleTitles(list).size() == 10);
        // Article 501 is a seeded one. Its title changes on the server only after the first load,
        // so only a reload can show the new title.
        serverRule.server.state().find("community_articles", "content_id", "501").addProperty("title", "社区冬季健步走活动（改期）");
        // back from an article: page 1 is asked for again and replaces the list
        controller.pause().resume();
        ServerRule.await(() -> articleTitles(list).contains("社区冬季健步走活动（改期）"));
        // There are still 10 rows, so the reload replaced page 1 rather than appending it.
        assertEquals(10, articleTitles(list).size());
    }

    private static List<String> articleTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Counts item rows only: footer views sit at the end of getCount and are not AListData.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((AListData) list.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void repairIsAppliedListedAndRated() {
        ServerRule.logIn("13800000000", "123456");
        // The community page is opened directly with store_id 101.
        CommunityDetailsActivity page = Robolectric.buildActivity(CommunityDetailsActivity.class,
                new Intent().putExtra("store_id", "101")).setup().get();
        page.findViewById(R.id.activity_community_details_repair).performClick();
        RepairApplyActivity apply = Robolectric.buildActivity(RepairApplyActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        TextView room = apply.findViewById(R.id.et_apply_room);
        ViewGroup categories = apply.findViewById(R.id.ll_category);
        // The form is ready once the room is prefilled and the two category groups are shown.
        ServerRule.await(() -> "3号楼2单元501".equals(room.getText().toString()) && categories.getChildCount() == 2);
        // Commit checks the fields in order: empty phone, malformed phone (1380000 has 7 digits),
        // then no category. Each fails on the device with a toast, asserted at once.
        apply.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        ((TextView) apply.findViewById(R.id.et_apply_phone)).setText("1380000");
        apply.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入正确手机号！", ShadowToast.getTextOfLatestToast());
        ((TextView) apply.findViewById(R.id.et_apply_phone)).setText("13800000000");
        apply.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择报修项目！", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) categories.getChildAt(0)).getChildAt(2).performClick();
        ((TextView) apply.findViewById(R.id.et_input_description)).setText("卫生间水管漏水");
        // With a category and a description, the repair is sent. The repairs table grows from 1
        // row to 2, and the new row has id 2.
        apply.findViewById(R.id.btn_commit).performClick();
        ServerRule.await(() -> serverRule.server.state().table("repairs").size() == 2);
        JsonObject repair = serverRule.server.state().find("repairs", "id", "2");
        // Child 2 of the first category group is 管道疏通.
        assertEquals("管道疏通", repair.get("category_name").getAsString());
        assertEquals("卫生间水管漏水", repair.get("explain").getAsString());

        MyRepairActivity mine = Robolectric.buildActivity(MyRepairActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.activity_my_order_listView);
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // rl_finish switches to finished repairs, where the seeded 门窗维修 repair is awaited.
        mine.findViewById(R.id.rl_finish).performClick();
        ServerRule.await(() -> list.getAdapter().getCount() == 1 && "门窗维修".equals(((MyRepairInfoData) list.getAdapter().getItem(0)).getCategory_name()));
        View row = list.getAdapter().getView(0, null, list);
        Button rate = row.findViewById(R.id.btn_repair_status);
        // A finished repair that has not been rated shows the 评价 button.
        assertEquals("评价", rate.getText().toString());
        rate.performClick();
        RepairCommentActivity comment = Robolectric.buildActivity(RepairCommentActivity.class, Shadows.shadowOf(mine).getNextStartedActivity()).setup().get();
        ((RatingBar) comment.findViewById(R.id.rb_repair_rate)).setRating(4); // stars only, no text
        comment.findViewById(R.id.btn_commit).performClick();
        ServerRule.await(() -> "评价已提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Submitting marks repair 1's comment as "1" and stores the rating of 4 as "4.0" in
        // repair_comments.
        assertEquals("1", serverRule.server.state().find("repairs", "id", "1").get("comment").getAsString());
        assertEquals("4.0", serverRule.server.state().find("repair_comments", "id", "1").get("score").getAsString());
        // tv_comment opens the list of rated repairs, whose first row names the repair's category.
        mine.findViewById(R.id.tv_comment).performClick();
        MyRepairCommentActivity comments = Robolectric.buildActivity(MyRepairCommentActivity.class, Shadows.shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView rated = comments.findViewById(R.id.lv_my_comment);
        ServerRule.await(() -> rated.getAdapter() != null && rated.getAdapter().getCount() > 0);
        assertTrue(CreditTest.texts(rated.getAdapter().getView(0, null, rated)).contains("维修项目：门窗维修"));
    }

    @Test
    public void smartCommunityDetailLeadsToFeesRepairAndCommunityPage() {
        ServerRule.logIn("13800000000", "123456");
        CommunityDetailActivity smart = Robolectric.buildActivity(CommunityDetailActivity.class,
                new Intent().putExtra("store_id", "101").putExtra("进入渠道", "首页")).setup().get();
        // Both the community name and the property phone are awaited, since they may arrive at
        // different times.
        ServerRule.await(() -> screen(smart).contains("晋阳花园社区") && screen(smart).contains("物业电话：0351-6011001"));
        // Each entry point is checked only by the Intent it starts. The repair Intent carries
        // store_id 101 on.
        smart.findViewById(R.id.tv_community_payment).performClick();
        assertEquals(PaymentLifeActivity.class.getName(), Shadows.shadowOf(smart).getNextStartedActivity().getComponent().getClassName());
        smart.findViewById(R.id.tv_community_repair).performClick();
        Intent repair = Shadows.shadowOf(smart).getNextStartedActivity();
        assertEquals(CommunityRepairActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals("101", repair.getStringExtra("store_id"));
        smart.findViewById(R.id.tv_community_home).performClick();
        assertEquals(CommunityDetailsActivity.class.getName(), Shadows.shadowOf(smart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void propertyFeesListHousesItemsAndRecords() {
        ServerRule.logIn("13800000000", "123456");
        PaymentLifeActivity fees = Robolectric.buildActivity(PaymentLifeActivity.class, new Intent().putExtra("store_id", "101")).setup().get();
        RecyclerView houses = fees.findViewById(R.id.rv_account_number);
        // One house is listed. Tapping it loads its two fee items.
        ServerRule.await(() -> houses.getAdapter().getItemCount() == 1);
        FoodTest.row(houses, 0).findViewById(R.id.content).performClick();
        RecyclerView items = fees.findViewById(R.id.rv_payment);
        ServerRule.await(() -> items.getAdapter().getItemCount() == 2);
        assertTrue(CreditTest.texts(FoodTest.row(items, 0)).contains("物业费"));
        // Picking the 3-month option puts its price on the pay button.
        RecyclerView options = FoodTest.row(items, 0).findViewById(R.id.rv_time);
        FoodTest.row(options, 0).findViewById(R.id.adapter_content).performClick();
        ServerRule.await(() -> "￥354.60去支付".equals(((TextView) FoodTest.row(items, 0).findViewById(R.id.tv_pay)).getText().toString()));
        // Paid with the default card's password; the option's price comes off its balance (in fen).
        ServerRule.await(() -> ReflectionHelpers.getField(fees, "card_no") != null);
        FoodTest.row(items, 0).findViewById(R.id.tv_pay).performClick();
        android.app.Dialog pay = ShadowDialog.getLatestDialog();
        ((GridPasswordView) pay.findViewById(R.id.activity_set_password)).setPassword("666666");
        // The pay dialog takes the card password 666666 and sends the payment.
        pay.findViewById(R.id.dialog_count_input_sure).performClick();
        ServerRule.await(() -> "缴费成功！".equals(ShadowToast.getTextOfLatestToast()));
        // 354.60 yuan is 35460 fen, so the card's 100000 balance must drop to 64540.
        assertEquals(100000 - 35460, State.integer(serverRule.server.state().find("rx_cards", "id", "1"), "balance", 0));

        // Earlier payments for a second house, whose owner's name the office never filed, list below.
        for (int i = 0; i < 6; i++) {
            // Six copies of the first trade row go in at the front, each with an empty owner_name
            // and house 502. Together with the two earlier records, that makes eight.
            JsonObject earlier = serverRule.server.state().table("community_trades").get(0).deepCopy();
            earlier.addProperty("owner_name", "");
            earlier.addProperty("house_number", "3号楼2单元502");
            serverRule.server.state().table("community_trades").add(0, earlier);
        }

        fees.findViewById(R.id.head_tool).performClick();
        CommunityPaymentRecordActivity records = Robolectric.buildActivity(CommunityPaymentRecordActivity.class,
                Shadows.shadowOf(fees).getNextStartedActivity()).setup().get();
        RecyclerView log = records.findViewById(R.id.rv_payment_record);
        // Eight records are listed, and the first one is the payment just made, for 354.60.
        ServerRule.await(() -> log.getAdapter().getItemCount() == 8);
        assertTrue(CreditTest.texts(FoodTest.row(log, 0)).contains("354.60"));
        // Scrolled down row by row, the rows put back to use for the second house show no owner, not 张三's.
        for (int i = 0; i < 8; i++) {
            // Each position is scrolled to and laid out in a 720x600 box. This way rows that
            // showed 张三's records are reused and bound to later records.
            log.scrollToPosition(i);
            log.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            log.layout(0, 0, 720, 600);
            TextView owner = log.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_account_name);
            // The first two rows belong to the first house and show the owner name as *三. Every
            // later row must show an empty name, so a reused row keeps none of its earlier text.
            assertEquals(i < 2 ? "*三" : "", owner.getText().toString());
        }
    }

    @Test
    public void surveillancePlaybackShowsTipAndRetriesOnTap() {
        // The keys come from PlayActivity's constants, apart from 名称, which is given as a literal
        // key.
        Intent intent = new Intent().putExtra(PlayActivity.APPKEY, "key").putExtra(PlayActivity.AccessToekn, "token")
                .putExtra(PlayActivity.PLAY_URL, "ezopen://open.ys7.com/C1/1.live").putExtra(PlayActivity.TIME, "60")
                .putExtra(PlayActivity.TIP, "小区南门监控").putExtra("名称", "南门");
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        assertEquals("小区南门监控", ((TextView) play.findViewById(R.id.tip)).getText().toString());
        EZUIPlayer player = play.findViewById(R.id.player_ui);
        // The player is awaited in STATUS_STOP before the tap.
        ServerRule.await(() -> player.getStatus() == EZUIPlayer.STATUS_STOP);
        // The stream player is not available here: a stopped player starts again on a tap.
        play.findViewById(R.id.btn_play).performClick();
        // The label 停止 means the tap started playback again.
        assertEquals("停止", ((TextView) play.findViewById(R.id.btn_play)).getText().toString());
    }
}
