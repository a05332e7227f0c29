/*
 * Follows a search from the home screen to the results screen and through its tabs. It checks that
 * deleted search history stays deleted in new instances of the search screen, and that a search
 * with no match shows an AutoDialog. It also checks that a store page shows its info, goods and
 * categories and opens its license and map screens. Each screen is built from the intent the
 * previous one recorded on its shadow. firstTitle reads the first item's title from the list's
 * adapter, so tab switches can be awaited by their content rather than by timing.
 */
package com.garteno.jxqz.home;

import static com.garteno.jxqz.home.HomeTestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.SearchAllActivity;
import com.garteno.jxqz.activity.SearchResultActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.http.bean.FirstPageRecommendList;
import com.garteno.jxqz.activity.StoreMapActivity;
import com.garteno.jxqz.module.store.StoreAllActivity;
import com.garteno.jxqz.module.store.StoreLicenseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Search from the home screen, then a store's page. */
@RunWith(RobolectricTestRunner.class)
public class SearchStoreTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void searchFromHomeFindsGoodsAndStores() {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // The home's search box starts SearchAllActivity, whose intent is then taken from the
        // home's shadow.
        home.findViewById(R.id.tv_first_search).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SearchAllActivity.class.getName(), next.getComponent().getClassName());

        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class, next).setup().get();
        GridView hot = search.findViewById(R.id.gv_list_hot);
        // Hot words arrive after setup, so the adapter is awaited before the four are counted.
        ServerRule.await(() -> hot.getAdapter() != null);
        assertEquals(4, hot.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.activity_searching_search_content)).setText("火锅");
        search.findViewById(R.id.activity_searching_search).performClick();
        next = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());

        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        ListView list = result.findViewById(R.id.activity_search_result_listView);
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // the landing searches goods: the two hot-pot set meals, without the store 晋味火锅店
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // 全部 lists the store too, in the feed layout with the word 店铺; a finger's tap on it opens the store
        result.findViewById(R.id.ll_search_all).performClick();
        // The store row is awaited as a laid-out child, not only as an adapter item, because the
        // touch below needs its place on screen.
        ServerRule.await(() -> list.getChildCount() > 0 && ((TextView) list.getChildAt(0)
                .findViewById(R.id.item_home_first_page_title)).getText().toString().equals("晋味火锅店"));
        assertEquals("店铺", ((TextView) list.getChildAt(0).findViewById(R.id.item_home_first_page_type)).getText().toString());
        View store = list.getChildAt(0);
        // The touch point is the centre of the row, in the list's own coordinates taken from the
        // row's left and top.
        float x = store.getLeft() + store.getWidth() / 2f;
        float y = store.getTop() + store.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A real down and up pair, rather than performItemClick, so the list's own tap handling
        // decides the click.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The list runs the item click only after delays of the tap timeout and the pressed-state
        // duration, so the looper is advanced by their sum before the started intent is read.
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
        next = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals(StoreAllActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("store_id"));

        // 聊天 finds the forum post; after searching 采摘, 活动 finds the activity
        result.findViewById(R.id.ll_search_chat).performClick();
        // firstTitle reads the adapter, so this waits for the data; the next wait also checks the
        // laid-out row.
        ServerRule.await(() -> "推荐一家好吃的火锅".equals(firstTitle(list)));
        // the post's row shows the post alone, none of the goods fields (距离, 已售, prices)
        ServerRule.await(() -> list.getChildCount() > 0 && ((TextView) list.getChildAt(0)
                .findViewById(R.id.item_home_first_page_title)).getText().toString().equals("推荐一家好吃的火锅"));
        // isShown also checks the view's parents, so the distance counts as hidden when an
        // enclosing group is hidden.
        assertFalse(list.getChildAt(0).findViewById(R.id.search_result_distance).isShown());
        ((EditText) result.findViewById(R.id.activity_searching_search_content)).setText("采摘");
        result.findViewById(R.id.activity_searching_search).performClick();
        // On the chat tab the 采摘 search finds nothing, which firstTitle reports as an empty
        // string. Waiting for that keeps the next check from seeing the old post.
        ServerRule.await(() -> firstTitle(list).isEmpty());
        result.findViewById(R.id.ll_search_active).performClick();
        // Switching to the activity tab with the same words then finds the activity's title.
        ServerRule.await(() -> "亲子农场采摘日".equals(firstTitle(list)));
    }

    private static String firstTitle(ListView list) {
        // When the list holds no more entries than its footers, there is no data item and the
        // empty string stands for an empty list. Position 0 is read as a data item, so the list is
        // expected to have no header view.
        return list.getCount() > list.getFooterViewsCount() ? ((FirstPageRecommendList) list.getItemAtPosition(0)).getTitle() : "";
    }

    @Test
    public void deletedSearchHistoryStaysDeleted() {
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class).setup().get();
        // Each search adds a history row in search order, so index 1 below is 刀削面.
        for (String words : new String[]{"火锅", "刀削面", "采摘"}) {
            ((EditText) search.findViewById(R.id.activity_searching_search_content)).setText(words);
            search.findViewById(R.id.activity_searching_search).performClick();
        }
        ViewGroup rows = search.findViewById(R.id.ll_add_history);
        rows.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        // the screen opened again lists 火锅 and 采摘; deleting 采摘 there removes it for good
        SearchAllActivity again = Robolectric.buildActivity(SearchAllActivity.class).setup().get();
        ViewGroup left = again.findViewById(R.id.ll_add_history);
        assertEquals(2, left.getChildCount());
        left.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        // A third instance checks that both deletions held and only 火锅 remains.
        ViewGroup last = Robolectric.buildActivity(SearchAllActivity.class).setup().get().findViewById(R.id.ll_add_history);
        assertEquals(1, last.getChildCount());
        assertEquals("火锅", ((TextView) last.getChildAt(0).findViewById(R.id.tv_history_name)).getText().toString());
    }

    @Test
    public void searchWithoutMatchSaysSo() {
        // The results screen is started directly with the search extras; no data matches this
        // query.
        Intent intent = new Intent().putExtra("type", "0").putExtra("content", "飞机");
        Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
        // The latest dialog is polled until it is the app's AutoDialog, since the search answer
        // comes after setup.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AutoDialog);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_auto_content);
        assertEquals("没有相应的搜索数据", content.getText().toString());
    }

    @Test
    public void storePageShowsInfoAndGoods() {
        // 晋享便利超市 is an ordinary shop (晋味火锅店 opens as a food store: FoodTest)
        Intent intent = new Intent().putExtra("store_id", "2");
        StoreAllActivity store = Robolectric.buildActivity(StoreAllActivity.class, intent).setup().get();
        View root = store.getWindow().getDecorView();
        // The coupon row is awaited as GONE for this store together with the goods, so that both
        // are in place before the checks.
        ServerRule.await(() -> count(root, R.id.rv_store_goods) > 0
                && root.findViewById(R.id.rl_store_coupon).getVisibility() == View.GONE);
        assertEquals("晋享便利超市", ((TextView) root.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("营业时间：07:00-23:00", ((TextView) root.findViewById(R.id.tv_store_time)).getText().toString());
        assertEquals(2, count(root, R.id.rv_store_goods));
        // Store 2 has two goods and four categories.
        assertEquals(4, count(root, R.id.rv_store_category));

        root.findViewById(R.id.iv_store_license).performClick();
        assertEquals(StoreLicenseActivity.class.getName(),
                Shadows.shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        // Location permissions are granted before the address tap, so that the tap goes on to
        // start the map screen.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        root.findViewById(R.id.rl_store_address).performClick();
        Intent map = Shadows.shadowOf(store).getNextStartedActivity();
        assertEquals(StoreMapActivity.class.getName(), map.getComponent().getClassName());
        // The store's latitude is passed as a double extra. 0 is the fallback when the extra is
        // missing, and 1e-9 is the tolerance for the double comparison.
        assertEquals(37.82, map.getDoubleExtra("lat", 0), 1e-9);
        // Building the map screen from that intent checks that it starts up with these extras.
        Robolectric.buildActivity(StoreMapActivity.class, map).setup();
    }
}
