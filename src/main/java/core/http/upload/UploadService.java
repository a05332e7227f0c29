/*
 * Started service that sends files and form fields as one multipart POST on a single background
 * thread. onStartCommand reads the three extras and queues an upload job, and each job stops the
 * service with its own startId when it finishes. Requests run one after another, and their outcome
 * is only logged, never reported back.
 */
package core.http.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import core.http.HttpHelper;
import core.util.FileTypeUtil;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description:后台上传文件的服务。Intent 中带上传地址 UPLOAD_URL、文件列表 UPLOAD_FILES
 * （UploadParam：表单字段名 + 本地路径）和可选的普通参数 UPLOAD_PARAMS，以 multipart 表单提交。
 */
public class UploadService extends Service {
    public static final String UPLOAD_URL = "upload_url";
    public static final String UPLOAD_FILES = "upload_files";
    public static final String UPLOAD_PARAMS = "upload_params";
    private static final String TAG = "UploadService";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent carries no work, so this start is ended at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra(UPLOAD_URL);
        // Either list is null when its extra is absent, and upload checks both for null.
        final ArrayList<UploadParam> files = intent.getParcelableArrayListExtra(UPLOAD_FILES);
        final ArrayList<UploadParam> params = intent.getParcelableArrayListExtra(UPLOAD_PARAMS);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                upload(url, files, params);
                // stopSelf(startId) stops the service only if no later start has arrived, so later
                // queued jobs still run.
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private void upload(String url, ArrayList<UploadParam> files, ArrayList<UploadParam> params) {
        if (url == null) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int parts = 0;
        if (files != null) {
            for (UploadParam param : files) {
                // An entry with no path, or a path that is not a regular file, is skipped without
                // failing the whole request.
                if (param.getValue() == null) {
                    continue;
                }
                File file = new File(param.getValue());
                if (!file.isFile()) {
                    continue;
                }
                String type = FileTypeUtil.getFileType(file.getAbsolutePath());
                // A detected image type becomes image/<type>; for example, a PNG header gives
                // image/png. Anything else, such as a PDF, gives "" and is sent as
                // application/octet-stream.
                MediaType mediaType = MediaType.parse(type.isEmpty() ? "application/octet-stream" : "image/" + type);
                builder.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(mediaType, file));
                parts++;
            }
        }
        if (params != null) {
            for (UploadParam param : params) {
                // A null value is sent as an empty field, so the key still reaches the server.
                builder.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
                parts++;
            }
        }
        // If there is no usable file and no field, no request is made; for example, two missing
        // paths and no params.
        if (parts == 0) {
            return;
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        // try-with-resources closes the response. The status code, even an error one, is only
        // logged, and exceptions are logged without a retry.
        try (Response response = HttpHelper.getOkHttpClient().newCall(request).execute()) {
            Log.d(TAG, "upload " + url + " -> " + response.code());
        } catch (Exception e) {
            Log.w(TAG, "upload failed: " + url, e);
        }
    }

    @Override
    public void onDestroy() {
        // shutdown lets jobs already queued finish but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
