/*
 * Robolectric tests for the buyer's checkout: one goes from the cart through the confirm screen
 * and a coupon choice up to the Intent for the pay screen, the other opens the pay result screen
 * and orders again. Screens started for a result are built from the recorded Intent, and their
 * result is handed back by hand through receiveResult, since Robolectric does not deliver it.
 */
package com.garteno.jxqz.yjbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.JXQZPayCardActivity;
import com.garteno.jxqz.activity.yjbl.AcYJBL;
import com.garteno.jxqz.activity.yjbl.ConfirmOrderActivity;
import com.garteno.jxqz.activity.yjbl.PaySuccessBillActivity;
import com.garteno.jxqz.activity.yjbl.ShopCarActivity;
import com.garteno.jxqz.activity.yjbl.UseCouponActivity;
import com.garteno.jxqz.base.JxqzApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** Cart, confirm order, coupon, pay, pay result and buy again. */
@RunWith(RobolectricTestRunner.class)
public class YjblOrderTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void cartToConfirmOrderWithCouponAndPay() {
        AcYJBL store = YjblStoreTest.openStore();
        store.findViewById(R.id.rl_car).performClick();
        ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        // The seeded cart must show 去结算(3) and ¥13.00, and the confirm Intent must carry the cart
        // ids 1,2 joined by a comma.
        Screens.awaitShows(cart, "农夫山泉 550ml", "去结算(3)");
        assertEquals("¥13.00", ((TextView) cart.findViewById(R.id.tv_allMoney)).getText().toString());

        cart.findViewById(R.id.tv_confirm).performClick();
        Intent toConfirm = Shadows.shadowOf(cart).getNextStartedActivity();
        assertEquals("1,2", toConfirm.getStringExtra("ids"));
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, toConfirm).setup().get();
        TextView total = confirm.findViewById(R.id.tv_total);
        ServerRule.await(() -> "合计：¥13.00".equals(total.getText().toString()));

        confirm.findViewById(R.id.tv_coupon).performClick();
        Intent toCoupon = Shadows.shadowOf(confirm).getNextStartedActivity();
        UseCouponActivity use = Robolectric.buildActivity(UseCouponActivity.class, toCoupon).setup().get();
        Screens.awaitShows(use, "满10");
        use.findViewById(R.id.iv_choosed).performClick();
        use.findViewById(R.id.tv_commit).performClick();
        // The coupon screen's result Intent is delivered to confirm as if it had finished; 满10
        // takes ¥13.00 down to ¥11.00, so the coupon is worth ¥2.00.
        Shadows.shadowOf(confirm).receiveResult(toCoupon, Activity.RESULT_OK, Shadows.shadowOf(use).getResultIntent());
        assertEquals("合计：¥11.00", total.getText().toString());

        confirm.findViewById(R.id.tv_pay_sure).performClick();
        Intent pay = Shadows.shadowOf(confirm).getNextStartedActivity();
        assertEquals(JXQZPayCardActivity.class.getName(), pay.getComponent().getClassName());
        // The pay Intent must carry the discounted 11.00, not the cart total, together with ucId
        // 2.
        assertEquals("11.00", pay.getStringExtra("price"));
        assertEquals("2", pay.getStringExtra("ucId"));
    }

    @Test
    public void payResultShowsOrderAndBuysAgain() {
        ServerRule.logIn("13800000000", "123456");
        // The result screen is built with no Intent, so the shop and order it shows come from
        // these JxqzApplication statics, which must be set before it is built.
        JxqzApplication.shopId = "1";
        JxqzApplication.orderNo = "YJ202401050001";
        PaySuccessBillActivity done = Robolectric.buildActivity(PaySuccessBillActivity.class).setup().get();
        Screens.awaitShows(done, "¥5.00", "0351-6000001");

        done.findViewById(R.id.tv_again).performClick();
        // Buying again must raise goods 1's cart num to 2 and open a dialog with a confirm button;
        // the await holds until both have happened.
        ServerRule.await(() -> State.integer(serverRule.server.state().find("yjbl_carts", "goods_id", "1"), "num", 0) == 2
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_count_input_sure) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.dialog_count_input_sure).performClick();
        // Confirming that dialog must start a screen with a store_id extra.
        assertNotNull(Shadows.shadowOf(done).getNextStartedActivity().getStringExtra("store_id"));
    }
}
