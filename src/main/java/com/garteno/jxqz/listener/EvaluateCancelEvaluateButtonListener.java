/*
 * Closes a review input area. It hides the input layout, shows the button layout again and clears
 * the text field, which reverses the swap made by EvaluateGoEvaluateButtonListener.
 */
package com.garteno.jxqz.listener;

import android.view.View;
import android.widget.EditText;

/**
 * 我的评价界面 用户取消评价按钮的点击事件
 */
public class EvaluateCancelEvaluateButtonListener implements View.OnClickListener {
    private View inputView;
    private View buttonView;
    private EditText editText;

    public EvaluateCancelEvaluateButtonListener(View inputView, View buttonView, EditText editText) {
        this.inputView = inputView;
        this.buttonView = buttonView;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        inputView.setVisibility(View.GONE);
        buttonView.setVisibility(View.VISIBLE);
        editText.setText(""); //重新打开时清空已输入的文字
    }
}
