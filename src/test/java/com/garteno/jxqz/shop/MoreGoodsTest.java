/*
 * Covers three goods entry points in the app against the stub server: the flash-sale list, My
 * comments reached from the Mine tab's tools, and the older flash-sale screen. Each test builds an
 * activity, waits for data to arrive, taps a row and checks the extras of the intent it starts, or
 * for the older screen only that its tabs fill. RecyclerViews are given a fixed size by layout
 * before children are read, because without a layout pass they have none.
 */
package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.MyCommentActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.module.good.NewGoodActivity;
import com.garteno.jxqz.module.seckill.SpikeActivity;
import com.garteno.jxqz.module.seckill.SpikeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Seckill goods detail from the flash-sale list; a goods comment in My comments opens its goods. */
@RunWith(RobolectricTestRunner.class)
public class MoreGoodsTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * A fixed 720 × 4000 pixel size lets a RecyclerView create its row views, so getChildAt(0) or
     * getChildAt(5) returns a view instead of null.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 4000);
    }

    @Test
    public void flashSaleGoodsOpensItsSeckillDetail() {
        ServerRule.logIn("13800000000", "123456");
        SpikeActivity a = Robolectric.buildActivity(SpikeActivity.class).setup().get();
        // A one-element array lets the lambda hand back the list it finds, since a local the
        // lambda assigns must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        // Each fragment is checked because the SpikeFragment's view and adapter appear only after
        // loading; the wait ends once one holds all three served goods.
        Ui.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof SpikeFragment && f.getView() != null) {
                    RecyclerView rv = f.getView().findViewById(R.id.rv_spike_goods);
                    if (rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3) {
                        list[0] = rv;
                    }
                }
            }
            return list[0] != null;
        });
        layout(list[0]);
        list[0].getChildAt(0).findViewById(R.id.content).performClick();
        Intent open = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(NewGoodActivity.class.getName(), open.getComponent().getClassName());
        // The goods id travels in the v_good_id extra, which the detail activity below is built
        // from.
        assertEquals("1", open.getStringExtra("v_good_id"));

        NewGoodActivity good = Robolectric.buildActivity(NewGoodActivity.class, open).setup().get();
        View root = good.getWindow().getDecorView();
        // Title and a price are both awaited because they may arrive separately; the second price
        // is checked once loading is done.
        Ui.await(() -> Ui.withText(root, "双人火锅套餐") != null && Ui.withText(root, "¥99.00") != null);
        assertNotNull(Ui.withText(root, "¥168.00"));
    }

    @Test
    public void goodsCommentOpensItsGoods() {
        ServerRule.logIn("13800000000", "123456");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        // The tools list must be populated past five entries before the sixth one, index 5, can be
        // tapped.
        Ui.await(() -> home.findViewById(R.id.rv_tools) != null
                && ((RecyclerView) home.findViewById(R.id.rv_tools)).getAdapter().getItemCount() > 5);
        RecyclerView tools = home.findViewById(R.id.rv_tools);
        layout(tools);
        tools.getChildAt(5).findViewById(R.id.content).performClick();
        Intent mine = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MyCommentActivity.class.getName(), mine.getComponent().getClassName());

        MyCommentActivity comments = Robolectric.buildActivity(MyCommentActivity.class, mine).setup().get();
        ListView goods = comments.findViewById(R.id.fragment_my_comments_listView);
        Ui.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        // Row 0 is built straight from the adapter, so no ListView layout is needed to get a view
        // to click.
        View row = goods.getAdapter().getView(0, null, (ViewGroup) goods);
        row.findViewById(R.id.item_fragment_my_collect_commodity_layout).performClick();
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the first started intent found while polling.
        Ui.await(() -> (next[0] = Shadows.shadowOf(comments).getNextStartedActivity()) != null);
        assertEquals(NewGoodActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("1", next[0].getStringExtra("ID"));
    }

    @Test
    public void olderFlashSaleScreenListsSessionsOverVolley() {
        // reached from a message whose jump is "6"; its request goes through the app's Volley queue,
        // here on a wifi-only tablet, which has no mobile network info at all
        ShadowConnectivityManager cm = Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        cm.setActiveNetworkInfo(wifi);
        com.garteno.jxqz.activity.SecKillActivity a =
                Robolectric.buildActivity(com.garteno.jxqz.activity.SecKillActivity.class).setup().get();
        com.google.android.material.tabs.TabLayout tabs = a.findViewById(R.id.fragment_home_kill_tabLayout);
        // Tabs appearing shows the sessions request returned.
        Ui.await(() -> tabs.getTabCount() > 0);
    }
}
