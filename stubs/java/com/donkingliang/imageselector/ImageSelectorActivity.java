// Stand-in for com.donkingliang.imageselector (donkingliang ImageSelector, not served by Maven):
// the picking screen (needs a manifest entry). It opens the system camera or the system image picker (with the camera
// beside it when asked), copies the chosen images into the app's own storage and returns their paths.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_USE_CAMERA = "use_camera";
    public static final String EXTRA_SINGLE = "single";
    public static final String EXTRA_ONLY_TAKE_PHOTO = "only_take_photo";
    private static final String STATE_CAMERA_URI = "camera_uri";
    private static final int REQUEST_PICK = 1;

    private Uri mCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            return;
        }
        boolean onlyTakePhoto = getIntent().getBooleanExtra(EXTRA_ONLY_TAKE_PHOTO, false);
        boolean useCamera = getIntent().getBooleanExtra(EXTRA_USE_CAMERA, false);
        Intent capture = null;
        if (onlyTakePhoto || useCamera) {
            mCameraUri = createCameraUri();
            capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (mCameraUri != null) {
                capture.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        Intent intent;
        if (onlyTakePhoto) {
            intent = capture;
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            if (!getIntent().getBooleanExtra(EXTRA_SINGLE, false)) {
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            if (capture == null) {
                intent = pick;
            } else {
                intent = Intent.createChooser(pick, "选择图片");
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
            }
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            discardCameraUri();
            Toast.makeText(this, onlyTakePhoto ? "没有可用的相机" : "没有可用的相册", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, mCameraUri);
    }

    private Uri createCameraUri() {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void discardCameraUri() {
        if (mCameraUri != null) {
            try {
                getContentResolver().delete(mCameraUri, null, null);
            } catch (RuntimeException ignored) {
                // Nothing was written there.
            }
            mCameraUri = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK) {
            discardCameraUri();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        final boolean fromCamera = uris.isEmpty();
        if (fromCamera && mCameraUri != null) {
            uris.add(mCameraUri);
        } else {
            discardCameraUri();
        }
        Bitmap thumbnail = null;
        if (uris.isEmpty() && data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            thumbnail = (Bitmap) data.getExtras().get("data");
        }
        if (getIntent().getBooleanExtra(EXTRA_SINGLE, false) || getIntent().getBooleanExtra(EXTRA_ONLY_TAKE_PHOTO, false)) {
            while (uris.size() > 1) {
                uris.remove(uris.size() - 1);
            }
        }
        final Bitmap cameraThumbnail = thumbnail;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = new ArrayList<>();
                boolean failed = false;
                try {
                    for (int i = 0; i < uris.size(); i++) {
                        paths.add(copy(uris.get(i), i).getAbsolutePath());
                    }
                    if (cameraThumbnail != null) {
                        paths.add(save(cameraThumbnail).getAbsolutePath());
                    }
                } catch (Exception e) {
                    failed = true;
                }
                final boolean failure = failed;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (failure || paths.isEmpty()) {
                            Toast.makeText(ImageSelectorActivity.this, "读取图片失败", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_CANCELED);
                        } else {
                            Intent result = new Intent();
                            result.putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths);
                            result.putExtra(ImageSelector.IS_CAMERA_IMAGE, fromCamera);
                            setResult(RESULT_OK, result);
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    private File targetFile(int index) {
        File base = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = getFilesDir();
        }
        File dir = new File(base, "imageselector");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
    }

    private File copy(Uri uri, int index) throws Exception {
        File file = targetFile(index);
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private File save(Bitmap bitmap) throws Exception {
        File file = targetFile(0);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
