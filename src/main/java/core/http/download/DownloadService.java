/*
 * Started service that downloads one file per start command. Each intent's address and optional
 * path are queued on a single worker thread, so downloads run one at a time in arrival order. Each
 * request goes through the shared OkHttpClient with the same address rewrite as other requests.
 * The body is streamed to the target file, which is deleted if an exception occurs. After each job
 * the service stops itself for that start id.
 */
package core.http.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import core.http.HttpHelper;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Description:后台下载文件的服务。Intent 中带下载地址 DOWNLOAD_URL 和可选的本地保存路径
 * DOWNLOAD_PATH；没有路径时保存到应用的下载目录，文件名取地址的最后一段。
 */
public class DownloadService extends Service {
    public static final String DOWNLOAD_URL = "download_url";
    public static final String DOWNLOAD_PATH = "download_path";
    private static final String TAG = "DownloadService";

    /**
     * A single worker thread keeps two downloads from writing at the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent carries nothing to download, so this start id is stopped at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra(DOWNLOAD_URL);
        final String path = intent.getStringExtra(DOWNLOAD_PATH);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(url, path);
                // stopSelf with this id only stops the service if no later start has arrived, so
                // queued downloads still run.
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private void download(String url, String path) {
        if (TextUtils.isEmpty(url)) {
            // No address means no request and no file; the service still stops afterwards.
            return;
        }
        File target = TextUtils.isEmpty(path) ? defaultFile(url) : new File(path);
        File parent = target.getParentFile();
        // Parent folders are created so that opening the output stream does not fail for a missing
        // directory.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The client's interceptor applies the same rewrite again, which leaves an already
        // rewritten address unchanged.
        Request request = new Request.Builder().url(HttpHelper.rewriteUrl(url)).build();
        try (Response response = HttpHelper.getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // An unsuccessful response is logged and no file is written.
            if (!response.isSuccessful() || body == null) {
                Log.w(TAG, "download " + url + " -> " + response.code());
                return;
            }
            // The body is copied in 8 KB chunks without loading it all into memory; an existing
            // file at the target is overwritten.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            Log.d(TAG, "downloaded " + url + " to " + target.getAbsolutePath());
        } catch (Exception e) {
            Log.w(TAG, "download failed: " + url, e);
            // By this point the streams are already closed, so the partial file can be removed.
            target.delete();
        }
    }

    private File defaultFile(String url) {
        // The last path segment excludes the query, so an address ending in /files/app.apk?v=2
        // saves as app.apk; an address with no path gets a name built from the current time.
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "download_" + System.currentTimeMillis();
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Without app external storage, files go to a download folder under internal files.
        if (dir == null) {
            dir = new File(getFilesDir(), "download");
        }
        return new File(dir, name);
    }

    @Override
    public void onDestroy() {
        // shutdown lets queued downloads finish but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }
}
