/*
 * Writes a Bitmap as a JPEG at quality 90 into a folder, creating the folder first when it does
 * not exist.
 */
package com.garteno.jxqz.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 把图片以 JPEG 保存到 dir/fileName，返回保存的文件；保存失败时仍返回该文件对象。
     */
    public static File saveBitmapToFile(Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        // FileOutputStream replaces any existing file of that name. Try-with-resources closes the
        // stream even when writing fails. An IOException is only printed, so the returned File may
        // be missing or partial.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
