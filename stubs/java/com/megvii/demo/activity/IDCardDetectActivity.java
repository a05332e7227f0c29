// Stand-in for Megvii's ID card scanning screen com.megvii.demo.activity.IDCardDetectActivity
// (camera plus Face++ ID card quality SDK, not available). It tells the user that scanning is not
// available and closes on a tap with RESULT_CANCELED and no image.
// Needs a manifest entry: <activity android:name="com.megvii.demo.activity.IDCardDetectActivity"/>
package com.megvii.demo.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class IDCardDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        TextView text = new TextView(this);
        text.setText("身份证识别不可用\n点击返回");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(60, 60, 60));
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(text);
    }
}
