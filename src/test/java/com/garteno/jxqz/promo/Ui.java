/*
 * Static helpers that the promo tests share for reading Robolectric screens. They open the home
 * screen on its Mine tab, count and fetch rows of RecyclerViews and AdapterViews, read a
 * TextView's text and look up a server record. RecyclerView rows are fetched only after the list
 * is forced through a layout, because view holders exist only once rows are laid out.
 */
package com.garteno.jxqz.promo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import stubserver.State;

/** Small helpers for the promo tests: list rows and server records. */
final class Ui {
    private Ui() {
    }

    /** The main screen with its Mine tab showing the logged-in user's counts. */
    static com.garteno.jxqz.activity.NewHomeActivity mineTab() {
        com.garteno.jxqz.activity.NewHomeActivity home =
                org.robolectric.Robolectric.buildActivity(com.garteno.jxqz.activity.NewHomeActivity.class).setup().get();
        // Clicks the Mine radio button, then waits until the current fragment's coupon text is
        // non-empty, which shows that its data has arrived.
        home.findViewById(com.garteno.jxqz.R.id.rb_home_mine).performClick();
        com.garteno.jxqz.ServerRule.await(() -> home.getCurFg() != null && home.getCurFg().getView() != null
                && !text(home.getCurFg().getView(), com.garteno.jxqz.R.id.tv_mine_coupon).isEmpty());
        return home;
    }

    static int count(View root, int id) {
        // Counts data rows in three ways. A RecyclerView gives its adapter's count. A ListView
        // gives its count minus header and footer views, which its adapter includes. Any other
        // AdapterView gives its adapter's count. A missing adapter counts as 0, so a wait on a
        // count keeps polling until the data arrives.
        View v = root.findViewById(id);
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        }
        android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) v;
        if (av instanceof android.widget.ListView) {
            android.widget.ListView lv = (android.widget.ListView) av;
            return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
        }
        return av == null || av.getAdapter() == null ? 0 : av.getAdapter().getCount();
    }

    /** The row at pos of a RecyclerView, laid out as on a phone screen. */
    static View row(View root, int id, int pos) {
        RecyclerView rv = root.findViewById(id);
        // Runs pending main-thread work so that adapter updates are applied. It then measures at
        // 1080 pixels wide and up to 10000 high, and lays the list out so the holder for pos is
        // bound. findViewHolderForAdapterPosition gives null for a row that was not laid out.
        ShadowLooper.idleMainLooper();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The row of an AdapterView (ListView/GridView) at pos. */
    static View listRow(View root, int id, int pos) {
        android.widget.AdapterView<?> av = root.findViewById(id);
        // A ListView's adapter puts header views first, so pos is shifted past them. getView
        // builds the row fresh without a recycled view, so it reflects the adapter's current data.
        int at = av instanceof android.widget.ListView ? pos + ((android.widget.ListView) av).getHeaderViewsCount() : pos;
        return av.getAdapter().getView(at, null, av);
    }

    static String text(View root, int id) {
        // Casts to TextView, so id must name a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static JsonObject find(State st, String table, String field, String value) {
        return st.find(table, field, value);
    }
}
