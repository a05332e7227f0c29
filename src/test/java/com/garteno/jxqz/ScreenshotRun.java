/*
 * Drives the app through its first screens under Robolectric as a user would and records each one.
 * Every step acts on a view and lets the main looper and background threads settle. shot then
 * writes the view tree as text and a PNG of the decor view. The splash activity is whichever
 * activity the manifest lists first for the launcher intent, and the home screen is built from the
 * intent that the guide's last page starts.
 */
package com.garteno.jxqz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.activity.NewHomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Start the app as its user does": launches the launcher activity from the manifest with the backend stand-in
 * running, agrees to the privacy panel, goes through the guide to the main screen and visits its tabs, printing
 * each view tree and saving PNGs to target/screenshots/. Not part of the default test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenshotRun {
    /**
     * Starts a local StubServer for each test and points the app's jxqz.api.server setting at it.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void startAsAUser() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.garteno.jxqz");
        String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        launch.setClassName("com.garteno.jxqz", launcher);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
        settle();
        shot(splash, "1-splash");
        splash.findViewById(R.id.tv_agree).performClick();
        settle();
        shot(splash, "2-guide");
        ViewPager pager = splash.findViewById(R.id.guide_viewpager);
        pager.setCurrentItem(2, false);
        settle();
        // Clicks every attached page that has a click listener, so the page that leaves the guide
        // starts the next activity.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        // Robolectric records started activities instead of launching them, so the home screen is
        // built from that intent.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, next).setup().get();
        settle();
        shot(home, "3-home");
        home.findViewById(R.id.rb_home_cart).performClick();
        settle();
        shot(home, "4-cart");
        home.findViewById(R.id.rb_home_mine).performClick();
        settle();
        shot(home, "5-mine");
    }

    private static void settle() throws InterruptedException {
        // About 2 seconds in all: each round sleeps so other threads can post their answers, then
        // runs what the main looper has queued.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        File dir = new File("target/screenshots");
        dir.mkdirs();
        StringBuilder tree = new StringBuilder();
        dump(root, 0, tree);
        System.out.println("== " + name + "\n" + tree);
        java.nio.file.Files.writeString(new File(dir, name + ".txt").toPath(), tree);
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        // Gone views and their subtrees are left out; invisible views are still listed.
        if (v.getVisibility() == View.GONE) {
            return;
        }
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids without a resource entry make the lookup throw, and the id is then printed
                // in hex.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
                sb.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        // Any TextView subclass, such as a button or edit field, also shows its text.
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }
}
