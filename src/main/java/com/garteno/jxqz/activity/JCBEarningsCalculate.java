/*
 * Works out expected deposit earnings from an amount typed into an EditText and a period picked
 * from a popup wheel of 1, 3, 6, 12 or 36 months. depositAmount and depositPeriods are shared
 * state: the text watcher updates the first, the popup's confirm updates the second, and each then
 * calls calculate. calculate chooses a rate by amount tier and shows the result with two decimals.
 * The screen also loads a help page into a WebView. A touch outside the focused EditText hides the
 * soft keyboard.
 */
package com.garteno.jxqz.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.utils.CardPickerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//聚财宝收益计算
public class JCBEarningsCalculate extends BaseActivity {
    private EditText etDepositAmount;
    private TextView tvStartTime;
    private TextView tv_expected_earnings;
    /**
     * Period in months; onCreate sets it to 1, matching the picker's first label.
     */
    private double depositPeriods;
    private double expectedEarnings;
    private double depositAmount;
    /**
     * Picker labels in wheel order; their text must match the switch cases in
     * showMonthPopupWindow, or a pick leaves the period unchanged.
     */
    private List<String> cardList2 = new ArrayList<>();
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jcbearnings_calculate);
        setTitle("聚财宝计算");
        depositPeriods = 1;
        initView();
    }

    private void initView() {
        etDepositAmount = (EditText) findViewById(R.id.et_amount_of_deposit);
        tvStartTime = (TextView) findViewById(R.id.tv_select_start_time);
        tv_expected_earnings = (TextView) findViewById(R.id.tv_expected_earnings);
        webView = (WebView) findViewById(R.id.jcb_web_view);
        // Detaches any objects registered under these three interface names before the page is
        // loaded.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        cardList2.add("一个月");
        cardList2.add("三个月");
        cardList2.add("六个月");
        cardList2.add("一年");
        cardList2.add("三年");
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPopupWindow(v);
            }
        });
        etDepositAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves the previous amount and result in place. Text that fails to
                // parse, such as ".", also returns early, keeping the old amount.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        depositAmount = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    calculate();
                }
            }
        });
        webView.loadUrl("http://www.shop.example/account/jcbInfo/help");
    }

    private void calculate() {
        // Monthly rate by tier: [100, 10000) uses 0.0005, [10000, 50000) uses 0.0008, [50000,
        // 100000) uses 0.0012, and 100000 or more uses 0.0014; below 100 the result is zero. For
        // example, 20000 over 3 months gives 20000 × 3 × 0.0008 = 48.00.
        if (depositAmount >= 100 && depositAmount < 10000) {
            expectedEarnings = depositAmount * depositPeriods * 0.0005;
        } else if (depositAmount >= 10000 && depositAmount < 50000) {
            expectedEarnings = depositAmount * depositPeriods * 0.0008;
        } else if (depositAmount >= 50000 && depositAmount < 100000) {
            expectedEarnings = depositAmount * depositPeriods * 0.0012;
        } else if (depositAmount >= 100000) {
            expectedEarnings = depositAmount * depositPeriods * 0.0014;
        } else {
            expectedEarnings = 0;
        }
        // The pattern always prints two decimals and at least one integer digit, so zero shows as
        // 0.00.
        DecimalFormat decimal=new DecimalFormat("###0.00");
        tv_expected_earnings.setText(decimal.format(expectedEarnings)+"");
    }

    /**
     * 点击空白区域隐藏键盘.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Acts only on ACTION_DOWN, and still passes every event to super so normal touch handling
        // goes on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, event)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }
    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isHideInput(View v, MotionEvent event) {
        // Returns true only when focus is on an EditText and the touch lies outside the rectangle
        // built from its window location, width and height. The inequalities are strict, so a
        // touch on the edge counts as outside. No focus, or focus on another kind of view, returns
        // false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void HideSoftInput(IBinder token) {
        // Without a window token there is nothing to hide from, so the call is skipped.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showMonthPopupWindow(View view) {
        View pop = LayoutInflater.from(this).inflate(
                R.layout.select_face_card, null);// popupView即弹出气泡需要显示的布局，参数2、3：布局控件的宽和高
        // Being focusable, together with a background drawable and outside touch, lets a tap
        // outside the popup dismiss it.
        final PopupWindow popupWindow = new PopupWindow(pop,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);// 释放能够被点击和操作
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // popupWindow在弹窗的时候背景半透明
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup shows; the dismiss listener
        // puts it back to 1.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        final CardPickerView cardPicker;
        cardPicker = (CardPickerView) pop.findViewById(R.id.card_pickerView);
        cardPicker.setData(cardList2);

        // popupWindow隐藏时恢复1f
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        popupWindow.showAtLocation(view,
                Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        TextView tv_exercise = (TextView) pop.findViewById(R.id.popup_window_exercise_calendar_sure);
        TextView tv_Cancel = (TextView) pop.findViewById(R.id.popup_window_exercise_calendar_cancel);
        tv_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the picked label, then maps it to months. A label with no matching case
                // keeps the previous period.
                tvStartTime.setText(cardPicker.getCard());
                switch (cardPicker.getCard()) {
                    case "一个月":
                        depositPeriods = 1;
                        break;
                    case "三个月":
                        depositPeriods = 3;
                        break;
                    case "六个月":
                        depositPeriods = 6;
                        break;
                    case "一年":
                        depositPeriods = 12;
                        break;
                    case "三年":
                        depositPeriods = 36;
                        break;
                }
                // Recomputes at once with the current amount, so the result follows the new period
                // without retyping.
                calculate();
                popupWindow.dismiss();

            }
        });
        // 设置点击cancel，dimiss弹窗
        tv_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Dismissing also fires the dismiss listener, which restores the window opacity;
                // the period stays unchanged.
                popupWindow.dismiss();
            }
        });

    }

}
