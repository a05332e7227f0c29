// Stand-in for Megvii's liveness detection screen com.megvii.livenesslib.LivenessActivity (camera
// plus Face++ liveness SDK, not available). Liveness never passes: it tells the user that
// detection is not available and closes on a tap with RESULT_CANCELED and no result.
// Needs a manifest entry: <activity android:name="com.megvii.livenesslib.LivenessActivity"/>
package com.megvii.livenesslib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        TextView text = new TextView(this);
        text.setText("活体检测不可用\n点击返回");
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
