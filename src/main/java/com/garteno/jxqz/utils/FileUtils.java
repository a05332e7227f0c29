/*
 * Reads a whole file into memory as one byte array.
 */
package com.garteno.jxqz.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写
 */
public class FileUtils {

    /**
     * 读出文件的全部字节
     */
    public static byte[] toByteArray(String path) throws IOException {
        // Copies in 8 KB chunks until read returns -1 at end of file. Both streams are closed on
        // exit, and errors such as a missing file reach the caller as IOException.
        try (InputStream in = new FileInputStream(path); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }
}
