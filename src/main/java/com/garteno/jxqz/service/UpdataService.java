/*
 * Downloads an install package from the "downloadurl" extra on a background thread and shows
 * progress in a single notification. When it finishes, it opens the system installer. The worker
 * hands every result and progress step back to the main thread through a Handler, so the
 * downloading flag, the notification builder and the notification manager are used only from the
 * main thread. While the flag is set, further start requests are turned away. After success or
 * failure the service stops itself.
 */
package com.garteno.jxqz.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import core.http.HttpHelper;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新：下载 Intent 中 downloadurl 指向的安装包，下载进度显示在通知栏，
 * 下载完成后打开系统安装界面（通知也可点击安装）。同一时间只下载一个安装包。
 */
public class UpdataService extends Service {

    private static final String CHANNEL_ID = "jxqz_update";
    /**
     * All progress, success and failure states reuse this id, so each update replaces the previous
     * notification instead of adding a new one.
     */
    private static final int NOTIFY_ID = 1101;
    /**
     * Every download writes to this same name, so a new download overwrites the previous package.
     */
    private static final String APK_NAME = "jxqz_update.apk";

    /**
     * Bound to the main looper, so the work it posts runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * Read and written only on the main thread: it is set in onStartCommand and cleared inside the
     * posted result.
     */
    private boolean downloading = false;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing or empty URL stops only this start request and downloads
        // nothing.
        final String url = intent == null ? null : intent.getStringExtra("downloadurl");
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A second request while a download is running only shows a toast, and its URL is
        // discarded.
        if (downloading) {
            Toast.makeText(this, "新版本正在下载中", Toast.LENGTH_SHORT).show();
            return START_NOT_STICKY;
        }
        downloading = true;
        Toast.makeText(this, "开始下载新版本", Toast.LENGTH_SHORT).show();
        // Puts up a 0% progress notification right away, before the first bytes arrive.
        showProgress(0);
        // The network call blocks, so it runs on a plain thread instead of the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared before the result is handled, so a new request can
                        // start a fresh download.
                        downloading = false;
                        if (apk != null) {
                            onDownloaded(apk);
                        } else {
                            showText("下载失败", "新版本下载失败，请稍后重试", null);
                            Toast.makeText(UpdataService.this, "新版本下载失败", Toast.LENGTH_SHORT).show();
                        }
                        // Called without a start id, so it stops the service whatever start
                        // requests came in meanwhile.
                        stopSelf();
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * 下载到应用的下载目录，返回下载好的文件；失败时返回 null。
     */
    private File download(String url) {
        // Falls back to a folder inside internal storage when the app's external downloads folder
        // is not available.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, APK_NAME);
        Request request = new Request.Builder().url(HttpHelper.rewriteUrl(url)).build();
        try (Response response = HttpHelper.getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            // contentLength is -1 when the server does not send a length. In that case no progress
            // updates are posted, and the notification stays at 0% until the download completes.
            long total = body.contentLength();
            long done = 0;
            int lastPercent = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // For example, with 3,000,000 of 10,000,000 bytes read the result is 30.
                        // Multiplying before dividing keeps the whole-number precision.
                        final int percent = (int) (done * 100 / total);
                        // 每涨 1% 刷新一次通知
                        if (percent > lastPercent) {
                            lastPercent = percent;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showProgress(percent);
                                }
                            });
                        }
                    }
                }
            }
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written file, so a failed download leaves no package behind.
            target.delete();
            return null;
        }
    }

    /**
     * Puts the install intent on the finished notification so the user can tap it later, and also
     * launches the installer right away. A launch failure is only logged, and the notification
     * still offers the install.
     */
    private void onDownloaded(File apk) {
        Intent install = installIntent(apk);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, install,
                PendingIntent.FLAG_UPDATE_CURRENT
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        showText("下载完成", "点击安装新版本", pendingIntent);
        try {
            startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From API 24, a file: URI cannot be handed to another app. The package is therefore shared as
     * a content URI through a FileProvider whose authority is the package name plus
     * ".fileprovider", with temporary read permission granted.
     */
    private Intent installIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * Creates the manager and the notification channel on first use. Channels are required from
     * API 26. Later calls return the same builder, so settings from earlier calls carry over
     * unless they are set again.
     */
    private NotificationCompat.Builder builder() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
            }
        }
        if (builder == null) {
            builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setOnlyAlertOnce(true);
        }
        return builder;
    }

    /**
     * An ongoing notification that cannot be auto-cancelled, with a determinate bar out of 100.
     */
    private void showProgress(int percent) {
        NotificationCompat.Builder b = builder()
                .setContentTitle("正在下载新版本")
                .setContentText(percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(true)
                .setAutoCancel(false);
        notificationManager.notify(NOTIFY_ID, b.build());
    }

    /**
     * A null contentIntent is how failure is shown: it selects the error icon, and tapping does
     * nothing. A non-null intent selects the done icon. setProgress(0, 0, false) removes the
     * progress bar, and the notification is no longer ongoing, so the user can dismiss it.
     */
    private void showText(String title, String text, PendingIntent contentIntent) {
        NotificationCompat.Builder b = builder()
                .setSmallIcon(contentIntent != null ? android.R.drawable.stat_sys_download_done
                        : android.R.drawable.stat_notify_error)
                .setContentTitle(title)
                .setContentText(text)
                .setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        notificationManager.notify(NOTIFY_ID, b.build());
    }

    /**
     * Start-only service. Binding returns no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
