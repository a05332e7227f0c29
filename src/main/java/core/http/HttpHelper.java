/*
 * Shared HTTP setup for the app. One OkHttpClient and one Retrofit are created lazily and kept in
 * static fields, while each HttpHelper instance caches its own service proxies. Every request made
 * through the client passes an interceptor that calls rewriteUrl, which reads the server system
 * property on each call. Because of that, setting or clearing the property takes effect without
 * rebuilding the client.
 */
package core.http;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Description:网络请求的帮助类，持有唯一的 OkHttpClient 与 Retrofit。
 * 所有接口地址都由调用处通过 @Url 传入完整地址，baseUrl 只是占位。
 * 系统属性 jxqz.api.server（例如 http://127.0.0.1:8089）只在这里读取：设置后，每个请求的
 * 协议、主机和端口都换成它的，路径与参数保持不变。
 */
public class HttpHelper {
    /**
     * 服务器设置的系统属性名
     */
    public static final String API_SERVER_PROPERTY = "jxqz.api.server";
    /**
     * Retrofit must have a base URL ending in "/" to build, even though calls pass full addresses.
     */
    private static final String BASE_URL = "https://www.shop.example/";

    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;

    private final Context mContext;
    /**
     * Each HttpHelper instance has its own cache, while the Retrofit behind it is shared.
     */
    private final Map<Class<?>, Object> serviceCache = new HashMap<>();

    public HttpHelper(Context context) {
        mContext = context;
    }

    /**
     * 取得接口的实现，同一个接口只创建一次。
     */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> serviceClass) {
        // Lookup and creation happen under one lock, so two threads cannot create two proxies for
        // one interface.
        synchronized (serviceCache) {
            Object service = serviceCache.get(serviceClass);
            if (service == null) {
                service = getRetrofit().create(serviceClass);
                serviceCache.put(serviceClass, service);
            }
            return (T) service;
        }
    }

    /**
     * Runs under the same class lock as getOkHttpClient, which it calls; the lock is reentrant, so
     * the nested call does not block.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(getOkHttpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * 全局共用的 OkHttpClient，每个请求都经过 rewriteUrl。
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            String url = request.url().toString();
                            String rewritten = rewriteUrl(url);
                            // Only a changed address rebuilds the request; without the property
                            // set, requests pass through as they are.
                            if (!url.equals(rewritten)) {
                                request = request.newBuilder().url(rewritten).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return okHttpClient;
    }

    /**
     * 服务器设置（系统属性 jxqz.api.server），未设置时为 null。
     */
    private static String apiServer() {
        // Read on every call; a blank or spaces-only value counts as not set.
        String server = System.getProperty(API_SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return null;
        }
        return server.trim();
    }

    /**
     * 设置了 jxqz.api.server 时，把 url 的协议、主机和端口换成它的，保留路径与参数；
     * 未设置或 url 不是 http(s) 地址时原样返回。
     */
    public static String rewriteUrl(String url) {
        String server = apiServer();
        if (server == null || url == null) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(url);
        // Only scheme, host and port are taken from the property; any path in it is ignored.
        // Either address failing to parse leaves the url unchanged.
        HttpUrl serverUrl = HttpUrl.parse(server);
        if (target == null || serverUrl == null) {
            return url;
        }
        // port() gives the effective port, so a property without a port uses 80 for http or 443
        // for https. Example: a property of http with port 8089 turns an https request into http
        // on port 8089, with the same path and query.
        return target.newBuilder()
                .scheme(serverUrl.scheme())
                .host(serverUrl.host())
                .port(serverUrl.port())
                .build()
                .toString();
    }
}
