/*
 * Counts down on a button: each tick shows the remaining whole seconds and keeps the button
 * disabled, and on finish it is re-enabled with retry text.
 */
package com.garteno.jxqz.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class SendTime extends CountDownTimer {
    private Button sendButton;
    public SendTime(long millisInFuture, long countDownInterval,Button verificationCodeButton) {
        super(millisInFuture, countDownInterval);
        sendButton=verificationCodeButton;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms left shows 59.
        sendButton.setText(millisUntilFinished/1000+"秒后重新发送");
        sendButton.setEnabled(false);
    }
    @Override
    public void onFinish() {
        sendButton.setEnabled(true);
        sendButton.setText("重新获取");
        sendButton.setEnabled(true);
    }

}
