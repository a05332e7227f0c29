/*
 * Shows the code passed as the info extra full screen, as a one-dimensional barcode image with the
 * digits printed in spaced groups beneath it. Any tap on the root layout closes the screen.
 */
package com.garteno.jxqz.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;

import core.util.AppUtils;

/**
 * 点击条形码的大图
 */
public class BigTiaoXingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivTiaoXing;
    private TextView tvTiaoXing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the barcode gets the whole screen height.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ac_big_tiao_xing);

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        ivTiaoXing = (ImageView) findViewById(R.id.iv_tiaoxingma);
        tvTiaoXing = (TextView) findViewById(R.id.tv_tiaoxingma);
        ll.setOnClickListener(this);

        try {
            String info = getIntent().getStringExtra("info");
            // Splits into three groups of four with two spaces between, then the remainder, e.g.
            // 1234567890123456789 gives 1234  5678  9012  3456789. Info shorter than 12
            // characters, or missing, throws here before the text or the bitmap is set, leaving
            // both blank.
            String infoWithSpace = info.substring(0, 4) + "  " + info.substring(4, 8) + "  " +
                    info.substring(8, 12) + "  " + info.substring(12, info.length());
            tvTiaoXing.setText(infoWithSpace);
            // Bitmap from AppUtils.CreateOneDCode, built from the unspaced string, so the spacing
            // affects only the text.
            Bitmap bitmap = AppUtils.CreateOneDCode(info);
            ivTiaoXing.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
