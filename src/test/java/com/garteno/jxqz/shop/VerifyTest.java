/*
 * Drives the merchant's voucher redemption against the stub server that ServerRule supplies,
 * logged in as the merchant account. A code that matches nothing is refused with a toast. A valid
 * code moves order 102 to status 1 and opens the verification record screen. The order's second
 * code is then fed straight into the scanner's decode callback, confirmed in the order dialog, and
 * moves the order to status 2. Scanning that code again must bring up an alert instead of another
 * redemption, and the final count of two verification rows checks this.
 */
package com.garteno.jxqz.shop;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.InputCodeActivity;
import com.garteno.jxqz.activity.MyTestActivity;
import com.garteno.jxqz.dialog.OrderInfoDialog;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zxing.MipcaActivityCapture;

/** A merchant redeems voucher codes by hand and by scanning; a wrong or used code is refused; the record lists them. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    /**
     * Supplies the stub server whose state() tables the assertions read, so each redemption is
     * confirmed on the server side and not only by its toast.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void merchantRedeemsVoucherCode() {
        ServerRule.logIn("13900000000", "654321");
        InputCodeActivity input = Robolectric.buildActivity(InputCodeActivity.class).setup().get();
        EditText code = input.findViewById(R.id.et_input_code);
        code.setText("880099999999");
        input.findViewById(R.id.sure_test).performClick();
        // The unknown code is tried first with the same field and button, so the valid code that
        // follows reuses them.
        Ui.await(() -> "券码不存在".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("3216000102345678");
        input.findViewById(R.id.sure_test).performClick();
        Ui.await(() -> "核单成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = serverRule.server.state().find("orders", "order_id", "102");
        // Status 1 comes after the first of the order's two codes; the scanned second code later
        // moves it to 2.
        assertEquals("1", order.get("status").getAsString());
        Intent next = Shadows.shadowOf(input).getNextStartedActivity();
        assertEquals(MyTestActivity.class.getName(), next.getComponent().getClassName());

        MyTestActivity records = Robolectric.buildActivity(MyTestActivity.class, next).setup().get();
        View root = records.getWindow().getDecorView();
        Ui.await(() -> Ui.withText(root, "单人火锅套餐") != null);

        // The order's other voucher, scanned: the order dialog, then verified once; scanned again, refused.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        Result scanned = new Result("3216000102876543", null, null, BarcodeFormat.QR_CODE);
        // The decode callback is called directly with a QR result built in the test, so no camera
        // frame is involved.
        scanner.handleDecode(scanned, null, 1f);
        Ui.await(() -> ShadowDialog.getLatestDialog() instanceof OrderInfoDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_count_input_sure).performClick();
        // The wait is on the server-side order status rather than a toast, because this redemption
        // is confirmed through the dialog.
        Ui.await(() -> "2".equals(order.get("status").getAsString()));
        scanner.handleDecode(scanned, null, 1f);
        Ui.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("该券码已使用或正在退款",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Two rows, one for each code; the refused rescan must not have added a third.
        assertEquals(2, serverRule.server.state().where("verifications", "order_id", "102").size());
    }
}
