/*
 * Identifies common image formats by reading at most the first 12 bytes of a file and comparing
 * them with each format's signature; an unreadable file gives "".
 */
package core.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description:按文件头判断图片类型
 */
public class FileTypeUtil {

    /**
     * 返回 jpeg、png、gif、bmp 或 webp，其他类型或读不到时返回 ""
     */
    public static String getFileType(String filePath) {
        // Twelve bytes is enough for the longest check, WebP, which looks at bytes 8 to 11.
        byte[] head = new byte[12];
        int read;
        try (InputStream in = new FileInputStream(filePath)) {
            // One read may return fewer bytes than the file holds, or -1 for an empty file. Each
            // check requires a minimum count, so short files fall through to "".
            read = in.read(head);
        } catch (IOException e) {
            return "";
        }
        // The checks run in order and the first match wins.
        if (read >= 3 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 && (head[2] & 0xFF) == 0xFF) {
            return "jpeg";
        }
        if (read >= 8 && (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (read >= 6 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return "gif";
        }
        if (read >= 2 && head[0] == 'B' && head[1] == 'M') {
            return "bmp";
        }
        if (read >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        return "";
    }
}
