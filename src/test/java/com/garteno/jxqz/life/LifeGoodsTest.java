/*
 * Checks two screens. The green-farm screen shows categories, stores and each store's goods,
 * filtered by type and category, and a goods tap opens its detail. The delivery screen lists
 * stores with a fee or an out-of-range notice, filtered by category. The shared row helper, also
 * used by the fuel tests, waits until a list holds the wanted position, scrolls to it, forces a
 * layout and returns the bound row view.
 */
package com.garteno.jxqz.life;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.module.green.GreenActivity;
import com.garteno.jxqz.module.send.main.SendActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Green farm and delivery goods: categories, stores with their goods, delivery range. */
@RunWith(RobolectricTestRunner.class)
public class LifeGoodsTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** The row at adapter position i, scrolled into view. */
    static View row(RecyclerView list, int i) {
        ServerRule.await(() -> {
            // Not ready while the adapter is missing or holds i items or fewer; for example, i = 1
            // needs at least two items.
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= i) {
                return false;
            }
            list.scrollToPosition(i);
            // lay the list out at once, as the next frame would
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            // A null holder means the row is not bound yet, so the wait checks again.
            return list.findViewHolderForAdapterPosition(i) != null;
        });
        // The wait ended with a bound holder, so this lookup finds the row.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void greenFarmListsStoreGoodsByCategoryAndType() {
        GreenActivity green = Robolectric.buildActivity(GreenActivity.class).setup().get();
        RecyclerView cats = green.findViewById(R.id.rv_green_category);
        RecyclerView stores = green.findViewById(R.id.rv_green_goods);
        assertEquals("水果", text(row(cats, 0), R.id.tv_nav_name));
        assertEquals(2, cats.getAdapter().getItemCount());
        View store = row(stores, 0);
        assertEquals("绿色农场直营店", text(store, R.id.tv_store_name));
        RecyclerView goods = store.findViewById(R.id.rv_sec_kill);
        // A store's goods sit in their own nested list, which fills separately, so its count is
        // awaited.
        ServerRule.await(() -> goods.getAdapter().getItemCount() == 2);

        green.findViewById(R.id.tv_green_type_three).performClick();
        // Switching to the third type empties the store list; choosing the second category then
        // brings back one store.
        ServerRule.await(() -> stores.getAdapter().getItemCount() == 0);
        row(cats, 1).findViewById(R.id.nav_adapter).performClick();
        ServerRule.await(() -> stores.getAdapter().getItemCount() == 1);
        RecyclerView presale = row(stores, 0).findViewById(R.id.rv_sec_kill);
        View item = row(presale, 0);
        assertEquals("小米 2斤", text(item, R.id.tv_goods_name));
        item.findViewById(R.id.content).performClick();
        Intent detail = LifePaymentTest.started(green, NewGoodActivity.class);
        // The detail screen gets the goods id as a string in the "ID" extra.
        assertEquals("10", detail.getStringExtra("ID"));
    }

    @Test
    public void deliveryListsStoresInRangeByCategory() {
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        RecyclerView nav = send.findViewById(R.id.rv_send_nav);
        RecyclerView stores = send.findViewById(R.id.rv_send_goods);
        // Both stores load: the first within delivery range with its fee, the second outside it.
        ServerRule.await(() -> stores.getAdapter().getItemCount() == 2);
        View near = row(stores, 0);
        assertEquals("晋享便利超市", text(near, R.id.tv_shop_name));
        assertEquals("配送 ￥3", text(near, R.id.tv_shop_send_price));
        View far = row(stores, 1);
        assertEquals("超出配送范围", text(far, R.id.tv_shop_send_price));
        // Tapping an out-of-range store only repeats the notice as a toast.
        far.findViewById(R.id.tv_shop_name).performClick();
        assertEquals("超出配送范围", ShadowToast.getTextOfLatestToast());

        assertEquals("生鲜", text(row(nav, 2), R.id.tv_send_adapter_nav_name));
        row(nav, 2).findViewById(R.id.content).performClick();
        // The third category entry narrows the stores to one.
        ServerRule.await(() -> stores.getAdapter().getItemCount() == 1);
    }
}
