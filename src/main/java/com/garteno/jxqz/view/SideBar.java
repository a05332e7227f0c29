/*
 * Shows 28 entries in equal-height cells: a top mark, A to Z, and '#'. On down or move, the
 * touched cell is highlighted when it changes, its label is shown in the overlay text view, and
 * jumpTo scrolls the list. Up or cancel clears the highlight and hides the overlay. jumpTo unwraps
 * a header-wrapping adapter and asks the SectionIndexer for the letter's position, and the top
 * mark always selects row 0.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * Letter index on the right of a contact list. Touching a letter shows it in the overlay text
 * view and jumps the list to the first row of that letter, asking the list's SectionIndexer
 * adapter, which answers with the row position plus one. The top mark jumps to the top.
 */
public class SideBar extends View {

    /**
     * '!' marks the top entry, which is drawn as an arrow.
     */
    private static final char TOP = '!';
    private static final char[] LETTERS = {TOP, 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#'};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private TextView textView;
    /**
     * Defaults to 0 header rows.
     */
    private int hasHead;
    /**
     * -1 means no entry is highlighted.
     */
    private int touchedIndex = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Number of header rows above the indexed rows of the list.
     */
    public void setHasHead(int hasHead) {
        this.hasHead = hasHead;
    }

    private static String label(char c) {
        return c == TOP ? "↑" : String.valueOf(c);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every entry gets an equal share of the height, for example 560px / 28 = 20px.
        float cell = (float) getHeight() / LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#e43b3b") : Color.parseColor("#666666"));
            // Centres the text vertically in its cell. ascent is negative, so subtracting half of
            // descent + ascent moves the baseline down.
            float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(label(LETTERS[i]), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to an entry. With a height of 560px, y = 105 gives 5.25 → 5, which is 'E'.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamped so a drag above or below the bar still picks the first or last entry.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Acts only when the finger enters a new cell, so the list is not sent to the same
                // row on every move.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    char letter = LETTERS[index];
                    if (textView != null) {
                        textView.setText(label(letter));
                        textView.setVisibility(VISIBLE);
                    }
                    jumpTo(letter);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (textView != null) {
                    textView.setVisibility(INVISIBLE);
                }
                invalidate();
                // performClick runs only for a real lift, not for a cancel.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // All events are consumed so the drag keeps reaching this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void jumpTo(char letter) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        // A ListView with headers wraps its adapter, so the indexer is looked up in the wrapped
        // adapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof SectionIndexer)) {
            return;
        }
        // The character is passed as its char code, so 'A' asks for section 65. For example, with
        // one header row, an answer of 8 selects row 8.
        int position = ((SectionIndexer) adapter).getPositionForSection(letter);
        // A negative answer leaves the list where it is. This applies to the top mark too, since
        // it is also passed to the indexer first.
        if (position < 0) {
            return;
        }
        // The indexer answers one past the row; add back the header rows in front of it.
        listView.setSelection(letter == TOP ? 0 : Math.max(0, position - 1 + hasHead));
    }
}
