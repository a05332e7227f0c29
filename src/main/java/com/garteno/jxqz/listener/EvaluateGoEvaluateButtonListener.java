/*
 * Opens a review input area by making the input layout visible and hiding the button layout in its
 * place. EvaluateCancelEvaluateButtonListener performs the reverse swap.
 */
package com.garteno.jxqz.listener;

import android.view.View;

/**
 * 我的评价界面 前往评价按钮的点击事件
 */
public class EvaluateGoEvaluateButtonListener implements View.OnClickListener {
    private View inputView;
    private View buttonView;

    //传递输入框布局和按钮布局
    public EvaluateGoEvaluateButtonListener(View inputView, View buttonView) {
        this.inputView = inputView;
        this.buttonView = buttonView;
    }

    @Override
    public void onClick(View v) {
        inputView.setVisibility(View.VISIBLE);
        buttonView.setVisibility(View.GONE);
    }
}
