/*
 * Tests three screens: the mall with its category list and paged goods, the nearby-store map, and
 * a campaign goods list. tapNavTile builds a new home, waits until the nav list has more items
 * than the wanted position, clicks that tile and returns the intent the home recorded. Each test
 * builds the next screen from that intent. The mall test inserts goods into the rule's server
 * state to force a third page, and the map test sets jxqz.location and clears it in a finally
 * block.
 */
package com.garteno.jxqz.home;

import static com.garteno.jxqz.home.HomeTestSupport.clickInRow;
import static com.garteno.jxqz.home.HomeTestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.NearbyStoreActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.SpringFestivalAllClassifyActivity;
import com.garteno.jxqz.activity.StoreActivity;
import com.garteno.jxqz.http.bean.FirstDaohangChild;
import com.garteno.jxqz.module.store.StoreAllActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Campaign goods list, the mall (商圈) and nearby stores on the map. */
@RunWith(RobolectricTestRunner.class)
public class MallNearbyTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Opens the home screen, taps the nav tile at the position and returns the screen it starts. */
    private Intent tapNavTile(int position) {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // The count must exceed the position so that the tile's row exists before clickInRow asks
        // for its view holder; position 10 needs at least 11 tiles.
        ServerRule.await(() -> count(root, R.id.rv_nav) > position);
        clickInRow(root, R.id.rv_nav, position, R.id.nav_adapter);
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void mallShowsRecommendedGoodsThenACategory() {
        // Tile 10 opens the mall screen, StoreActivity.
        Intent next = tapNavTile(10);
        assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
        StoreActivity mall = Robolectric.buildActivity(StoreActivity.class, next).setup().get();
        ListView nav = mall.findViewById(R.id.lv_navigation);
        View root = mall.getWindow().getDecorView();
        // Waits for both the category list's adapter and the first goods. Then 10 recommended
        // goods and 12 categories are expected.
        ServerRule.await(() -> nav.getAdapter() != null && count(root, R.id.rv_store_goods) > 0);
        assertEquals(10, count(root, R.id.rv_store_goods));
        assertEquals(12, nav.getAdapter().getCount());

        // 生鲜: four goods and its two sub-categories
        nav.getAdapter().getView(2, null, nav).findViewById(R.id.tv_item_store_classify).performClick();
        ServerRule.await(() -> count(root, R.id.rv_store_goods) == 4 && count(root, R.id.rv_store_reclassify) == 2);

        // 服饰 with 24 goods, three pages: after two pages, tapping 服饰 again keeps them, and the next load brings
        // the third page, not the second once more
        String clothes = ((FirstDaohangChild) nav.getAdapter().getItem(3)).getCategory_id();
        // The 23 inserted copies and the existing record make 24 goods. With pages of 10, the list
        // grows from 10 to 20 to 24.
        for (int i = 0; i < 23; i++) {
            // Gson's deepCopy leaves the stored record as it is when category_id is changed on the
            // copy.
            JsonObject goods = serverRule.server.state().find("goods", "content_id", "4").deepCopy();
            goods.addProperty("category_id", clothes);
            serverRule.server.state().insert("goods", "content_id", goods);
        }
        nav.getAdapter().getView(3, null, nav).findViewById(R.id.tv_item_store_classify).performClick();
        ServerRule.await(() -> count(root, R.id.rv_store_goods) == 10);
        BGARefreshLayout refresh = mall.findViewById(R.id.bga_store_refresh);
        // Starts the refresh layout's load-more, which should add the second page and bring the
        // list to 20.
        refresh.beginLoadingMore();
        ServerRule.await(() -> count(root, R.id.rv_store_goods) == 20);
        // The category is tapped again after two pages. The list must keep its 20, and the next
        // load-more must bring the last 4 to reach 24.
        nav.getAdapter().getView(3, null, nav).findViewById(R.id.tv_item_store_classify).performClick();
        refresh.beginLoadingMore();
        ServerRule.await(() -> count(root, R.id.rv_store_goods) == 24);
    }

    @Test
    public void nearbyStoreMarkerOpensStore() {
        // Gives the user the store's position for the map screen. The finally block clears it even
        // when an assertion fails.
        System.setProperty("jxqz.location", "37.87,112.55");
        try {
            Intent next = tapNavTile(4);
            assertEquals(NearbyStoreActivity.class.getName(), next.getComponent().getClassName());
            NearbyStoreActivity nearby = Robolectric.buildActivity(NearbyStoreActivity.class, next).setup().get();
            View screen = nearby.findViewById(R.id.activity_nearby_store_screen);
            // Waits until the screen button has a click listener, which is the sign that the map
            // screen has finished loading.
            ServerRule.await(screen::hasOnClickListeners);

            View map = nearby.findViewById(R.id.activity_nearby_store_mapView);
            // The tap lands just above the map's centre, where the store's marker is expected. A
            // down and an up event 50 ms apart make a tap.
            float x = map.getWidth() / 2f;
            float y = map.getHeight() / 2f - 2;
            long t = SystemClock.uptimeMillis();
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            // The marker tap shows the info panel with the store's name.
            assertEquals(View.VISIBLE, nearby.findViewById(R.id.activity_nearby_store_layout).getVisibility());
            assertEquals("晋味火锅店",
                    ((TextView) nearby.findViewById(R.id.activity_nearby_store_map_text_name)).getText().toString());
            // The details view opens the store page with the store's id, as the nearby tile path
            // expects.
            nearby.findViewById(R.id.activity_nearby_store_details).performClick();
            next = Shadows.shadowOf(nearby).getNextStartedActivity();
            assertEquals(StoreAllActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("store_id"));
        } finally {
            System.clearProperty("jxqz.location");
        }
    }

    @Test
    public void campaignListShowsGoodsOfItsCategory() {
        // The campaign list is started directly with its category and title extras, not from a
        // tile.
        Intent intent = new Intent().putExtra("category", "3").putExtra("title", "年货节");
        SpringFestivalAllClassifyActivity list =
                Robolectric.buildActivity(SpringFestivalAllClassifyActivity.class, intent).setup().get();
        ListView goods = list.findViewById(R.id.activity_all_classify_listView);
        ServerRule.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        // Category 3 has four goods, not counting the list's header and footer views.
        assertEquals(4, goods.getAdapter().getCount() - goods.getHeaderViewsCount() - goods.getFooterViewsCount());
        // a guest's cart badge stays hidden and the guest is not sent to log in
        View badge = list.findViewById(R.id.activity_all_classify_head).findViewById(R.id.tv_car_number);
        ServerRule.await(() -> badge.getVisibility() == View.INVISIBLE);
        // The application's shadow has no started activity at all, so no log-in screen was opened.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
