// Stand-in for the Baidu speech demo module's BaiduASRDigitalDialog (the recording dialog of the
// Baidu ASR SDK, which is not available). It reports "not available" to the input's listener,
// shows that to the user, and closes on a tap with RESULT_CANCELED and no results.
// Needs a manifest entry: <activity android:name="com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog"/>
package com.baidu.voicerecognition.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;

public class BaiduASRDigitalDialog extends Activity {

    private static final String NOT_AVAILABLE = "语音识别不可用";

    private static DigitalDialogInput input;

    public static void setInput(DigitalDialogInput dialogInput) {
        input = dialogInput;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        TextView text = new TextView(this);
        text.setText(NOT_AVAILABLE + "\n点击关闭");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(60, 60, 60));
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        text.setPadding(48, 48, 48, 48);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(text);
        DigitalDialogInput current = input;
        if (current != null && current.getListener() != null) {
            current.getListener().onAsrFinishError(MyRecognizer.ERROR_NOT_AVAILABLE, 0, NOT_AVAILABLE);
        }
    }
}
