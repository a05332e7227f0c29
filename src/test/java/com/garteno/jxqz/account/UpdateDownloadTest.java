/*
 * Checks the update path when the server reports a newer version: from the Mine tab, through
 * settings, to the update screen and the download service it starts. The server config's
 * app_version code is raised to 2 before any screen loads. Storage permission is granted, and
 * UpdataService is then run by hand with the Intent the update button started. Success means the
 * service starts an install Intent for an APK type and leaves a 22-byte jxqz_update.apk in the
 * app's external downloads folder.
 */
package com.garteno.jxqz.account;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.ActivityVersionUpdate;
import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.SystemSettingsActivity;
import com.garteno.jxqz.service.UpdataService;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/** A newer version on the server is downloaded by the update service and offered for install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() {
        // This must happen before the update screen asks for the version. Code 2 is what makes the
        // server's version newer in this test.
        serverRule.server.state().config().getAsJsonObject("app_version").addProperty("code", 2);
        ServerRule.logIn("13800000000", "123456");
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_mine).performClick();
        // Runs the Mine tab's pending main-thread work before the settings icon is tapped.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.iv_mine_setting).performClick();
        SystemSettingsActivity settings = Robolectric.buildActivity(SystemSettingsActivity.class, Steps.next(home))
                .setup().get();
        settings.findViewById(R.id.activity_system_settings_app_version_update).performClick();
        ActivityVersionUpdate update = Robolectric.buildActivity(ActivityVersionUpdate.class, Steps.next(settings))
                .setup().get();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Storage write permission is granted before the tap that starts the download.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        update.findViewById(R.id.convenient_update).performClick();
        ServerRule.await(() -> app.peekNextStartedService() != null);
        Intent download = app.getNextStartedService();
        assertEquals(UpdataService.class.getName(), download.getComponent().getClassName());

        // Robolectric does not run started services by itself, so the service is built from the
        // captured Intent and given one start command.
        UpdataService service = Robolectric.buildService(UpdataService.class, download).create().startCommand(0, 1).get();
        ServerRule.await(() -> Shadows.shadowOf(service).peekNextStartedActivity() != null);
        Intent install = Shadows.shadowOf(service).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "jxqz_update.apk");
        // The downloaded file must be exactly 22 bytes long.
        assertEquals(22, apk.length());
    }
}
