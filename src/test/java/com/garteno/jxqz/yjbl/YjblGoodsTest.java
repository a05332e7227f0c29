/*
 * Robolectric tests that drive the store's goods screens against the stub server held by
 * ServerRule, then check both what the screen shows and the rows the server recorded. Each test
 * starts from YjblStoreTest.openStore, taps views by id, and reads the next started Intent through
 * the activity's shadow to build the following screen itself, since Robolectric only records a
 * started activity and does not launch it. Taps whose effect lands in the server state or in a
 * toast are followed by ServerRule.await rather than an immediate assertion.
 */
package com.garteno.jxqz.yjbl;

import static com.garteno.jxqz.yjbl.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.yjbl.AcYJBL;
import com.garteno.jxqz.activity.yjbl.GoodsDetailActivity;
import com.garteno.jxqz.activity.yjbl.MoreDisActivity;
import com.garteno.jxqz.activity.yjbl.SearchGoodsActivity;
import com.garteno.jxqz.activity.yjbl.YJBLGoodsSearchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Goods categories, goods detail, goods search. */
@RunWith(RobolectricTestRunner.class)
public class YjblGoodsTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own rule and its own
     * server state to query.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Returns num of the first yjbl_carts row whose goods_id matches, or 0 when no row matches;
     * the loop returns on its first pass, so any later duplicate rows are ignored, and
     * State.integer falls back to 0 when num is absent.
     */
    private int cartNum(String goodsId) {
        for (com.google.gson.JsonObject c : serverRule.server.state().where("yjbl_carts", "goods_id", goodsId)) {
            return State.integer(c, "num", 0);
        }
        return 0;
    }

    @Test
    public void categoriesListGoodsAndAddToCart() {
        AcYJBL store = YjblStoreTest.openStore();
        store.findViewById(R.id.btn_list).performClick();
        Screens.awaitShows(store, "饮料零食", "可口可乐 330ml");

        // Switching to the 食堂菜品 category must list 宫保鸡丁, goods 5, whose add button then creates
        // one cart row and makes the cart badge read 4.
        Screens.clickRow(store, "食堂菜品");
        Screens.awaitShows(store, "宫保鸡丁");
        // find returns the dish name's TextView; iv_add_car is looked up from its direct parent,
        // so it must sit in the same row container as the name.
        View row = Screens.find(store.getWindow().getDecorView(), "宫保鸡丁");
        ((View) row.getParent()).findViewById(R.id.iv_add_car).performClick();
        ServerRule.await(() -> "已经添加至购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cartNum("5"));
        assertEquals("4", ((TextView) store.findViewById(R.id.tv_car)).getText().toString());

        // clickRow climbs from the text to the list's direct child, so the tap hits the whole row,
        // which must start GoodsDetailActivity with goodsId 5.
        Screens.clickRow(store, "宫保鸡丁");
        Intent detail = Shadows.shadowOf(store).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("goodsId"));
    }

    @Test
    public void specialsPageListsGoodsOnSpecial() {
        AcYJBL store = YjblStoreTest.openStore();
        Screens.awaitShows(store, "店铺满20减3");
        // Every RecyclerView is scrolled down by 400 to reach the specials section; the await then
        // holds off the click until iv_spec_more resolves to a view instead of null.
        Screens.scrollLists(store.getWindow().getDecorView(), 400);
        ServerRule.await(() -> store.findViewById(R.id.iv_spec_more) != null);
        store.findViewById(R.id.iv_spec_more).performClick();
        MoreDisActivity more = Robolectric.buildActivity(MoreDisActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        Screens.awaitShows(more, "可口可乐 330ml");
    }

    @Test
    public void goodsDetailAddsToCartUnlessSoldOut() {
        // The returned store is not used; both detail screens are built straight from Intents
        // carrying goodsId and shopId.
        YjblStoreTest.openStore();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goodsId", "3").putExtra("shopId", "1")).setup().get();
        ServerRule.await(() -> shows(detail, "乐事薯片 70g") && shows(detail, "剩余100件"));
        detail.findViewById(R.id.tv_add_to_car).performClick();
        ServerRule.await(() -> cartNum("3") == 1);

        GoodsDetailActivity soldOut = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goodsId", "8").putExtra("shopId", "1")).setup().get();
        ServerRule.await(() -> shows(soldOut, "剩余0件"));
        soldOut.findViewById(R.id.tv_add_to_car).performClick();
        // The stock toast is asserted without waiting, so it has to be raised during the click
        // itself, and the cart must get no row for goods 8.
        assertEquals("库存不足。", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cartNum("8"));
    }

    @Test
    public void searchGoodsByKeyword() {
        AcYJBL store = YjblStoreTest.openStore();
        store.findViewById(R.id.tv_home).performClick();
        Intent open = Shadows.shadowOf(store).getNextStartedActivity();
        SearchGoodsActivity search = Robolectric.buildActivity(SearchGoodsActivity.class, open).setup().get();
        // Typing waits until both 可乐 and 饼干 are on the search screen.
        ServerRule.await(() -> shows(search, "可乐") && shows(search, "饼干"));

        EditText box = search.findViewById(R.id.activity_searching_search_content);
        // An empty box must answer the search action with the 请输入搜索内容 toast at once; only after
        // text is set does the action start the result screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        box.setText("薯片");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent go = Shadows.shadowOf(search).getNextStartedActivity();
        YJBLGoodsSearchResultActivity result = Robolectric.buildActivity(YJBLGoodsSearchResultActivity.class, go).setup().get();
        Screens.awaitShows(result, "乐事薯片 70g");
        // The search also has to leave a 薯片 row in yjbl_keywords on the server.
        assertTrue(serverRule.server.state().find("yjbl_keywords", "keyword", "薯片") != null);
    }
}
