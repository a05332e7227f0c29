/*
 * Reaches the profile screen through the Mine tab avatar as logged-in user 1 and checks its server
 * round trips. These are saving the nickname, uploading an avatar from the album, and changing the
 * bound phone with codes sent to the old and new numbers. Results are confirmed by text found in
 * the latest dialog's views and by the user 1 row in the server state. The album tests differ only
 * in whether storage permission was granted before the album choice.
 */
package com.garteno.jxqz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.ChangeMobileActivity;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.PersonalInformationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Edit the nickname from the Mine tab avatar, change the bound phone by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Logs in and opens the Mine tab, then idles so the tab's fragment transaction has run and the
     * avatar view exists. It builds the profile screen from the intent the avatar tap started.
     */
    private PersonalInformationActivity openProfile() {
        ServerRule.logIn("13800000000", "123456");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.iv_head).performClick();
        return Robolectric.buildActivity(PersonalInformationActivity.class, Steps.next(home)).setup().get();
    }

    /**
     * True only when some dialog has been shown and a view in its window carries the text. The
     * latest dialog may still be an earlier one, so callers poll this through await.
     */
    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && Steps.find(d.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void nicknameIsEditedAndSaved() {
        PersonalInformationActivity profile = openProfile();
        EditText nickname = profile.findViewById(R.id.activity_information_name_show_editText);
        // The header button is tapped before and after typing: the first tap makes the nickname
        // editable, the second submits it. A single space is refused with the empty-nickname
        // toast.
        profile.findViewById(R.id.head_commit).performClick();
        nickname.setText(" ");
        profile.findViewById(R.id.head_commit).performClick();
        ServerRule.await(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));

        profile.findViewById(R.id.head_commit).performClick();
        nickname.setText("新昵称");
        profile.findViewById(R.id.head_commit).performClick();
        ServerRule.await(() -> dialogShows("修改成功"));
        // After the success dialog, the server's user 1 row holds the new nickname.
        assertEquals("新昵称", serverRule.server.state().user("1").get("nickname").getAsString());
    }

    /** Back from the address book, the profile shows the nickname just saved, the one its next save sends. */
    @Test
    public void savedNicknameStaysWhenProfileIsShownAgain() {
        ServerRule.logIn("13800000000", "123456");
        ActivityController<PersonalInformationActivity> screen = Robolectric.buildActivity(PersonalInformationActivity.class).setup();
        PersonalInformationActivity profile = screen.get();
        profile.findViewById(R.id.head_commit).performClick();
        ((EditText) profile.findViewById(R.id.activity_information_name_show_editText)).setText("新昵称");
        profile.findViewById(R.id.head_commit).performClick();
        ServerRule.await(() -> dialogShows("修改成功"));

        // Tapping the address entry leaves the profile. Cycling it through pause, stop, restart,
        // start and resume plays the return from the address book.
        profile.findViewById(R.id.activity_information_address_show_textView).performClick();
        screen.pause().stop().restart().start().resume();
        assertEquals("新昵称", ((TextView) profile.findViewById(R.id.activity_information_name_show_textView)).getText().toString());
        assertEquals("新昵称", ((EditText) profile.findViewById(R.id.activity_information_name_show_editText)).getText().toString());
    }

    @Test
    public void avatarIsPickedFromAlbumAndUploaded() throws Exception {
        PersonalInformationActivity profile = openProfile();
        // Storage permission is granted before the album choice, so the image picker is started
        // directly with no explanation dialog.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.activity_information_image_imageView).performClick();
        ShadowLooper.idleMainLooper();
        Steps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机相册");
        // The picker is started asynchronously after the dialog choice, so the test polls the
        // shadow for it.
        ServerRule.await(() -> Shadows.shadowOf(profile).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult album = Shadows.shadowOf(profile).getNextStartedActivityForResult();

        // Writes a real 40 by 40 PNG into the cache dir so the upload has a readable image. Its
        // path goes back under "select_result", the extra the profile reads from the picker's
        // result.
        File photo = new File(profile.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        Shadows.shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        ServerRule.await(() -> dialogShows("图片上传成功"));
        // The server stores the uploaded file under a path beginning with /uploads/, which becomes
        // the user's avatar value.
        assertTrue(serverRule.server.state().user("1").get("avatar").getAsString().startsWith("/uploads/"));
    }

    /** The permission dialog (CustomDialog): without storage access the album asks first; 取消 opens nothing. */
    @Test
    public void albumWithoutPermissionExplainsFirst() {
        PersonalInformationActivity profile = openProfile();
        // No permission is granted in this test, so choosing the album shows the storage
        // explanation dialog first.
        profile.findViewById(R.id.activity_information_image_imageView).performClick();
        ShadowLooper.idleMainLooper();
        Steps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机相册");
        ServerRule.await(() -> dialogShows("需要您同意并开启存储权限方可正常使用相册功能！"));
        Steps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        ShadowLooper.idleMainLooper();
        // After cancel, no activity of any kind has been started.
        assertEquals(null, Shadows.shadowOf(profile).peekNextStartedActivity());
    }

    @Test
    public void boundPhoneIsChangedWithCodesToOldAndNewNumber() {
        PersonalInformationActivity profile = openProfile();
        profile.findViewById(R.id.activity_information_id_show_textView).performClick();
        Intent toOld = Steps.next(profile);
        // The first screen is opened for the old number, marked by the TYPE extra.
        assertEquals(ChangeMobileActivity.TYPE_OLD, toOld.getStringExtra(ChangeMobileActivity.TYPE));
        ChangeMobileActivity old = Robolectric.buildActivity(ChangeMobileActivity.class, toOld).setup().get();
        ((EditText) old.findViewById(R.id.activity_change_mobile_number_editText)).setText("13800000000");
        old.findViewById(R.id.activity_change_mobile_send_button).performClick();
        ServerRule.await(() -> Steps.lastCode(serverRule.server, "13800000000") != null);
        EditText oldCode = old.findViewById(R.id.activity_change_mobile_code_editText);
        // The same never-matching code as the reset test, so the old-number step shows the code
        // error dialog.
        oldCode.setText("000000".equals(Steps.lastCode(serverRule.server, "13800000000")) ? "111111" : "000000");
        old.findViewById(R.id.activity_change_mobile_next_button).performClick();
        ServerRule.await(() -> dialogShows("验证码错误"));
        oldCode.setText(Steps.lastCode(serverRule.server, "13800000000"));
        old.findViewById(R.id.activity_change_mobile_next_button).performClick();

        // The old-number screen starts ChangeMobileActivity again, this time for binding the new
        // number.
        ChangeMobileActivity bind = Robolectric.buildActivity(ChangeMobileActivity.class, Steps.next(old)).setup().get();
        ((EditText) bind.findViewById(R.id.activity_change_mobile_number_editText)).setText("13700000000");
        bind.findViewById(R.id.activity_change_mobile_send_button).performClick();
        ServerRule.await(() -> Steps.lastCode(serverRule.server, "13700000000") != null);
        ((EditText) bind.findViewById(R.id.activity_change_mobile_code_editText))
                .setText(Steps.lastCode(serverRule.server, "13700000000"));
        bind.findViewById(R.id.activity_change_mobile_next_button).performClick();
        ServerRule.await(() -> dialogShows("绑定成功"));
        // Once binding succeeds, the user 1 row carries the new phone.
        assertEquals("13700000000", serverRule.server.state().user("1").get("phone").getAsString());
    }
}
