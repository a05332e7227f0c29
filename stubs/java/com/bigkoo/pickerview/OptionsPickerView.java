// Stand-in for com.bigkoo.pickerview (saiwu-bigkoo Android-PickerView, not served by Maven):
// a one-column option picker in a dialog: a cancel/confirm bar over a wheel (NumberPicker) of the items given to
// setPicker. Confirm reports the chosen index to OnOptionsSelectListener; every close calls the dismiss listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private String textSubmit = "确定";
        private String textCancel = "取消";
        private int textSizeSubmitCancel = 17;
        private int textColorSubmit = 0xFF057DFF;
        private int textColorCancel = 0xFF057DFF;
        private int bgColorWheel = Color.WHITE;
        private int textSizeContent = 18;
        private boolean cyclic1;
        private int option1;
        private boolean cancelable = true;
        private boolean isDialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setSubmitText(String textSubmit) {
            this.textSubmit = textSubmit;
            return this;
        }

        public Builder setCancelText(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        /** Text size (sp) of the confirm and cancel buttons. */
        public Builder setSubCalSize(int textSizeSubmitCancel) {
            this.textSizeSubmitCancel = textSizeSubmitCancel;
            return this;
        }

        public Builder setSubmitColor(int textColorSubmit) {
            this.textColorSubmit = textColorSubmit;
            return this;
        }

        public Builder setCancelColor(int textColorCancel) {
            this.textColorCancel = textColorCancel;
            return this;
        }

        /** Background of the wheel area. */
        public Builder setBgColor(int bgColorWheel) {
            this.bgColorWheel = bgColorWheel;
            return this;
        }

        public Builder setContentTextSize(int textSizeContent) {
            this.textSizeContent = textSizeContent;
            return this;
        }

        /** Only one column is shown, so linked columns change nothing. */
        public Builder setLinkage(boolean linkage) {
            return this;
        }

        /** Only one column is shown and no unit labels are set, so this changes nothing. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic1 = cyclic1;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder mBuilder;
    private final List<T> mItems = new ArrayList<>();
    private OnDismissListener mOnDismissListener;
    private Dialog mDialog;
    private NumberPicker mWheel;

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
    }

    public void setPicker(List<T> optionsItems) {
        mItems.clear();
        if (optionsItems != null) {
            mItems.addAll(optionsItems);
        }
        if (mWheel != null) {
            fillWheel();
        }
    }

    public OptionsPickerView setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        mDialog = createDialog();
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void fillWheel() {
        String[] labels = new String[Math.max(1, mItems.size())];
        labels[0] = "";
        for (int i = 0; i < mItems.size(); i++) {
            labels[i] = String.valueOf(mItems.get(i));
        }
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(labels.length - 1);
        mWheel.setDisplayedValues(labels);
        mWheel.setWrapSelectorWheel(mBuilder.cyclic1);
        mWheel.setValue(Math.max(0, Math.min(mBuilder.option1, labels.length - 1)));
    }

    private int dp(int value) {
        return (int) (value * mBuilder.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView barButton(String text, int color) {
        TextView button = new TextView(mBuilder.context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.textSizeSubmitCancel);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }

    private Dialog createDialog() {
        Context context = mBuilder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barButton(mBuilder.textCancel, mBuilder.textColorCancel);
        final TextView submit = barButton(mBuilder.textSubmit, mBuilder.textColorSubmit);
        View gap = new View(context);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        mWheel = new NumberPicker(context);
        mWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheel.setBackgroundColor(mBuilder.bgColorWheel);
        if (Build.VERSION.SDK_INT >= 29) {
            int bg = mBuilder.bgColorWheel;
            double luminance = (0.299 * Color.red(bg) + 0.587 * Color.green(bg) + 0.114 * Color.blue(bg)) / 255;
            mWheel.setTextColor(luminance < 0.5 ? Color.WHITE : 0xFF2A2A2A);
            mWheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mBuilder.textSizeContent,
                    context.getResources().getDisplayMetrics()));
        }
        fillWheel();
        root.addView(mWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(mBuilder.cancelable);
        Window window = dialog.getWindow();
        if (window != null && !mBuilder.isDialog) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.optionsSelectListener != null && !mItems.isEmpty()) {
                    mBuilder.optionsSelectListener.onOptionsSelect(mWheel.getValue(), 0, 0, submit);
                }
                dismiss();
            }
        });
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(OptionsPickerView.this);
                }
            }
        });
        return dialog;
    }
}
