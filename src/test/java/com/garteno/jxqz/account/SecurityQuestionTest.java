/*
 * Covers the security-question screen in two modes. In the first, a user with no questions is
 * prompted after log-in to set them up. In the second, settings opens a check-then-reset flow.
 * Saved answers are read back from the stub server's user record (its protect array), and dialogs,
 * popups and toasts are reached through Robolectric shadows. The question picker is a RecyclerView
 * inside a popup that is never laid out in a test, so pick measures and lays it out before tapping
 * a row.
 */
package com.garteno.jxqz.account;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.SecretSecurityActivity;
import com.garteno.jxqz.activity.SystemSettingsActivity;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A user without security questions is asked at log-in to set three; settings check them first. */
@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Returns the newest AlertDialog's message, or "" when there is no dialog or no message, so
     * callers can use startsWith without a null check.
     */
    private static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence m = d == null ? null : Shadows.shadowOf(d).getMessage();
        return m == null ? "" : m.toString();
    }

    /** Picks the row-th question of the popup (rows differ: a row ignores a second tap within a second). */
    private static void pick(SecretSecurityActivity screen, int slot, int row) {
        // Tapping the slot opens the question popup, and the latest popup window is taken to be
        // that one.
        screen.findViewById(slot).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_secret);
        // Without an explicit measure and layout, the RecyclerView has no child views and
        // getChildAt(row) would be null. The size used is 1000 wide and at most 2000 high.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(row).findViewById(R.id.tv_question).performClick();
    }

    @Test
    public void logInAsksForQuestionsAndSavesThree() {
        // This account is the one whose record is read back below as user 2.
        LoginActivity login = ServerRule.logIn("13900000000", "654321");
        // The prompt appears only after the log-in answer arrives, so it is awaited. Its positive
        // button leads to the setup screen.
        ServerRule.await(() -> message().startsWith("您还未设置密保问题"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SecretSecurityActivity screen = Robolectric.buildActivity(SecretSecurityActivity.class, Steps.next(login))
                .setup().get();
        // The question list loads asynchronously. The poll keeps tapping the first slot until a
        // popup lists all six questions, so that pick can find its rows.
        ServerRule.await(() -> {
            screen.findViewById(R.id.tv_secret1).performClick();
            PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && ((RecyclerView) p.getContentView().findViewById(R.id.rv_secret)).getAdapter().getItemCount() == 6;
        });

        pick(screen, R.id.tv_secret1, 0);
        ((EditText) screen.findViewById(R.id.et_secret1)).setText("北京");
        // Only the first question is chosen, so commit stops on the device with a toast about the
        // second one, checked at once.
        screen.findViewById(R.id.btn_commit).performClick();
        assertEquals("您第二个问题尚未选择", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.tv_secret2, 1);
        ((EditText) screen.findViewById(R.id.et_secret2)).setText("李四");
        pick(screen, R.id.tv_secret3, 2);
        ((EditText) screen.findViewById(R.id.et_secret3)).setText("王五");
        screen.findViewById(R.id.btn_commit).performClick();

        // Success is judged on the server: user 2's protect array holds three entries in slot
        // order, so index 0 is 北京 and index 2 is 王五.
        ServerRule.await(() -> serverRule.server.state().user("2").getAsJsonArray("protect").size() == 3);
        JsonArray saved = serverRule.server.state().user("2").getAsJsonArray("protect");
        assertEquals("北京", saved.get(0).getAsJsonObject().get("answer").getAsString());
        assertEquals("王五", saved.get(2).getAsJsonObject().get("answer").getAsString());
        // The success message sits in a plain Dialog, so it is found by walking its decor view for
        // the text.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                && Steps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "密保问题设置成功") != null);
    }

    @Test
    public void settingsCheckTheAnswersBeforeChangingThem() {
        // This account already has questions, so the screen opens in check mode with the first
        // saved question filled in.
        ServerRule.logIn("13800000000", "123456");
        SystemSettingsActivity settings = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        settings.findViewById(R.id.activity_system_security_question).performClick();
        SecretSecurityActivity screen = Robolectric.buildActivity(SecretSecurityActivity.class, Steps.next(settings))
                .setup().get();
        TextView first = screen.findViewById(R.id.tv_secret1);
        ServerRule.await(() -> "您出生的城市是？".equals(first.getText().toString()));
        ((EditText) screen.findViewById(R.id.et_secret1)).setText("太原");
        ((EditText) screen.findViewById(R.id.et_secret2)).setText("张三");
        EditText answer3 = screen.findViewById(R.id.et_secret3);
        // The third answer is wrong. The server rejects it with a toast, and the slots are not
        // cleared.
        answer3.setText("韩梅");
        screen.findViewById(R.id.btn_commit).performClick();
        ServerRule.await(() -> "密保答案错误".equals(ShadowToast.getTextOfLatestToast()));

        // With the matching answer the check passes, and a dialog asks the user to set new
        // questions.
        answer3.setText("李梅");
        screen.findViewById(R.id.btn_commit).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null && Steps.find(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "密保问题校验成功，请重新设置密保问题") != null);
        Steps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // After 确定 the first slot is empty and clickable again, which means the screen has
        // switched to setup mode.
        ServerRule.await(() -> "".equals(first.getText().toString()) && first.hasOnClickListeners());
    }
}
