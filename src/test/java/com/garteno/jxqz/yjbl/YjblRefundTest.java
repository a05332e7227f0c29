package com.garteno.jxqz.yjbl;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.yjbl.AcYJBL;
import com.garteno.jxqz.activity.yjbl.MyRefundListActivity;
import com.garteno.jxqz.activity.yjbl.RefundListAcitivty;
import com.garteno.jxqz.activity.yjbl.YJBLOrderDetailActivity;
import com.garteno.jxqz.activity.yjbl.YJBLOrderRefundActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The buyer's refunds: applying for one, and the lists from the mine page and an order's detail. */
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

    @Test
    public void applyRefundForPaidPickupOrder() {
        ServerRule.logIn("13800000000", "123456");
        YJBLOrderDetailActivity detail = Robolectric.buildActivity(YJBLOrderDetailActivity.class,
                new Intent().putExtra("order_no", "YJ202401050001").putExtra("shopId", "1")).setup().get();
        ServerRule.await(() -> detail.findViewById(R.id.tv_refund_order).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_refund_order).performClick();
        YJBLOrderRefundActivity apply = Robolectric.buildActivity(YJBLOrderRefundActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
        Screens.awaitShows(apply, "可口可乐 330ml");
        apply.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择要退款的商品", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.ll_check).performClick();
        apply.findViewById(R.id.tv_confirm).performClick();
        refundForTheFirstReason();
        assertEquals("4", State.str(serverRule.server.state().find("yjbl_orders", "order_no", "YJ202401050001"), "order_status", ""));
        assertEquals("5.00", State.str(serverRule.server.state().find("yjbl_refunds", "order_no", "YJ202401050001"), "ref_amount", ""));
    }

    @Test
    public void wholeRefundAfterResettingAPartialChoice() {
        ServerRule.logIn("13800000000", "123456");
        YJBLOrderRefundActivity apply = Robolectric.buildActivity(YJBLOrderRefundActivity.class,
                new Intent().putExtra("order_no", "YJ202401050001").putExtra("shopId", "1")).setup().get();
        Screens.awaitShows(apply, "可口可乐 330ml");
        // the user first picks one of the two cans, looks at the reasons and backs out
        Screens.clickRow(apply, "可口可乐 330ml");
        RecyclerView rows = apply.findViewById(R.id.rv_list);
        rows.getChildAt(0).findViewById(R.id.iv_minus).performClick();
        apply.findViewById(R.id.tv_confirm).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // then resets the choice, selects everything and refunds the whole order
        apply.findViewById(R.id.tv_cancel).performClick();
        apply.findViewById(R.id.ll_check).performClick();
        apply.findViewById(R.id.tv_confirm).performClick();
        refundForTheFirstReason();
        assertEquals("5.00", State.str(serverRule.server.state().find("yjbl_refunds", "order_no", "YJ202401050001"), "ref_amount", ""));
    }

    /** Picks the first reason in the open reasons dialog, confirms, and waits for the refund to be applied. */
    private static void refundForTheFirstReason() {
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.rl_reason_one).performClick();
        reasons.findViewById(R.id.dialog_count_input_sure).performClick();
        ServerRule.await(() -> "申请退款成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
