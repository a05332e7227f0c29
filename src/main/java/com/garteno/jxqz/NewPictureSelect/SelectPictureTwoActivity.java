/*
 * Acts as a pass-through. It starts the image selector when first created, then returns the
 * selector's result as its own and finishes.
 */
package com.garteno.jxqz.NewPictureSelect;

import android.content.Intent;
import android.os.Bundle;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.garteno.jxqz.base.BaseActivity;

/**
 * 选一张照片（相册或拍照）：打开图片选择器，把选中的图片路径原样交回调用方
 * （结果 Intent 里的 ImageSelector.SELECT_RESULT 列表），取消时返回 RESULT_CANCELED。
 */
public class SelectPictureTwoActivity extends BaseActivity {

    private static final int REQUEST_SELECT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after recreation, so that a second selector is not opened over the one still
        // running.
        if (savedInstanceState == null) {
            ImageSelector.builder()
                    .useCamera(true)
                    .setSingle(true)
                    .canPreview(true)
                    .start(this, REQUEST_SELECT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT) {
            // Any other outcome, including a back press or an empty result, is reported as
            // RESULT_CANCELED.
            if (resultCode == RESULT_OK && data != null) {
                setResult(RESULT_OK, data);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
