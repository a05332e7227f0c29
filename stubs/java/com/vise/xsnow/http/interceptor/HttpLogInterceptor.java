// Stand-in for the vise xsnow library's com.vise.xsnow.http.interceptor.HttpLogInterceptor: an
// okhttp3 interceptor that logs each request and reply through ViseLog (so ViseLog's settings
// decide whether anything is printed). BODY logs the reply text as well.
package com.vise.xsnow.http.interceptor;

import com.vise.log.ViseLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLogInterceptor implements Interceptor {

    public enum Level {
        NONE, BODY
    }

    /** Replies longer than this are logged only in part. */
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    private volatile Level level = Level.NONE;

    public HttpLogInterceptor setLevel(Level level) {
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        ViseLog.d("--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            ViseLog.d("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1000000L;
        ViseLog.d("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        if (level == Level.BODY && response.body() != null) {
            ViseLog.d(response.peekBody(MAX_LOGGED_BODY).string());
        }
        return response;
    }
}
