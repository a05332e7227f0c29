/*
 * One Robolectric test drives the store's mine tab and each page it links to: it deletes an
 * address and checks the addresses table, then opens footprints, comments and coupons from the
 * same store activity and waits for a seeded entry on each. Every linked screen is built from the
 * Intent its tap recorded, since Robolectric does not start it.
 */
package com.garteno.jxqz.yjbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.yjbl.AcYJBL;
import com.garteno.jxqz.activity.yjbl.BlldAddressManagerActivity;
import com.garteno.jxqz.activity.yjbl.MyFootHistoryActivity;
import com.garteno.jxqz.activity.yjbl.MyYouHuiQuanActivity;
import com.garteno.jxqz.activity.yjbl.YJBLCommentsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The store's mine page, addresses, footprints, my comments and coupons. */
@RunWith(RobolectricTestRunner.class)
public class YjblMineTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void minePageOpensAddressesFootprintsCommentsAndCoupons() {
        AcYJBL store = YjblStoreTest.openStore();
        store.findViewById(R.id.btn_mine).performClick();
        // The mine tab must show the account name and the coupon entry with count 2 before any
        // link is tapped.
        Screens.awaitShows(store, "测试用户", "优惠券 2");

        store.findViewById(R.id.tv_address).performClick();
        BlldAddressManagerActivity addresses = Robolectric.buildActivity(BlldAddressManagerActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        Screens.awaitShows(addresses, "我的收货地址");
        // The address list is scrolled down by 420 before waiting for the address row.
        Screens.scrollLists(addresses.getWindow().getDecorView(), 420);
        Screens.awaitShows(addresses, "张三");
        View row = Screens.find(addresses.getWindow().getDecorView(), "张三");
        // Climbs from the name until an ancestor holds tv_delete_address, so the delete used
        // belongs to this address's row.
        while (row.findViewById(R.id.tv_delete_address) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_delete_address).performClick();
        ServerRule.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, the server must no longer hold the address with recv_id 1.
        assertNull(serverRule.server.state().find("addresses", "recv_id", "1"));

        // The same store activity serves each link, and each Intent is read right after its tap,
        // since getNextStartedActivity removes the Intents in the order they were started.
        store.findViewById(R.id.tv_foot).performClick();
        MyFootHistoryActivity foot = Robolectric.buildActivity(MyFootHistoryActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        Screens.awaitShows(foot, "乐事薯片 70g");

        store.findViewById(R.id.tv_my_comment).performClick();
        YJBLCommentsActivity comments = Robolectric.buildActivity(YJBLCommentsActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        Screens.awaitShows(comments, "菜品新鲜，送货很快");

        store.findViewById(R.id.tv_youhui).performClick();
        MyYouHuiQuanActivity coupons = Robolectric.buildActivity(MyYouHuiQuanActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        Screens.awaitShows(coupons, "全场满50减8");
    }
}
