/*
 * Runs a pick-then-crop flow through one shared instance. init stores a listener, openCamera or
 * openGallery launches a picker from the listener's activity, and the host forwards its
 * onActivityResult here. A picked image is handed to UCrop, whose result comes back through the
 * same method and ends in onCropSuccess, onCropError or onCropCancel. The singleton keeps the
 * listener and the pending camera Uri between these calls, so init must come before a picker is
 * opened.
 */
package com.garteno.jxqz.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 拍照或从相册选图后用 UCrop 裁剪。调用方实现 RxGalleryFinalCropListener，
 * 并在 Activity 的 onActivityResult 中转交给 onActivityResult。
 */
public class SimpleRxGalleryFinal {

    /**
     * These must differ from UCrop.REQUEST_CROP and from any other request code the host uses,
     * since onActivityResult filters on these three.
     */
    private static final int REQUEST_CAMERA = 0x1F01;
    private static final int REQUEST_GALLERY = 0x1F02;

    private static final SimpleRxGalleryFinal INSTANCE = new SimpleRxGalleryFinal();

    private RxGalleryFinalCropListener listener;
    private Uri cameraUri;

    public static SimpleRxGalleryFinal get() {
        return INSTANCE;
    }

    public SimpleRxGalleryFinal init(RxGalleryFinalCropListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 打开相机拍照，照片先存入系统相册
     */
    public void openCamera() {
        // Without init there is no listener and no activity, and the call does nothing.
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The photo is written into a new MediaStore row; its Uri is kept for the result that
        // arrives later.
        cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (cameraUri == null) {
            listener.onCropError("无法创建照片文件");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Lets the camera app write to that Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            listener.onCropError("没有可用的相机");
        }
    }

    /**
     * 打开相册选择一张图片
     */
    public void openGallery() {
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            listener.onCropError("没有可用的相册");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listener == null) {
            return;
        }
        // Results for other request codes belong to the host and are ignored.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY && requestCode != UCrop.REQUEST_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // Only a UCrop error that carries data is reported as an error; every other non-OK
            // result is reported as a cancel, including a cancelled camera or gallery.
            if (resultCode == UCrop.RESULT_ERROR && data != null) {
                Throwable error = UCrop.getError(data);
                listener.onCropError(error == null ? "裁剪失败" : error.getMessage());
            } else {
                listener.onCropCancel();
            }
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The photo is read from the Uri saved by openCamera.
            crop(cameraUri);
        } else if (requestCode == REQUEST_GALLERY) {
            crop(data == null ? null : data.getData());
        } else {
            // Reached only for UCrop.REQUEST_CROP, whose output is the cache file named in crop().
            Uri output = data == null ? null : UCrop.getOutput(data);
            if (output == null) {
                listener.onCropError("裁剪失败");
            } else {
                listener.onCropSuccess(output);
            }
        }
    }

    private void crop(Uri source) {
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        if (source == null) {
            listener.onCropError("没有取得图片");
            return;
        }
        // A timestamped name in the app cache makes each crop write a new file.
        File out = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        UCrop uCrop = UCrop.of(source, Uri.fromFile(out));
        UCrop.Options options = listener.getCropOptions();
        // Null options leave UCrop's defaults in place.
        if (options != null) {
            uCrop.withOptions(options);
        }
        // UCrop reports back under UCrop.REQUEST_CROP, so its result re-enters onActivityResult.
        uCrop.start(activity);
    }

    private Activity activity() {
        return listener == null ? null : listener.getSimpleActivity();
    }

    /**
     * 裁剪结果的回调
     */
    public interface RxGalleryFinalCropListener {
        Activity getSimpleActivity();

        UCrop.Options getCropOptions();

        void onCropCancel();

        void onCropSuccess(Uri uri);

        void onCropError(String errorMsg);
    }
}
