/*
 * Drives the home screen's pay popup and the POS pay-code flow end to end under Robolectric,
 * against the stub server held by ServerRule, and checks both the screens and the server's tables.
 * Every test opens the popup through openPopup, which also stores the home activity in a field
 * that CardTest.next later launches from. The first test walks the nearby store list and the
 * card-pay password dialog. The other two create a POS code, and the last then logs in as the
 * merchant, who scans and collects it, and checks both balances.
 */
package com.garteno.jxqz.wallet;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.FacePayActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.PosActivity;
import com.garteno.jxqz.activity.ScanCodeAddFriendsActivity;
import com.garteno.jxqz.activity.SetFaceMoneyActivity;
import com.garteno.jxqz.dialog.CardPasswordDialog;
import com.garteno.jxqz.dialog.XianxiaDialog;
import com.garteno.jxqz.view.GridPasswordView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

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

import stubserver.State;
import zxing.MipcaActivityCapture;

/** The home pay popup (nearby card stores, card pay code) and POS pay collected by a merchant's scan. */
@RunWith(RobolectricTestRunner.class)
public class PayPopupTest {
    /**
     * The stub server behind this rule is read directly in assertions through
     * serverRule.server.state(), to confirm what each flow wrote.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Runs before every test, so each one starts logged in as the customer account; the merchant
     * test later logs in a second time as the other account.
     */
    @Before
    public void logIn() {
        ServerRule.logIn("13800000000", "123456");
    }

    /**
     * Set only by openPopup and used as the launching activity for CardTest.next, so a test must
     * call openPopup before relying on it.
     */
    private NewHomeActivity home;

    /** The home tab's scan icon once the camera permission (request 1971) has been granted. */
    private PopupWindow openPopup() {
        // setup() takes the activity through create, start and resume; idling the main looper
        // afterwards runs posted work so the start page fragment is in place before it is used.
        home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment first = home.homeStartPageFragment;
        // The permission result is fed straight to the fragment with request code 1971, so the tap
        // that follows opens the pay popup instead of asking for the camera.
        first.onRequestPermissionsResult(1971, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        home.findViewById(R.id.iv_first_scanning).performClick();
        // The popup is not part of the activity's view tree, so it is fetched from the
        // application's shadow as the latest popup window shown.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void popupListsStoresAndShowsCardPayAfterPassword() {
        PopupWindow popup = openPopup();
        RecyclerView stores = popup.getContentView().findViewById(R.id.gv_top_command);
        // The store list is compared inside ServerRule.await rather than asserted at once, because
        // it fills from a server reply; the stub data holds one store.
        ServerRule.await(() -> stores.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would return null.
        stores.measure(0, 0);
        stores.layout(0, 0, 1080, 1920);
        stores.getChildAt(0).findViewById(R.id.ll_face_item).performClick();
        XianxiaDialog store = (XianxiaDialog) WalletTest.shown(XianxiaDialog.class);
        assertEquals("晋味火锅店", ((TextView) store.findViewById(R.id.xianxia_name)).getText().toString());
        // Dismissing matters because shown returns the first dialog of a type that is still
        // showing, and later lookups in this test would otherwise see it.
        store.dismiss();

        popup.getContentView().findViewById(R.id.iv_face_pay).performClick();
        FacePayActivity pay = CardTest.next(home, FacePayActivity.class);
        ServerRule.await(() -> WalletTest.shown(CardPasswordDialog.class) != null);
        CardPasswordDialog dialog = (CardPasswordDialog) WalletTest.shown(CardPasswordDialog.class);
        GridPasswordView pwd = dialog.findViewById(R.id.activity_set_password);
        // A wrong password first: the dialog stays open with a toast, so the same view and confirm
        // button are reused for the second attempt with 666666.
        pwd.setPassword("123123");
        dialog.findViewById(R.id.dialog_count_input_sure).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("密码错误"));
        pwd.setPassword("666666");
        dialog.findViewById(R.id.dialog_count_input_sure).performClick();
        ImageView icon = pay.findViewById(R.id.iv_face_icon);
        // The face icon turns visible only after the password is accepted, so it marks the
        // card-pay screen as ready before the default card label is read.
        ServerRule.await(() -> icon.getVisibility() == View.VISIBLE);
        assertEquals("融信银行卡(019)", ((TextView) pay.findViewById(R.id.tv_default_card)).getText().toString());
    }

    @Test
    public void posCodeUnderTenFenKeepsItsAmount() {
        PopupWindow popup = openPopup();
        popup.getContentView().findViewById(R.id.iv_face_pos).performClick();
        PosActivity pos = CardTest.next(home, PosActivity.class);
        ((EditText) pos.findViewById(R.id.et_money)).setText("0.05");
        ((GridPasswordView) pos.findViewById(R.id.activity_set_password)).setPassword("666666");
        pos.findViewById(R.id.dialog_count_input_sure).performClick();
        // peekNextStartedActivity only looks at the queued intent, leaving it in place.
        ServerRule.await(() -> Shadows.shadowOf(pos).peekNextStartedActivity() != null);
        assertEquals(ScanCodeAddFriendsActivity.class.getName(),
                Shadows.shadowOf(pos).peekNextStartedActivity().getComponent().getClassName());
        // Worked case: 0.05 is typed and the first pos_codes row still holds "0.05", so an amount
        // below ten fen is stored as entered rather than raised or rounded.
        assertEquals("0.05", State.str(serverRule.server.state().table("pos_codes").get(0), "amount", ""));
    }

    @Test
    public void posCodeIsCollectedByMerchantScan() throws Exception {
        PopupWindow popup = openPopup();
        popup.getContentView().findViewById(R.id.iv_face_pos).performClick();
        PosActivity pos = CardTest.next(home, PosActivity.class);
        ((EditText) pos.findViewById(R.id.et_money)).setText("30");
        GridPasswordView pwd = pos.findViewById(R.id.activity_set_password);
        pwd.setPassword("666666");
        pos.findViewById(R.id.dialog_count_input_sure).performClick();
        // Peeking leaves the intent queued, so CardTest.next on the following line can still build
        // ScanCodeAddFriendsActivity from it.
        ServerRule.await(() -> Shadows.shadowOf(pos).peekNextStartedActivity() != null);
        ScanCodeAddFriendsActivity code = CardTest.next(pos, ScanCodeAddFriendsActivity.class);
        // The code is read back from the shown bitmap and handed to the merchant's scanner below,
        // the way a camera pointed at the screen would see it.
        String read = ScanTest.readQr(code.findViewById(R.id.iv_qr_code));
        assertEquals("2000000000001", read);

        // The merchant scans the customer's code.
        ServerRule.logIn("13900000000", "654321");
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // A fresh home activity after the second logIn, so the Mine tab loads for the merchant
        // account.
        NewHomeActivity shop = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // Granting the camera on the application before any tap lets the scan icon open the
        // scanner directly.
        Shadows.shadowOf(shop.getApplication()).grantPermissions("android.permission.CAMERA");
        shop.findViewById(R.id.rb_home_mine).performClick();
        ShadowLooper.idleMainLooper();
        View scan = shop.findViewById(R.id.iv_mine_scan);
        // The scan icon is waited on because it is not visible as soon as the Mine tab is shown.
        ServerRule.await(() -> scan.getVisibility() == View.VISIBLE);
        scan.performClick();
        ShadowLooper.idleMainLooper();
        MipcaActivityCapture scanner = CardTest.next(shop, MipcaActivityCapture.class);
        // The decoded text is handed to handleDecode directly, with no captured bitmap and a scale
        // of 1, in place of the camera's decode thread.
        scanner.handleDecode(new Result(read, null, null, BarcodeFormat.QR_CODE), null, 1f);
        SetFaceMoneyActivity collect = CardTest.next(scanner, SetFaceMoneyActivity.class);
        // The merchant's discount rule (RxCard/Subsidy2) is needed before an amount is typed.
        ServerRule.await(() -> ReflectionHelpers.getField(collect, "user_amount") != null);
        EditText money = collect.findViewById(R.id.et_add_card);
        // Worked case: the customer's code was made for 30, so 40 is refused with a toast and 25,
        // being within it, is collected.
        money.setText("40");
        collect.findViewById(R.id.tv_finish).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("收款金额超过顾客的付款金额"));
        money.setText("25");
        collect.findViewById(R.id.tv_finish).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("收款成功"));
        // The card balance is an integer in hundredths: collecting 25 takes 2500 from 100000,
        // leaving 97500, while the merchant's wallet_balance reads 25.00.
        assertEquals(100000 - 2500, (int) State.num(serverRule.server.state().find("rx_cards", "id", "1"), "balance", 0));
        assertEquals("25.00", State.str(serverRule.server.state().user("2"), "wallet_balance", ""));
    }
}
