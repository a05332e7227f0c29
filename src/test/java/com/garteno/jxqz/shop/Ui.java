package com.garteno.jxqz.shop;

import android.view.View;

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
}
