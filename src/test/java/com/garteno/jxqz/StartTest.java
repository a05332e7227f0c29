/*
 * Drives the app's first start on Robolectric and then the main screen's bottom tabs. A first
 * splash shows the consent panel with the guide pager hidden, and agreeing swaps the two. Jumping
 * to the last guide page and tapping its clickable view starts the main screen, which opens on the
 * first tab. The second test builds the main screen directly and checks which fragment getCurFg
 * returns after each tab click.
 */
package com.garteno.jxqz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.activity.NewHomeActivity;
import com.garteno.jxqz.activity.SplashActivity;
import com.garteno.jxqz.module.cart.ShopCartFragment;
import com.garteno.jxqz.module.home.FirstFrafment.NewFirstFragment;
import com.garteno.jxqz.module.home.mine.HomeMineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The app's start: consent panel, guide pages, main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void firstStartShowsConsentThenGuideThenMainScreen() {
        // setup() runs create, start and resume, so the layout is inflated and each view's
        // visibility is already final when read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.cl_privacy_agreement).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.guide_viewpager).getVisibility());

        splash.findViewById(R.id.tv_agree).performClick();
        assertEquals(View.GONE, splash.findViewById(R.id.cl_privacy_agreement).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.guide_viewpager).getVisibility());

        ViewPager pager = splash.findViewById(R.id.guide_viewpager);
        // Passing false jumps without the scroll animation. Idling the looper then lets the pager
        // lay out and attach the page views that the loop below inspects.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        // The pager's children are the pages it keeps around the current item, not in index order,
        // so every child with a click listener is clicked instead of one chosen by position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        // Robolectric records started activities rather than launching them, so the intent is
        // taken from the splash's shadow and used to build the next screen by hand.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), next.getComponent().getClassName());

        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getCurFg() instanceof NewFirstFragment);
    }

    @Test
    public void mainScreenSwitchesTabs() {
        // Built with no intent extras, like a plain launch of the main screen.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_cart).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getCurFg() instanceof ShopCartFragment);
        home.findViewById(R.id.rb_home_mine).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getCurFg() instanceof HomeMineFragment);
        // No looper idle is needed here. The first tab must give back the very instance held in
        // homeStartPageFragment, compared by identity rather than by type.
        home.findViewById(R.id.rb_home_first).performClick();
        assertTrue(home.getCurFg() == home.homeStartPageFragment);
    }
}
