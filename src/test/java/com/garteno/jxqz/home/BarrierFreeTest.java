/*
 * Runs the app's barrier-free mode through Robolectric. One test enters the mode from the Mine
 * tab's confirmation dialog. Another enters it through the barrier-free log-in button while the
 * home screen is paused. Two more run voice search from that mode's home, with a recognised phrase
 * and with a cancelled recognition. The static JxqzApplication.IS_BARRIER_FREE flag is set by the
 * speak helper and reset after every test, so the mode reached in one test does not carry into the
 * next.
 */
package com.garteno.jxqz.home;

import static com.garteno.jxqz.home.HomeTestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.LoginActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.module.home.first.WzaFirstHomeFragment;
import com.garteno.jxqz.module.wza.SearchGoodsActivity;
import com.garteno.jxqz.module.wza.VoiceSearchActivity;
import com.garteno.jxqz.utils.SharePreferenceUtil;
import com.garteno.jxqz.utils.User;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** Switching to the barrier-free mode (Mine tab, barrier-free log-in), and voice search from its home screen. */
@RunWith(RobolectricTestRunner.class)
public class BarrierFreeTest {
    /**
     * Each test runs under this rule, and ServerRule.await is used below wherever a check depends
     * on something the app fills in after setup.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    @After
    public void standardMode() {
        // The flag is a static field, so it can outlive a single test. Clearing it keeps the
        // standard home for tests that build NewHomeActivity without setting it.
        JxqzApplication.IS_BARRIER_FREE = false;
    }

    @Test
    public void mineTabSwitchesToBarrierFreeMode() {
        // setup() takes the activity through create, start, resume and visible, so the bottom tabs
        // exist before the Mine tab is clicked.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        // Runs the fragment transaction queued by the tab click, so the Mine fragment's tv_wza
        // view can be found on the next line.
        home.getSupportFragmentManager().executePendingTransactions();
        home.findViewById(R.id.tv_wza).performClick();
        // The switch asks for confirmation first. The latest dialog is cast to AlertDialog so that
        // its positive button can be pressed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否切换到无障碍模式", Shadows.shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work posted by the positive button, after which the home should
        // have replaced its current fragment.
        ShadowLooper.idleMainLooper();

        // After the switch, the current fragment is the barrier-free home and the cart tab is
        // hidden.
        assertTrue(home.getCurFg() instanceof WzaFirstHomeFragment);
        assertEquals(View.GONE, home.findViewById(R.id.rb_home_cart).getVisibility());
        // the barrier-free home shows only the tiles marked for it
        View wzaHome = home.getCurFg().getView();
        // The nav tiles load after the fragment appears, so they are awaited before being counted.
        // The barrier-free home shows 5 tiles, where the standard feed shows 12.
        ServerRule.await(() -> count(wzaHome, R.id.rv_nav) > 0);
        assertEquals(5, count(wzaHome, R.id.rv_nav));
        // The switch is stored in shared preferences under BARRIER_FREE, and the app's font scale
        // becomes 1.3, compared within 0.001 to allow for float rounding.
        assertEquals(true, SharePreferenceUtil.get(JxqzApplication.BARRIER_FREE, false));
        assertEquals(1.3f, JxqzApplication.getInstance().getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void barrierFreeLoginSwitchesHomeOnReturn() {
        // Kept as a controller so the home can be paused while the log-in screen runs and resumed
        // afterwards, as when the user comes back from it.
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
        controller.pause();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.activity_login_password)).setText("123456");
        // The barrier-free button logs in. User.isLogin() turning true is the sign that the log-in
        // has completed.
        login.findViewById(R.id.barrier_free_button).performClick();
        ServerRule.await(() -> User.isLogin());
        // The home is checked only after it is resumed; the looper is then idled so the fragment
        // swap finishes before the assertions.
        controller.resume();
        ShadowLooper.idleMainLooper();

        assertTrue(controller.get().getCurFg() instanceof WzaFirstHomeFragment);
        assertEquals(View.GONE, controller.get().findViewById(R.id.rb_home_cart).getVisibility());
    }

    /** Opens voice search from the barrier-free home and presses the speak button. */
    private VoiceSearchActivity speak() {
        // Setting the flag directly skips the dialog, so the home built next starts in
        // barrier-free mode, where the voice search button is used.
        JxqzApplication.IS_BARRIER_FREE = true;
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.iv_voice_search).performClick();
        // The click only records the started intent on the home's shadow; the voice screen is then
        // built from that same intent so it gets its extras.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(VoiceSearchActivity.class.getName(), next.getComponent().getClassName());
        // RECORD_AUDIO is granted before the voice screen is built, so pressing its button reaches
        // the recognizer start that the tests read next.
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceSearchActivity voice = Robolectric.buildActivity(VoiceSearchActivity.class, next).setup().get();
        // The button starts the recognizer dialog for a result. Callers read that intent from the
        // returned activity's shadow.
        voice.findViewById(R.id.btn).performClick();
        return voice;
    }

    @Test
    public void spokenGoodsOpenSearchResults() {
        VoiceSearchActivity voice = speak();
        ShadowActivity shadow = Shadows.shadowOf(voice);
        // The recognizer dialog was started for a result, and its intent is needed to deliver a
        // reply to it.
        Intent dialog = shadow.getNextStartedActivityForResult().intent;
        assertEquals(BaiduASRDigitalDialog.class.getName(), dialog.getComponent().getClassName());
        // Stands in for what the recognizer heard: a "results" list holding one phrase, passed
        // back with RESULT_OK.
        Intent heard = new Intent().putStringArrayListExtra("results", new ArrayList<>(Arrays.asList("我要吃火锅。")));
        shadow.receiveResult(dialog, Activity.RESULT_OK, heard);
        // the plain start queue also holds the recognizer dialog's start; wait for the results screen
        Intent[] next = new Intent[1];
        // Each poll drains the start queue and keeps the last SearchGoodsActivity intent it sees.
        // The one-element array lets the lambda assign it.
        ServerRule.await(() -> {
            for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
                next[0] = SearchGoodsActivity.class.getName().equals(i.getComponent().getClassName()) ? i : next[0];
            }
            return next[0] != null;
        });
        SearchGoodsActivity goods = Robolectric.buildActivity(SearchGoodsActivity.class, next[0]).setup().get();
        // The results screen is built from the captured intent and lists two goods for the spoken
        // phrase.
        assertEquals(2, count(goods.getWindow().getDecorView(), R.id.rv_goods));
        // the rows are laid out on the screen, not only held by the adapter
        ServerRule.await(() -> ((RecyclerView) goods.findViewById(R.id.rv_goods)).getChildCount() == 2);
    }

    @Test
    public void recognitionUnavailableFindsNothing() {
        VoiceSearchActivity voice = speak();
        ShadowActivity shadow = Shadows.shadowOf(voice);
        // A cancelled result with null data plays the part of recognition being unavailable. The
        // screen is then expected to show the not-found toast, which is awaited.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ServerRule.await(() -> "未匹配您要找的内容".equals(ShadowToast.getTextOfLatestToast()));
    }
}
