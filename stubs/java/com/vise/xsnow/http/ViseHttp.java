// Stand-in for the vise xsnow library's com.vise.xsnow.http.ViseHttp (not served by any Maven
// repository). Requests go out through an okhttp3 client built from CONFIG(), to the URL the app
// gives, passed through core.http.HttpHelper.rewriteUrl so that they reach the same server as the
// app's other calls. Callbacks arrive on the main thread.
package com.vise.xsnow.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vise.xsnow.http.callback.UCallback;
import com.vise.xsnow.http.config.HttpGlobalConfig;
import com.vise.xsnow.http.request.UploadRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class ViseHttp {

    private static Context context;
    private static final HttpGlobalConfig CONFIG = new HttpGlobalConfig();
    private static OkHttpClient client;
    private static Handler mainHandler;

    static {
        CONFIG.setOnChange(new Runnable() {
            @Override
            public void run() {
                synchronized (ViseHttp.class) {
                    client = null;
                }
            }
        });
    }

    private ViseHttp() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Please call ViseHttp.init(this) in Application to initialize!");
        }
        return context;
    }

    public static HttpGlobalConfig CONFIG() {
        return CONFIG;
    }

    /**
     * A multipart upload to url (absolute, or relative to the configured base URL).
     */
    public static UploadRequest UPLOAD(String url, UCallback uCallback) {
        return new UploadRequest(url, uCallback);
    }

    /** The client for requests; rebuilt after CONFIG() changes. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (CONFIG.getConnectionPool() != null) {
                builder.connectionPool(CONFIG.getConnectionPool());
            }
            for (Interceptor interceptor : CONFIG.getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
            if (CONFIG.isCookie()) {
                builder.cookieJar(new MemoryCookieJar());
            }
            client = builder.build();
        }
        return client;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** The full URL for a request URL: relative ones are resolved against the base URL. */
    public static String resolveUrl(String url) {
        String base = CONFIG.getBaseUrl();
        if (url == null) {
            url = "";
        }
        if (url.startsWith("http://") || url.startsWith("https://") || base == null) {
            return url;
        }
        HttpUrl baseUrl = HttpUrl.parse(base);
        HttpUrl resolved = baseUrl == null ? null : baseUrl.resolve(url);
        return resolved == null ? url : resolved.toString();
    }

    /** Cookies kept in memory for the life of the process, per host. */
    private static final class MemoryCookieJar implements CookieJar {

        private final Map<String, List<Cookie>> store = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            List<Cookie> list = store.get(url.host());
            if (list == null) {
                list = new ArrayList<>();
                store.put(url.host(), list);
            }
            for (Cookie cookie : cookies) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    Cookie old = list.get(i);
                    if (old.name().equals(cookie.name()) && old.path().equals(cookie.path())) {
                        list.remove(i);
                    }
                }
                list.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            List<Cookie> list = store.get(url.host());
            if (list != null) {
                long now = System.currentTimeMillis();
                for (int i = list.size() - 1; i >= 0; i--) {
                    Cookie cookie = list.get(i);
                    if (cookie.expiresAt() < now) {
                        list.remove(i);
                    } else if (cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }
    }
}
