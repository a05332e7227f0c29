package com.garteno.jxqz.yjbl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.yjbl.AcYJBL;
import com.garteno.jxqz.activity.yjbl.MyUnConfirmListActivity;
import com.garteno.jxqz.activity.yjbl.NewMyConfirmListActivity;
import com.garteno.jxqz.activity.yjbl.RefundDetailActivity;
import com.garteno.jxqz.activity.yjbl.YJBLConfirmOrderActivity;
import com.garteno.jxqz.activity.yjbl.YJBLMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The merchant account checks pick-up codes and handles refunds. */
@RunWith(RobolectricTestRunner.class)
public class YjblMerchantTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private String orderStatus(String orderNo) {
        return State.str(serverRule.server.state().find("yjbl_orders", "order_no", orderNo), "order_status", "");
    }

    @Test
    public void clerkChecksPickupCodeAndConfirmsRefund() {
        ServerRule.logIn("13900000000", "654321");
        YJBLMainActivity main = Robolectric.buildActivity(YJBLMainActivity.class).setup().get();
        ServerRule.await(() -> Screens.shows(main, "示范超市（总店）"));
        Screens.clickRow(main, "示范超市（总店）");
        AcYJBL store = Robolectric.buildActivity(AcYJBL.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        store.findViewById(R.id.btn_mine).performClick();
        ServerRule.await(() -> store.findViewById(R.id.tv_my_un_confirm) != null
                && store.findViewById(R.id.tv_my_un_confirm).getVisibility() == View.VISIBLE);

        store.findViewById(R.id.tv_my_un_confirm).performClick();
        MyUnConfirmListActivity unchecked = Robolectric.buildActivity(MyUnConfirmListActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        Screens.awaitShows(unchecked, "138****0000", "可口可乐 330ml");

        // The scanner (MipcaActivityCapture) opens this screen for a code starting with 07.
        YJBLConfirmOrderActivity check = Robolectric.buildActivity(YJBLConfirmOrderActivity.class,
                new Intent().putExtra("info", "07202401050001")).setup().get();
        Screens.awaitShows(check, "¥5.00", "可口可乐 330ml");
        assertEquals("2", orderStatus("YJ202401050001"));
        Robolectric.buildActivity(YJBLConfirmOrderActivity.class,
                new Intent().putExtra("info", "0799")).setup().get();
        ServerRule.await(() -> "无效的核单码".equals(ShadowToast.getTextOfLatestToast()));

        store.findViewById(R.id.tv_my_confirm).performClick();
        NewMyConfirmListActivity checked = Robolectric.buildActivity(NewMyConfirmListActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        Screens.awaitShows(checked, "单数：1");

        // The scanner opens the refund for a code starting with 08.
        RefundDetailActivity refund = Robolectric.buildActivity(RefundDetailActivity.class,
                new Intent().putExtra("ref_no", "082401071200")).setup().get();
        Screens.awaitShows(refund, "订单编号：YJ202401070001");
        refund.findViewById(R.id.tv_sure_refund).performClick();
        ServerRule.await(() -> "5".equals(orderStatus("YJ202401070001")));
    }
}
