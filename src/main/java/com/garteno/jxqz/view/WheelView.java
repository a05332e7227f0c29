/*
 * Scroll wheel over a list of strings, built on NumberPicker. The list becomes the displayed
 * values over the range 0 to size minus 1, so the picker's value is the selected index. A
 * remembered selection is updated by both user scrolls and setSeletion, and setItems reapplies it
 * so a choice made before the list arrives still takes effect.
 */
package com.garteno.jxqz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll wheel over a list of texts. The selected index and text can be read at any time, and
 * the listener hears each new selection.
 */
public class WheelView extends NumberPicker {

    private final List<String> items = new ArrayList<>();
    private OnWheelViewListener onWheelViewListener;
    private int selection;

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendant focus keeps the picker's text field from taking focus, so the wheel
        // can only be scrolled, not typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selection = newVal;
                // With an empty list the range is 0 to 0, and the index check keeps the listener
                // from being called with an item that does not exist.
                if (onWheelViewListener != null && newVal < items.size()) {
                    onWheelViewListener.onSelected(newVal, items.get(newVal));
                }
            }
        });
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // The old displayed values are cleared before the range changes, so a shorter earlier
        // array is never paired with a wider range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) {
            setDisplayedValues(items.toArray(new String[0]));
        }
        // Wrapping is turned off again after the range change, because changing the max value can
        // turn it back on.
        setWrapSelectorWheel(false);
        setSeletion(selection);
    }

    public void setSeletion(int position) {
        // Kept as asked, so a selection set before the items is applied once they arrive.
        selection = Math.max(0, position);
        // Example: position 7 with three items shows index 2 but keeps 7, and a negative position
        // becomes 0. setValue does not fire the value-change listener.
        if (!items.isEmpty()) {
            setValue(Math.min(selection, items.size() - 1));
        }
    }

    public int getSeletedIndex() {
        // An empty list gives -1 here, which getSeletedItem turns into null.
        return items.isEmpty() ? -1 : getValue();
    }

    public String getSeletedItem() {
        int index = getSeletedIndex();
        return index < 0 ? null : items.get(index);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return onWheelViewListener;
    }
}
