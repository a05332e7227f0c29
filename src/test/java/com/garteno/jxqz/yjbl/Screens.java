package com.garteno.jxqz.yjbl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Looks up what the user sees on a screen: a text shown anywhere in its view tree. */
final class Screens {
    private Screens() {
    }

    static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** Waits until the screen shows every text; prints the view tree when it does not. */
    static void awaitShows(Activity a, String... texts) {
        try {
            com.garteno.jxqz.ServerRule.await(() -> {
                for (String t : texts) {
                    if (!shows(a, t)) {
                        return false;
                    }
                }
                return true;
            });
        } catch (AssertionError e) {
            dump(a.getWindow().getDecorView(), "");
            throw e;
        }
    }

    /** Scrolls every list on the screen down, as the user's swipe would. */
    static void scrollLists(View root, int dy) {
        if (root instanceof RecyclerView) {
            root.scrollBy(0, dy);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                scrollLists(((ViewGroup) root).getChildAt(i), dy);
            }
        }
    }

    /** Taps the list row that shows the text. */
    static void clickRow(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof android.widget.AbsListView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
