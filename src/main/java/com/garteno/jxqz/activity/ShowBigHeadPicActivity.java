/*
 * Shows the current user's avatar in a zoomable view limited to 2x, and closes when a touch ends
 * on the activity itself.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.listener.MulitPointTouchListener;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.ZoomImageTwoView;

public class ShowBigHeadPicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_head_pic);
        ZoomImageTwoView image = (ZoomImageTwoView) findViewById(R.id.activity_show_big_head_pic_image);

        ImageLoader.displayImage(User.getInstance().getAvatar(), image);
        image.setMaxZoom(2f);
        image.setOnTouchListener(new MulitPointTouchListener());

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                finish();
                break;

            default:
                break;
        }
        return true;
    }
}
