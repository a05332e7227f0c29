package com.garteno.jxqz.yjbl;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.widget.EditText;


import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.yjbl.AcYJBL;
import com.garteno.jxqz.activity.yjbl.ScanShopActivity;
import com.garteno.jxqz.activity.yjbl.ShopCarQRActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Scan-to-buy in the store, typing the barcode, then the scan cart. */
@RunWith(RobolectricTestRunner.class)
public class YjblScanTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void typedBarcodeGoesIntoScanCart() {
        AcYJBL store = YjblStoreTest.openStore();
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA);
        store.findViewById(R.id.btn_scan).performClick();
        ScanShopActivity scan = Robolectric.buildActivity(ScanShopActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        Screens.awaitShows(scan, "去结算(0)");

        scan.findViewById(R.id.tv_shopinput).performClick();
        ServerRule.await(() -> scan.findViewById(R.id.tv_commit) != null);
        scan.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入条形码", ShadowToast.getTextOfLatestToast());
        ((EditText) scan.findViewById(R.id.et_code)).setText("6901234500011");
        scan.findViewById(R.id.iv_reduce).performClick();
        scan.findViewById(R.id.tv_commit).performClick();
        assertEquals("请添加数量", ShadowToast.getTextOfLatestToast());
        scan.findViewById(R.id.iv_add).performClick();
        scan.findViewById(R.id.tv_commit).performClick();
        Screens.awaitShows(scan, "去结算(1)");
        assertEquals("2", State.str(serverRule.server.state().find("yjbl_carts", "goods_id", "1"), "cart_type", ""));

        Screens.find(scan.getWindow().getDecorView(), "去结算(1)").performClick();
        ShopCarQRActivity cart = Robolectric.buildActivity(ShopCarQRActivity.class,
                Shadows.shadowOf(scan).getNextStartedActivity()).setup().get();
        Screens.awaitShows(cart, "可口可乐 330ml", "合计：¥2.50");

        // WeChat pay: the server places the order unpaid and hands out prepay parameters.
        cart.findViewById(R.id.rb_pay_wechat).performClick();
        cart.findViewById(R.id.tv_pay_sure).performClick();
        ServerRule.await(() -> serverRule.server.state().find("yjbl_orders", "rec_type", "3") != null);
        assertEquals("0", State.str(serverRule.server.state().find("yjbl_orders", "rec_type", "3"), "order_status", ""));
        assertEquals(null, serverRule.server.state().find("yjbl_carts", "cart_type", "2"));
    }
}
