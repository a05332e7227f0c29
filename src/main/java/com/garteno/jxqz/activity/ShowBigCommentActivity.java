/*
 * Shows the image whose URL comes in the "img" extra in a zoomable view limited to 2x, with a
 * MulitPointTouchListener handling its touches.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.listener.MulitPointTouchListener;
import com.garteno.jxqz.utils.ImageLoader;
import com.garteno.jxqz.view.ZoomImageTwoView;

public class ShowBigCommentActivity extends BaseActivity {
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_head_pic);
        // getExtras returns null when the intent carries no extras, so this screen expects to be
        // started with the "img" extra.
        bundle = getIntent().getExtras();
        ZoomImageTwoView image = (ZoomImageTwoView) findViewById(R.id.activity_show_big_head_pic_image);

        ImageLoader.displayImage(bundle.getString("img"), image);
        image.setMaxZoom(2f);
        image.setOnTouchListener(new MulitPointTouchListener());

    }
}
