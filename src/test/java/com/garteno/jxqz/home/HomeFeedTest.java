/*
 * Checks the standard home screen and the screens opened from it. The feed's nav tiles, goods,
 * news flipper and labels are checked; a nav tile leads to category goods, the ten-yuan tile leads
 * to a store list, and the second home tab shows sub-categories and stores. openHome builds the
 * home and waits until both the goods list and the nav list have items, which each test needs
 * before it clicks a row. The jxqz.location system property gives the user a position in one test
 * and is cleared after every test.
 */
package com.garteno.jxqz.home;

import static com.garteno.jxqz.home.HomeTestSupport.clickInRow;
import static com.garteno.jxqz.home.HomeTestSupport.count;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.AllClassifyActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.module.category.CategoryActivity;
import com.garteno.jxqz.module.home.FirstFrafment.NewFirstFragment;
import com.garteno.jxqz.module.home.first.CategaryFragment;
import com.garteno.jxqz.module.store.StoreAllActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The home feed, a home category tab, and goods by category from a nav tile. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @After
    public void clearLocation() {
        // categoryTabShowsSubCategoriesAndStores sets this property, and a position left over
        // could change the store distances shown in later tests.
        System.clearProperty("jxqz.location");
    }

    private NewHomeActivity openHome() {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // Both lists must be non-empty before the home is returned. count gives 0 while a list has
        // no adapter, so the wait holds until each list is filled.
        ServerRule.await(() -> count(root, R.id.rv_first_goods) > 0 && count(root, R.id.rv_nav) > 0);
        return home;
    }

    @Test
    public void homeFeedFillsAndNavTileOpensCategoryGoods() {
        NewHomeActivity home = openHome();
        View feed = home.getWindow().getDecorView();
        // With the rule's data the standard feed has 12 tiles and 13 goods, against the 5 tiles of
        // the barrier-free home.
        assertEquals(12, count(feed, R.id.rv_nav));
        assertEquals(13, count(feed, R.id.rv_first_goods));
        // The news flipper fills separately from the lists, so its children are awaited on their
        // own before being counted.
        ServerRule.await(() -> ((ViewFlipper) feed.findViewById(R.id.vf_news)).getChildCount() > 0);
        // the newest articles, five at most
        assertEquals(Math.min(5, serverRule.server.state().table("articles").size()),
                ((ViewFlipper) feed.findViewById(R.id.vf_news)).getChildCount());
        // These are fixed labels of the feed: the recommendation heading and the coupon banner
        // text.
        assertEquals("为你推荐", ((TextView) feed.findViewById(R.id.tv_first_recommendation)).getText().toString());
        assertEquals("满30减3券", ((TextView) feed.findViewById(R.id.tv_send_coupon)).getText().toString());

        // Clicks the nav_adapter view of tile 0 once clickInRow has given the list a size; the
        // home only records the intent it starts.
        clickInRow(feed, R.id.rv_nav, 0, R.id.nav_adapter);
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());

        // The category screen is built from the recorded intent, so it receives the tile's extras.
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, next).setup().get();
        ListView list = category.findViewById(R.id.lv_category);
        ServerRule.await(() -> list.getAdapter().getCount() > 0);
        // That category has a single store, whose name is read from the row the adapter builds for
        // position 0.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("晋味火锅店", ((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString());
    }

    @Test
    public void tenYuanTileListsStoresWithCheapGoods() {
        NewHomeActivity home = openHome();
        // Tile 6 opens the ten-yuan list, AllClassifyActivity, rather than the category screen.
        clickInRow(home.getWindow().getDecorView(), R.id.rv_nav, 6, R.id.nav_adapter);
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(AllClassifyActivity.class.getName(), next.getComponent().getClassName());

        AllClassifyActivity ten = Robolectric.buildActivity(AllClassifyActivity.class, next).setup().get();
        ListView list = ten.findViewById(R.id.activity_all_classify_listView);
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // only 有机小白菜 (6.50) costs ten yuan or less
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Adapter positions include header views, so the first store row is at
        // getHeaderViewsCount().
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("绿色农场直营店", ((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString());
    }

    @Test
    public void categoryTabShowsSubCategoriesAndStores() {
        System.setProperty("jxqz.location", "37.87,112.55"); // the user stands at 晋味火锅店
        NewHomeActivity home = openHome();
        // The home fragment and its tab layout are read as fields; selecting tab 1 adds a
        // CategaryFragment as a child fragment.
        NewFirstFragment first = (NewFirstFragment) home.homeStartPageFragment;
        first.tabFirst.getTabAt(1).select();
        CategaryFragment tab = null;
        // If several CategaryFragment instances match, the first one with a created view is used,
        // and the tab == null check keeps it from being replaced.
        for (Fragment f : first.getChildFragmentManager().getFragments()) {
            if (f instanceof CategaryFragment && f.getView() != null && tab == null) {
                tab = (CategaryFragment) f;
            }
        }
        View page = tab.getView();
        ServerRule.await(() -> count(page, R.id.rv_goods) > 0 && count(page, R.id.rv_nav) > 0);
        // This tab has two sub-category tiles and one store.
        assertEquals(2, count(page, R.id.rv_nav));
        assertEquals(1, count(page, R.id.rv_goods));

        // The tap goes to the store row's tv_input_store view. The distance reads 0.0km because
        // the position set above is the store's own.
        clickInRow(page, R.id.rv_goods, 0, R.id.tv_input_store);
        // the store list asks with the user's position
        assertEquals("0.0km", ((TextView) page.findViewById(R.id.tv_store_distance)).getText().toString());
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(StoreAllActivity.class.getName(), next.getComponent().getClassName());
        // The store's id is passed as the string extra "store_id".
        assertEquals("1", next.getStringExtra("store_id"));
    }
}
