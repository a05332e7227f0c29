/*
 * Lets a subclass page have the user pick one image. getPhoto starts the gallery picker with a
 * private request code. onActivityResult keeps only that code with a successful result, and
 * copyToCache turns the returned Uri into a local file path. That path goes to returnImageList; if
 * no path can be produced, a toast is shown instead.
 */
package com.garteno.jxqz.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 需要选择图片的页面基类：getPhoto 打开相册，选中的图片复制到缓存目录后，
 * 以本地路径回调 returnImageList。
 */
public abstract class ImageReceiveActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches on; any other startActivityForResult call in a
     * subclass needs a different code so its result is not taken for a pick.
     */
    private static final int REQUEST_PICK_IMAGE = 0x2E01;

    /**
     * 选中一张图片后回调，参数为图片的本地路径
     */
    public abstract void returnImageList(String s);

    /**
     * 打开相册选择一张图片
     */
    public void getPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            // With no app able to handle the pick intent this throws; the exception becomes a
            // toast instead of a crash.
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            toast("没有可用的相册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, results for other requests and results without a Uri all return
        // silently, after the super call has run.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = copyToCache(data.getData());
        if (path == null) {
            toast("读取图片失败");
        } else {
            returnImageList(path);
        }
    }

    private String copyToCache(Uri uri) {
        // A file: Uri already names a local path, so that path is returned without copying.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "picked");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each pick gets a new file named IMG_<current millis>.jpg; the .jpg suffix is fixed
        // whatever the source format is.
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // A null stream from the resolver is reported as a failed read, the same as an
            // exception.
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks until read returns -1; try-with-resources closes both streams
            // on success and on failure.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
