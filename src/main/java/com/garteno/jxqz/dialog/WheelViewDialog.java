/*
 * Presents a WheelView picker docked at the bottom of the screen with confirm and cancel buttons.
 * Selection, items and wheel listener can be set before or after creation: each setter stores the
 * value in a field and forwards it to the wheel once it exists, and init replays the stored values
 * during onCreate. Confirm passes the chosen index and item to OnSelectCompleteListener and
 * dismisses; cancel only dismisses.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garteno.jxqz.R;
import com.garteno.jxqz.view.WheelView;

import java.util.List;

public class WheelViewDialog extends Dialog implements View.OnClickListener {

    private OnSelectCompleteListener onSelectCompleteListener;
    private View sureView;
    private View cancelView;
    private WheelView wheelView;
    private List<String> list;
    private WheelView.OnWheelViewListener onWheelViewListener;
    private int seletion;

    public WheelViewDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
    }

    public WheelViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WheelViewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_wheel_view);
        // Full width, height sized to content and gravity bottom give a sheet along the lower edge
        // of the screen.
        WindowManager.LayoutParams wmParams = this.getWindow().getAttributes();
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().getAttributes().gravity = Gravity.BOTTOM;

        sureView = findViewById(R.id.dialog_wheel_view_sure_textView);
        cancelView = findViewById(R.id.dialog_wheel_view_cancel_textView);

        wheelView = findViewById(R.id.dialog_wheel_view_wheelView);

        init();
    }

    private void init() {
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // A selection of 0 equals the field's default, so it is not forwarded and the wheel keeps
        // its own initial selection.
        if (seletion != 0)
            wheelView.setSeletion(seletion);
        if (list != null)
            wheelView.setItems(list);
        if (onWheelViewListener != null)
            wheelView.setOnWheelViewListener(onWheelViewListener);

    }

    public WheelViewDialog setSeletion(int seletion) {
        this.seletion = seletion;
        if (wheelView != null)
            wheelView.setSeletion(seletion);
        return this;
    }

    /**
     * Setters return this for chaining, except setOnWheelViewListener, which returns nothing.
     */
    public WheelViewDialog setItems(List<String> list) {
        this.list = list;
        if (wheelView != null)
            wheelView.setItems(list);
        return this;
    }

    public WheelViewDialog setOnSelectCompleteListener(OnSelectCompleteListener l) {
        this.onSelectCompleteListener = l;
        return this;
    }

    public void setOnWheelViewListener(WheelView.OnWheelViewListener l) {
        this.onWheelViewListener = l;
        if (wheelView != null)
            wheelView.setOnWheelViewListener(onWheelViewListener);
    }

    /**
     * Reads from the wheel, so this, getSeletedItem and getOnWheelViewListener need the dialog to
     * have been created first.
     */
    public int getSeletedIndex() {
        return wheelView.getSeletedIndex();
    }

    public String getSeletedItem() {
        return wheelView.getSeletedItem();
    }

    /**
     * Returns the listener held by the wheel, not the field, so a listener stored before creation
     * shows up here only after init has passed it on.
     */
    public WheelView.OnWheelViewListener getOnWheelViewListener() {
        return wheelView.getOnWheelViewListener();
    }

    public OnSelectCompleteListener getOnSelectCompleteListener() {
        return onSelectCompleteListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_wheel_view_sure_textView:
                // The listener is optional; the dialog dismisses whether or not one is set.
                if (onSelectCompleteListener != null)
                    onSelectCompleteListener.selectComplete(getSeletedIndex(), getSeletedItem());
                dismiss();
                break;
            case R.id.dialog_wheel_view_cancel_textView:
                dismiss();
                break;
        }
    }


    /**
     * Callback for the confirm button, receiving the wheel's selected index and item at that
     * moment.
     */
    public interface OnSelectCompleteListener {
        public void selectComplete(int seletedIndex, String seletedItem);
    }

}
