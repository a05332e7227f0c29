package com.garteno.jxqz.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.MyCouponsActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Waiting and looking up views in the shop tests (lists lay out on the frames the clock advances to). */
final class Ui {
    private Ui() {
    }

    /** Like ServerRule.await, but lets the main looper's clock run so lists get laid out. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!com.garteno.jxqz.ServerRule.holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The first shown view under root whose text contains text, or null. */
    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The item of a list (the child of an AdapterView or RecyclerView) that holds the view. */
    static View rowOf(View v) {
        while (!(v.getParent() instanceof android.widget.AdapterView)
                && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Scrolls the list to the first item whose text (toString of its bean, or the rendered row) holds text. */
    static View scrollTo(android.widget.ListView list, String text) {
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (withText(row, text) != null) {
                list.setSelection(i);
                await(() -> withText(list, text) != null);
                return rowOf(withText(list, text));
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Builds a confirm screen (buy-now or cart) and waits for the user's default address. */
    static <T extends Activity> T confirm(Class<T> screen, Intent intent) {
        T sure = Robolectric.buildActivity(screen, intent).setup().get();
        TextView address = sure.findViewById(R.id.tv_people_address);
        await(() -> address.getText().toString().contains("迎泽大街1号"));
        return sure;
    }

    /** On a confirm screen, taps 优惠券 and picks the first unused coupon, handing it back as the app does. */
    static void pickFirstPlatformCoupon(Activity sure) {
        sure.findViewById(R.id.rl_platform_favorable).performClick();
        ShadowActivity.IntentForResult forCoupon = Shadows.shadowOf(sure).getNextStartedActivityForResult();
        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class, forCoupon.intent).setup().get();
        ViewPager pager = coupons.findViewById(R.id.activity_my_vouchers_viewPager);
        await(() -> pager.getChildCount() > 0);
        ListView unused = pager.getChildAt(0).findViewById(R.id.fragment_my_vouchers_listView);
        unused.performItemClick(unused.getAdapter().getView(0, null, unused), 0, 0);
        Shadows.shadowOf(sure).receiveResult(forCoupon.intent, Shadows.shadowOf(coupons).getResultCode(),
                Shadows.shadowOf(coupons).getResultIntent());
    }
}
