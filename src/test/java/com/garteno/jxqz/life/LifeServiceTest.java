/*
 * Robolectric tests that walk the housekeeping and travel screens against the stub server held by
 * ServerRule. Each test starts a screen from the home-tile intent given by
 * LifePaymentTest.fromHomeTile and waits for its data to load. It then takes the intent the screen
 * started and builds the next activity from it by hand. Assertions cover the rows and labels shown
 * and, for the error report, the rows the server stored. dropDownKinds is shared by all three
 * tests to open a screen's title drop-down and count its entries.
 */
package com.garteno.jxqz.life;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.HomeMakingInfoemationActivity;
import com.garteno.jxqz.activity.HouseAllClassfyActivity;
import com.garteno.jxqz.activity.TravelClassfyActivity;
import com.garteno.jxqz.activity.TravelInformationActivity;
import com.garteno.jxqz.activity.TravelStrategyActivity;
import com.garteno.jxqz.activity.TravelStrategyLIstActivity;
import com.garteno.jxqz.activity.ZCommunityClassfyActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Housekeeping services and travel guides. */
@RunWith(RobolectricTestRunner.class)
public class LifeServiceTest {
    /**
     * JUnit makes a new test instance for each method, so each test gets its own rule; tests read
     * and edit the server's tables directly through its server field.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Casts the found view to TextView, so the id must name a text view under v or the cast or the
     * getText call throws.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the title once the screen attaches its drop-down; the count of kinds it offers. */
    private static int dropDownKinds(Activity screen) {
        TextView title = screen.findViewById(R.id.head_title);
        // Tapping before the title has a listener would show no popup, and the popup lookup below
        // would then fail or read an older window.
        ServerRule.await(title::hasOnClickListeners);
        title.performClick();
        // Reads the application's most recent popup window, so it depends on the title tap being
        // the last thing to open one.
        GridView kinds = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.group_listView);
        // The count includes the leading 全部 (all) entry: 7 for housekeeping is that entry plus six
        // kinds.
        return kinds.getAdapter().getCount();
    }

    @Test
    public void housekeepingServiceDetailAndStoreErrorReport() {
        ServerRule.logIn("13800000000", "123456");
        Intent tile = LifePaymentTest.fromHomeTile("家政服务");
        ZCommunityClassfyActivity kinds = Robolectric.buildActivity(ZCommunityClassfyActivity.class, tile).setup().get();
        // Robolectric does not launch started activities, so the intent is read with
        // getNextStartedActivity and passed to buildActivity.
        kinds.findViewById(R.id.tv_community_clear).performClick();
        HouseAllClassfyActivity list = Robolectric.buildActivity(HouseAllClassfyActivity.class,
                Shadows.shadowOf(kinds).getNextStartedActivity()).setup().get();
        ListView stores = list.findViewById(R.id.activity_all_classify_listView);
        // The store list loads asynchronously; row 0 is read only once the adapter exists and
        // holds at least one row.
        ServerRule.await(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
        // getView with a null convertView inflates a fresh row from the adapter, so no layout pass
        // is needed.
        View store = stores.getAdapter().getView(0, null, stores);
        assertEquals("晋享便利超市", text(store, R.id.tv_shop_name));
        assertEquals(7, dropDownKinds(list)); // 全部 and the six kinds of 家政服务
        store.findViewById(R.id.ll_add_one).performClick();

        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        // Tapping the row's ll_add_one button opens the detail screen for store item 2001.
        assertEquals("2001", next.getStringExtra("ID"));
        HomeMakingInfoemationActivity detail = Robolectric.buildActivity(HomeMakingInfoemationActivity.class, next).setup().get();
        View page = detail.getWindow().getDecorView();
        // Waiting on the service text shows the detail request has finished before the shop name
        // is checked.
        ServerRule.await(() -> "日常保洁 3小时".equals(text(page, R.id.tv_home_making_store)));
        assertEquals("晋享便利超市", text(page, R.id.tv_commodity_information_details_shopName));

        detail.findViewById(R.id.tv_commodity_error).performClick();
        android.app.Dialog report = ShadowDialog.getLatestDialog();
        // Confirming with no reason picked only shows a toast; the report is sent after the first
        // reason is chosen and confirmed again.
        report.findViewById(R.id.dialog_count_input_sure).performClick();
        assertEquals("请选择报错原因", ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.rl_reason_one).performClick();
        report.findViewById(R.id.dialog_count_input_sure).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("感谢您的反馈！"));
        // The report is read as the first row of error_reports; choosing rl_reason_one stores the
        // desc 商家电话错误 (wrong merchant phone).
        JsonObject row = serverRule.server.state().table("error_reports").get(0);
        assertEquals("2", row.get("ob_id").getAsString());
        assertEquals("商家电话错误", row.get("desc").getAsString());
    }

    /**
     * Category 962 is removed before the screen is built, so the kinds request made during setup
     * sees only one theme.
     */
    @Test
    public void travelAllKindsWithASingleTheme() {
        // 旅游 offers one theme only
        serverRule.server.state().table("categories").remove(serverRule.server.state().find("categories", "category_id", "962"));
        TravelClassfyActivity travel = Robolectric.buildActivity(TravelClassfyActivity.class, LifePaymentTest.fromHomeTile("旅游")).setup().get();
        ListView stores = travel.findViewById(R.id.activity_travel_classify_listView);
        ServerRule.await(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
        assertEquals(2, dropDownKinds(travel)); // 全部, 周边游
        GridView kinds = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.group_listView);
        // Position 0 of the kinds grid is 全部; the item view comes from the adapter because the
        // popup is never laid out.
        kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0);
        assertEquals("全部", text(travel.getWindow().getDecorView(), R.id.head_title));
        // Choosing 全部 sets the category id to 96 rather than to the id of a theme.
        assertEquals("96", travel.getCategory_id());
    }

    @Test
    public void travelGuidesByThemeAndDetail() {
        Intent tile = LifePaymentTest.fromHomeTile("旅游");
        // Checks that the travel tile leads to TravelClassfyActivity before that screen is built.
        assertEquals(TravelClassfyActivity.class.getName(), tile.getComponent().getClassName());
        TravelClassfyActivity travel = Robolectric.buildActivity(TravelClassfyActivity.class, tile).setup().get();
        ListView stores = travel.findViewById(R.id.activity_travel_classify_listView);
        ServerRule.await(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
        View store = stores.getAdapter().getView(0, null, stores);
        assertEquals("绿色农场直营店", text(store, R.id.tv_shop_name));
        assertEquals("农场采摘一日游", text(store, R.id.item_activity_all_classify_activityName_textView));
        assertEquals(3, dropDownKinds(travel)); // 全部, 周边游, 国内游
        GridView kinds = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.group_listView);
        // Position 2 is the third entry, after 全部 and 周边游.
        kinds.performItemClick(kinds.getAdapter().getView(2, null, kinds), 2, 0); // 国内游 offers nothing
        // ListView's count includes footer views, so a count equal to the footer count means no
        // store rows are left.
        ServerRule.await(() -> stores.getCount() == stores.getFooterViewsCount());
        travel.findViewById(R.id.iv_travel_strategy).performClick();
        TravelStrategyActivity home = Robolectric.buildActivity(TravelStrategyActivity.class,
                Shadows.shadowOf(travel).getNextStartedActivity()).setup().get();
        ListView guides = home.findViewById(R.id.lv_travel_strategy);
        // The guide list has a header, so its adapter is a HeaderViewListAdapter; the data adapter
        // it wraps is set only once the guides load.
        ServerRule.await(() -> guides.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) guides.getAdapter()).getWrappedAdapter() != null);
        // The wrapped count excludes the header: three guides.
        assertEquals(3, ((HeaderViewListAdapter) guides.getAdapter()).getWrappedAdapter().getCount());

        // Position 0 of the outer adapter is the header view, which holds the theme buttons such
        // as iv_self_driving.
        View header = guides.getAdapter().getView(0, null, guides);
        header.findViewById(R.id.iv_self_driving).performClick();
        TravelStrategyLIstActivity theme = Robolectric.buildActivity(TravelStrategyLIstActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView themed = theme.findViewById(R.id.rv_strategy_list);
        ServerRule.await(() -> themed.getAdapter().getItemCount() == 1);

        // The wrapped adapter is used so that position 0 is the first guide and not the header.
        View first = ((HeaderViewListAdapter) guides.getAdapter()).getWrappedAdapter().getView(0, null, guides);
        first.findViewById(R.id.ll_travel_strategy).performClick();
        TravelInformationActivity info = Robolectric.buildActivity(TravelInformationActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        // the guide's header (name, reads) above its list
        TextView name = ReflectionHelpers.getField(info, "tvTravelName");
        ServerRule.await(() -> "榆次老城周末游".equals(name.getText().toString()));
        assertEquals("46", ((TextView) ReflectionHelpers.getField(info, "tvTravelSetBooks")).getText().toString());
    }
}
