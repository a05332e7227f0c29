/*
 * Robolectric tests for the coupon centre, the user's coupon list with its exchange code, and a
 * store's coupons. Each test logs in and drives a screen, waiting for asynchronous loads. It then
 * checks both the labels shown and the stub server's user_coupons table through holds. The Ui
 * helpers count rows in a list, fetch a row, and read a text view inside it.
 */
package com.garteno.jxqz.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.CouponExchange;
import com.garteno.jxqz.activity.GetVoucherActivity;
import com.garteno.jxqz.activity.MyCouponsActivity;
import com.garteno.jxqz.module.coupon.GetCouponActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import androidx.viewpager.widget.ViewPager;

import stubserver.State;

/** Coupon centre, my coupons with exchange code, store coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Scans only the user_coupons rows whose userid is 1, the account the tests log in as; a row
     * with no coupon_id reads as "" and never matches.
     */
    private boolean holds(String couponId) {
        State st = serverRule.server.state();
        for (com.google.gson.JsonObject uc : st.where("user_coupons", "userid", "1")) {
            if (couponId.equals(State.str(uc, "coupon_id", ""))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void couponCentreClaimsACoupon() {
        ServerRule.logIn("13800000000", "123456");
        GetCouponActivity a = Robolectric.buildActivity(GetCouponActivity.class).setup().get();
        // The platform tab is expected to list exactly three coupons before any row is read.
        ServerRule.await(() -> Ui.count(a.getWindow().getDecorView(), R.id.rv_coupons) == 3);
        View root = a.getWindow().getDecorView();
        // platform tab: coupons 1 (held), 2 and 11 (not yet)
        assertEquals("去使用", Ui.text(Ui.row(root, R.id.rv_coupons, 0), R.id.tv_get_it_right_now));
        // Row 2 is coupon 11, not yet held, so its button still offers the claim.
        View row = Ui.row(root, R.id.rv_coupons, 2);
        assertEquals("99[秒杀可用]", Ui.text(row, R.id.tv_coupon_limit));
        row.findViewById(R.id.tv_get_it_right_now).performClick();
        // The claim is checked on the server first, then on the row's button, which changes to 去使用
        // (use now) once the claim is done.
        ServerRule.await(() -> holds("11"));
        ServerRule.await(() -> "去使用".equals(Ui.text(Ui.row(root, R.id.rv_coupons, 2), R.id.tv_get_it_right_now)));
    }

    @Test
    public void myCouponsListAndExchangeCode() {
        ServerRule.logIn("13800000000", "123456");
        com.garteno.jxqz.activity.NewHomeActivity home = Ui.mineTab();
        // The mine tab's coupon count of 2 matches the two unused coupons listed later.
        assertEquals("2", Ui.text(home.getCurFg().getView(), R.id.tv_mine_coupon));
        home.getCurFg().getView().findViewById(R.id.tv_mine_coupon).performClick();
        MyCouponsActivity a = Robolectric.buildActivity(MyCouponsActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = a.findViewById(R.id.activity_my_vouchers_viewPager);
        ServerRule.await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // unused: coupons 1 and 3; expired tab: coupon 13
        assertEquals(2, Ui.count(pager.getChildAt(0), R.id.fragment_my_vouchers_listView));

        // The head button on the coupon list opens the exchange-code screen.
        a.findViewById(R.id.activity_shopping_car_head_clear).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        CouponExchange ex = Robolectric.buildActivity(CouponExchange.class, next).setup().get();
        // An empty code is rejected with a toast at once, before any request.
        ex.findViewById(R.id.tv_sure_exchange).performClick();
        assertEquals("请输入有效的券码", ShadowToast.getTextOfLatestToast());
        ((EditText) ex.findViewById(R.id.et_exchange)).setText("WRONG1");
        ex.findViewById(R.id.tv_sure_exchange).performClick();
        // An unknown code comes back from the server as the invalid-code toast.
        ServerRule.await(() -> "券码无效，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) ex.findViewById(R.id.et_exchange)).setText("JXQZ2024");
        ex.findViewById(R.id.tv_sure_exchange).performClick();
        // A valid code finishes the exchange screen, so holds is checked only after that; the
        // screen then opens MyCouponsActivity again.
        ServerRule.await(ex::isFinishing);
        assertTrue(holds("11"));
        assertEquals(MyCouponsActivity.class.getName(),
                Shadows.shadowOf(ex).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeCouponsClaimOnceThenSoldOut() {
        ServerRule.logIn("13800000000", "123456");
        GetVoucherActivity a = Robolectric.buildActivity(GetVoucherActivity.class,
                new Intent().putExtra("store_id", "1")).setup().get();
        View root = a.getWindow().getDecorView();
        // Store 1 offers two coupons; the test waits until both rows are shown.
        ServerRule.await(() -> Ui.count(root, R.id.rv_coupons_list) == 2);
        // coupon 3 is held; coupon 12 (one left) can be claimed
        assertEquals("已领取", Ui.text(Ui.row(root, R.id.rv_coupons_list, 0), R.id.tv_coupons_btn));
        View row = Ui.row(root, R.id.rv_coupons_list, 1);
        assertEquals("满200减30", Ui.text(row, R.id.activity_get_voucher_surplus_TextView));
        row.findViewById(R.id.rl_coupons_btn).performClick();
        // The claim is confirmed on the server, then the same row view is watched until its button
        // reads 已领取 (claimed).
        ServerRule.await(() -> holds("12"));
        ServerRule.await(() -> "已领取".equals(Ui.text(row, R.id.tv_coupons_btn)));
        row.findViewById(R.id.rl_coupons_btn).performClick();
        // A second tap on a claimed coupon ends in the already-claimed toast.
        ServerRule.await(() -> "您已经领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(a);
    }
}
