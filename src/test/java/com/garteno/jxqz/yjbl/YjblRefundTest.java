package com.garteno.jxqz.yjbl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.yjbl.AcYJBL;
import com.garteno.jxqz.activity.yjbl.MyRefundListActivity;
import com.garteno.jxqz.activity.yjbl.RefundListAcitivty;
import com.garteno.jxqz.activity.yjbl.YJBLOrderDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 117: the buyer's refunds, from the mine page and from an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class YjblRefundTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void refundsListedFromMineAndFromOrderDetail() {
        AcYJBL store = YjblStoreTest.openStore();
        store.findViewById(R.id.btn_mine).performClick();
        Screens.awaitShows(store, "测试用户");
        store.findViewById(R.id.tv_my_refund).performClick();
        MyRefundListActivity mine = Robolectric.buildActivity(MyRefundListActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        Screens.awaitShows(mine, "¥7.50", "乐事薯片 70g");

        YJBLOrderDetailActivity detail = Robolectric.buildActivity(YJBLOrderDetailActivity.class,
                new Intent().putExtra("order_no", "YJ202401070001").putExtra("shopId", "1")).setup().get();
        ServerRule.await(() -> detail.findViewById(R.id.tv_refund_detail) != null
                && detail.findViewById(R.id.tv_refund_detail).isShown());
        detail.findViewById(R.id.tv_refund_detail).performClick();
        Intent toList = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals("YJ202401070001", toList.getStringExtra("order_no"));
        RefundListAcitivty list = Robolectric.buildActivity(RefundListAcitivty.class, toList).setup().get();
        Screens.awaitShows(list, "乐事薯片 70g");
    }
}
