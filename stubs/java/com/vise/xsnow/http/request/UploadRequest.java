// Stand-in for the vise xsnow library's upload request (ViseHttp.UPLOAD(...)): a multipart/form-data
// POST with the added parameters as text parts and the added files as file parts. Progress goes to
// the UCallback, the reply to the ACallback, both on the main thread.
package com.vise.xsnow.http.request;

import com.google.gson.JsonParseException;
import com.vise.xsnow.common.GsonUtil;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import core.http.HttpHelper;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class UploadRequest {

    /** Error code for a request that could not be sent or whose reply could not be read. */
    private static final int ERROR_NETWORK = -1;
    /** Error code for a reply that does not parse into the callback's type. */
    private static final int ERROR_PARSE = -2;

    private final String url;
    private final UCallback uCallback;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<FilePart> files = new ArrayList<>();

    private static final class FilePart {
        final String key;
        final File file;
        final MediaType type;

        FilePart(String key, File file, MediaType type) {
            this.key = key;
            this.file = file;
            this.type = type;
        }
    }

    public UploadRequest(String url, UCallback uCallback) {
        this.url = url;
        this.uCallback = uCallback;
    }

    public UploadRequest addParams(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    this.params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    public UploadRequest addImageFile(String key, File file) {
        if (key != null && file != null) {
            files.add(new FilePart(key, file, MediaType.parse(imageType(file))));
        }
        return this;
    }

    public UploadRequest addFile(String key, File file) {
        if (key != null && file != null) {
            files.add(new FilePart(key, file, MediaType.parse("application/octet-stream")));
        }
        return this;
    }

    private static String imageType(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }

    public <T> void request(final ACallback<T> callback) {
        final Type type = resultType(callback);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (FilePart part : files) {
            builder.addFormDataPart(part.key, part.file.getName(), RequestBody.create(part.type, part.file));
        }
        if (params.isEmpty() && files.isEmpty()) {
            fail(callback, ERROR_NETWORK, "没有要上传的内容", false);
            return;
        }
        String target = HttpHelper.rewriteUrl(ViseHttp.resolveUrl(url));
        Request request;
        try {
            request = new Request.Builder().url(target).post(new ProgressBody(builder.build())).build();
        } catch (IllegalArgumentException e) {
            fail(callback, ERROR_NETWORK, e.getMessage(), false);
            return;
        }
        ViseHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, ERROR_NETWORK, e.getMessage(), true);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        fail(callback, response.code(), response.message(), false);
                        return;
                    }
                    deliver(callback, type, body);
                } catch (IOException e) {
                    fail(callback, ERROR_NETWORK, e.getMessage(), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(final ACallback<T> callback, Type type, String body) {
        final T data;
        if (type == String.class) {
            data = (T) body;
        } else {
            try {
                data = GsonUtil.gson().fromJson(body, type);
            } catch (JsonParseException e) {
                fail(callback, ERROR_PARSE, e.getMessage(), false);
                return;
            }
        }
        ViseHttp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * Reports a failure to the ACallback, and to the UCallback too when the upload itself failed.
     */
    private void fail(final ACallback<?> callback, final int code, final String message, final boolean uploadFailed) {
        final String text = message == null ? "" : message;
        ViseHttp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (uploadFailed && uCallback != null) {
                    uCallback.onFail(code, text);
                }
                if (callback != null) {
                    callback.onFail(code, text);
                }
            }
        });
    }

    /** The type argument the callback was declared with; String when it can't be told. */
    private static Type resultType(ACallback<?> callback) {
        if (callback == null) {
            return String.class;
        }
        Class<?> cls = callback.getClass();
        while (cls != null && cls != Object.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == ACallback.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
                return String.class;
            }
            cls = cls.getSuperclass();
        }
        return String.class;
    }

    /** Counts the bytes written and reports them to the UCallback. */
    private final class ProgressBody extends RequestBody {

        private final RequestBody delegate;

        ProgressBody(RequestBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long current = written;
                    final float percent = total > 0 ? current * 100f / total : 0f;
                    if (uCallback != null && ((int) percent != lastPercent || current == total)) {
                        lastPercent = (int) percent;
                        ViseHttp.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                uCallback.onProgress(current, total, percent);
                            }
                        });
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
