/*
 * Exercises the scanner's handling of scanned text and the payments that follow, each time by
 * opening the scanner from the home tab and handing it decoded text directly instead of a camera
 * frame. The text decides the outcome: unrecognised text is refused, a merchant collect code leads
 * to an amount screen, a store code to that store's page, a goods code to an order dialog, and an
 * article link to a red packet prompt. Later steps reuse the same path, so a test can log in as
 * the merchant, read its displayed QR code from the bitmap with readQr, log back in as the
 * customer and scan it. Results are checked on screen and in the stub server's tables, including
 * the discount arithmetic and balances in hundredths.
 */
package com.garteno.jxqz.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.AddressSelectListActivity;
import com.garteno.jxqz.activity.FaceGetActivity;
import com.garteno.jxqz.activity.FaceGetCardActivity;
import com.garteno.jxqz.activity.FaceGetPassWordActivity;
import com.garteno.jxqz.activity.FaceSetMoneyActivity;
import com.garteno.jxqz.activity.FuKuanCodeActivity;
import com.garteno.jxqz.activity.MyOrderActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.XianxiaStoreActivity;
import com.garteno.jxqz.activity.XianxiaSureActivity;
import com.garteno.jxqz.dialog.XianxiaCommandDialog;
import com.garteno.jxqz.dialog.XianxiaSaomiaoDialog;
import com.garteno.jxqz.view.GridPasswordView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.State;
import zxing.MipcaActivityCapture;

/** The scanner's dispatch, paying a merchant by its code, an offline order by a goods code. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * The stub server's state is edited before some scans, to set a store limit or a courier flag,
     * and read afterwards to check balances and orders.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Runs before every test: the ringer is silenced first, then the customer account logs in.
     */
    @Before
    public void logIn() {
        // Phone on silent: the scanner skips its beep (Robolectric's player cannot open the raw file).
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ServerRule.logIn("13800000000", "123456");
    }

    /** Opens the scanner from the home tab's scan icon: the first tap asks for the camera, the next opens it. */
    private MipcaActivityCapture openScanner() {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // The permission is granted on the application before the taps, so the second tap reaches
        // the scanner.
        Shadows.shadowOf(home.getApplication()).grantPermissions("android.permission.CAMERA");
        home.findViewById(R.id.iv_first_scanning).performClick();
        // Idling between taps lets the first tap's posted work run before the second one.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.iv_first_scanning).performClick();
        MipcaActivityCapture scanner = CardTest.next(home, MipcaActivityCapture.class);
        // The scanner is checked to have been opened with the "face" tag, which is how the home
        // icon launches it.
        assertEquals("face", scanner.getIntent().getStringExtra("tag"));
        return scanner;
    }

    /** What the camera's decode thread hands over for a QR code holding the text. */
    private static void scan(MipcaActivityCapture scanner, String text) {
        // Scanning is reduced to the decode callback: the QR text with no result points, no
        // captured bitmap and a scale of 1.
        scanner.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f);
    }

    @Test
    public void scannerDispatchesByCode() {
        MipcaActivityCapture scanner = openScanner();
        // Text the scanner does not recognise is refused with a toast and the scanner finishes
        // itself.
        scan(scanner, "hello");
        assertEquals("扫描数据不合法", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());

        // Each case opens a new scanner, because a scan leaves the previous one finishing or moved
        // on to another screen.
        scanner = openScanner();
        // A store code leads to XianxiaStoreActivity, whose name field fills only once the store
        // details arrive.
        scan(scanner, "4" + "0000000001" + "0000000002" + "00000000000000");
        XianxiaStoreActivity store = CardTest.next(scanner, XianxiaStoreActivity.class);
        TextView name = store.findViewById(R.id.tv_xianxia_name);
        ServerRule.await(() -> name.getText().length() > 0);
        assertEquals("晋味火锅店", name.getText().toString());

        scanner = openScanner();
        // An article link leads to a dialog; with no red packet available its positive button
        // moves on to the pay code screen, started from the scanner.
        scan(scanner, "http://www.app.example/article/index/detail1?content_id=13864");
        ServerRule.await(() -> WalletTest.shown(AlertDialog.class) != null);
        AlertDialog red = (AlertDialog) WalletTest.shown(AlertDialog.class);
        assertEquals("您暂无可用红包，可直接使用付款码支付",
                ((TextView) red.findViewById(android.R.id.message)).getText().toString());
        red.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the button's click handler run its posted work before the started activity
        // is inspected.
        ShadowLooper.idleMainLooper();
        assertEquals(FuKuanCodeActivity.class.getName(),
                Shadows.shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }

    /** Reads a QR code shown in the image view, as a phone camera pointed at it would. */
    static String readQr(ImageView view) throws Exception {
        // Throws ClassCastException if the view's drawable is not a BitmapDrawable, and a ZXing
        // exception if no QR code is found in the pixels.
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // getPixels copies the whole bitmap row by row as ARGB ints, the layout RGBLuminanceSource
        // takes to build its grey levels.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the grey levels into black and white before QRCodeReader decodes
        // them; only the decoded text is returned.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    @Test
    public void payMerchantByScanningItsCode() throws Exception {
        // The merchant shows its collect code (home pay popup, 收款, merchants only).
        ServerRule.logIn("13900000000", "654321");
        // Built directly rather than reached through the pay popup, since only the code it
        // displays is needed here.
        FaceGetActivity collect = Robolectric.buildActivity(FaceGetActivity.class).setup().get();
        ImageView qr = collect.findViewById(R.id.iv_face_code);
        // The code image appears only after the server replies, so readQr waits for a drawable.
        ServerRule.await(() -> qr.getDrawable() != null);
        String code = readQr(qr);
        assertEquals("1" + "000000000002" + "00000000000000", code);

        // Switches back to the customer so the code read above is scanned from the paying side.
        ServerRule.logIn("13800000000", "123456");
        MipcaActivityCapture scanner = openScanner();
        scan(scanner, code);
        FaceSetMoneyActivity setMoney = CardTest.next(scanner, FaceSetMoneyActivity.class);
        TextView name = setMoney.findViewById(R.id.tv_face_name);
        // The merchant's number for the pay string arrives after the name (Cas/getmm), the reduction rules with
        // RxCard/Subsidy; until these arrive the amount shows unreduced.
        ServerRule.await(() -> ReflectionHelpers.getField(setMoney, "get_userid") != null
                && ReflectionHelpers.getField(setMoney, "user_limit_get") != null);
        assertEquals("向晋味火锅店付款", name.getText().toString());
        ((EditText) setMoney.findViewById(R.id.et_money)).setText("100");
        // Worked case: 100 typed minus the store's 10 and the platform's 2 gives 88.00 to pay.
        assertEquals("88.00", ((TextView) setMoney.findViewById(R.id.tv_real_money)).getText().toString());

        setMoney.findViewById(R.id.tv_sure).performClick();
        FaceGetCardActivity card = CardTest.next(setMoney, FaceGetCardActivity.class);
        EditText cardNo = card.findViewById(R.id.et_card);
        // The card number field is filled from the server, so it is awaited before being compared.
        ServerRule.await(() -> cardNo.getText().length() > 0);
        assertEquals("6214810000000000019", cardNo.getText().toString());
        card.findViewById(R.id.tv_next).performClick();
        FaceGetPassWordActivity pwd = CardTest.next(card, FaceGetPassWordActivity.class);
        ((EditText) pwd.findViewById(R.id.et_password)).setText("111111");
        pwd.findViewById(R.id.tv_end).performClick();
        // 111111 is refused with a toast; the same field is then retyped and the button tapped
        // again.
        ServerRule.await(() -> ShadowToast.showedToast("银行卡密码错误"));
        ((EditText) pwd.findViewById(R.id.et_password)).setText("666666");
        pwd.findViewById(R.id.tv_end).performClick();
        // a second tap while the payment is under way pays nothing more
        pwd.findViewById(R.id.tv_end).performClick();
        assertEquals("正在支付，请勿重复操作", ShadowToast.getTextOfLatestToast());
        // The password screen finishes once the payment completes; the success toast must have
        // been shown by then.
        ServerRule.await(pwd::isFinishing);
        assertTrue(ShadowToast.showedToast("付款成功"));

        State st = serverRule.server.state();
        // Balances are in hundredths: paying 88.00 takes 8800 from the card's 100000. The
        // merchant's wallet reads 90.00, which is 100 less the store's 10 only.
        assertEquals(100000 - 8800, (int) State.num(st.find("rx_cards", "id", "1"), "balance", 0));
        assertEquals("90.00", State.str(st.user("2"), "wallet_balance", ""));
        List<JsonObject> trades = st.table("rx_trades");
        // The newest trade is the last row of rx_trades, and it records the reduced 88.00 rather
        // than the typed 100.
        assertEquals("88.00", State.str(trades.get(trades.size() - 1), "real_amount", ""));
    }

    @Test
    public void storeLimitCapsTheStoreDiscount() {
        // 8 yuan of the store's own reduction left today; the platform's 2 stay whole
        serverRule.server.state().find("rx_merchants", "userid", "2").addProperty("store_limit", "8");
        // The edit above changes the stub server's stored merchant row before the scan, so this
        // flow sees the limit.
        MipcaActivityCapture scanner = openScanner();
        scan(scanner, "1" + "000000000002" + "00000000000000");
        FaceSetMoneyActivity setMoney = CardTest.next(scanner, FaceSetMoneyActivity.class);
        ServerRule.await(() -> ReflectionHelpers.getField(setMoney, "user_limit_get") != null);
        ((EditText) setMoney.findViewById(R.id.et_money)).setText("100");
        // Worked case with the limit: 100 less the capped 8 of store reduction and the platform's
        // 2 gives 90.00, against 88.00 without it.
        assertEquals("90.00", ((TextView) setMoney.findViewById(R.id.tv_real_money)).getText().toString());

        // the merchant's 下单 code for its 128-yuan goods: 2 platform plus 8 store off
        scanner = openScanner();
        scan(scanner, "4" + "0000000001" + "0000000002" + "00000000000000");
        XianxiaStoreActivity store = CardTest.next(scanner, XianxiaStoreActivity.class);
        TextView money = store.findViewById(R.id.tv_money);
        ServerRule.await(() -> money.getText().length() > 0);
        store.findViewById(R.id.tv_xianxia_go).performClick();
        FaceGetCardActivity card = CardTest.next(store, FaceGetCardActivity.class);
        // Same rule on goods: 128 less the platform's 2 and the capped 8 shows ¥118.00 on the card
        // step.
        assertEquals("¥118.00", ((TextView) card.findViewById(R.id.price_of_input_card)).getText().toString());
    }

    @Test
    public void offlineOrderByScanningGoodsCode() {
        MipcaActivityCapture scanner = openScanner();
        // A goods code opens a dialog showing the product rather than a new activity.
        scan(scanner, "3" + "0000000004" + "0000000000");
        ServerRule.await(() -> WalletTest.shown(XianxiaSaomiaoDialog.class) != null);
        XianxiaSaomiaoDialog goods = (XianxiaSaomiaoDialog) WalletTest.shown(XianxiaSaomiaoDialog.class);
        assertEquals("老陈醋 500ml", ((TextView) goods.findViewById(R.id.tv_xianxia_name)).getText().toString());
        goods.findViewById(R.id.dialog_count_input_sure).performClick();
        // The order screen is started from the scanner, so CardTest.next reads the intent from the
        // scanner, not from the dialog.
        XianxiaSureActivity sure = CardTest.next(scanner, XianxiaSureActivity.class);
        TextView cardView = sure.findViewById(R.id.tv_card);
        // The default card arrives from the server; its number ending in 019 marks the screen as
        // loaded.
        ServerRule.await(() -> cardView.getText().toString().endsWith("019"));

        sure.findViewById(R.id.tv_xianxia_go).performClick();
        ServerRule.await(() -> WalletTest.shown(XianxiaCommandDialog.class) != null);
        XianxiaCommandDialog pay = (XianxiaCommandDialog) WalletTest.shown(XianxiaCommandDialog.class);
        // The newest order is read right after the pay dialog appears; its status is 0 before
        // paying.
        JsonObject order = last(serverRule.server.state().table("orders"));
        assertEquals("0", State.str(order, "status", ""));
        ((GridPasswordView) pay.findViewById(R.id.activity_set_password)).setPassword("666666");
        pay.findViewById(R.id.dialog_count_input_sure).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("支付成功！"));
        // The same JsonObject is checked again after paying and now reads 1, so the status is
        // changed in place on the stored row.
        assertEquals("1", State.str(order, "status", ""));
        Intent orders = Shadows.shadowOf(sure).getNextStartedActivity();
        assertNotNull(orders);
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
    }

    @Test
    public void courierOrderIsBookedToThePickedAddress() {
        // Marking goods 4 as courier-delivered makes the order screen take a delivery address.
        serverRule.server.state().find("goods", "content_id", "4").addProperty("is_courier", "1");
        MipcaActivityCapture scanner = openScanner();
        scan(scanner, "3" + "0000000004" + "0000000000");
        ServerRule.await(() -> WalletTest.shown(XianxiaSaomiaoDialog.class) != null);
        WalletTest.shown(XianxiaSaomiaoDialog.class).findViewById(R.id.dialog_count_input_sure).performClick();
        XianxiaSureActivity sure = CardTest.next(scanner, XianxiaSureActivity.class);
        sure.findViewById(R.id.ll_my_address).performClick();
        Intent toPicker = Shadows.shadowOf(sure).getNextStartedActivity();
        // The picker is built by hand from the intent the order screen queued, since Robolectric
        // does not launch it.
        AddressSelectListActivity picker = Robolectric.buildActivity(AddressSelectListActivity.class, toPicker).setup().get();
        RecyclerView rows = picker.findViewById(R.id.rv_address);
        // The address rows come from the server, so the list is awaited before tapping the first
        // one.
        ServerRule.await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.rl_address_).performClick();
        picker.findViewById(R.id.tv_sure_address).performClick();
        // The picker's result is delivered back by hand with request code 111, the way the system
        // would return it.
        Shadows.shadowOf(sure).receiveResult(toPicker, 111, Shadows.shadowOf(picker).getResultIntent());
        sure.findViewById(R.id.tv_xianxia_go).performClick();
        ServerRule.await(() -> WalletTest.shown(XianxiaCommandDialog.class) != null);
        // The last order's consignee holds "1", the address picked from the first row.
        assertEquals("1", State.str(last(serverRule.server.state().table("orders")), "consignee", ""));
    }

    private static JsonObject last(List<JsonObject> rows) {
        // Takes the newest row, assuming rows are appended in order; an empty list throws
        // IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }
}
