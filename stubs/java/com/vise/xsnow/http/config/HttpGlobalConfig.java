// Stand-in for the vise xsnow library's global settings (ViseHttp.CONFIG()): base URL for
// relative request URLs, whether cookies are kept, the connection pool and interceptors of the
// okhttp3 client that ViseHttp builds.
package com.vise.xsnow.http.config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;

public class HttpGlobalConfig {

    private String baseUrl;
    private boolean cookie;
    private ConnectionPool connectionPool;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private Runnable onChange;

    /** Called by ViseHttp so that a changed setting rebuilds its client. */
    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    private HttpGlobalConfig changed() {
        if (onChange != null) {
            onChange.run();
        }
        return this;
    }

    public HttpGlobalConfig baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return changed();
    }

    public HttpGlobalConfig setCookie(boolean cookie) {
        this.cookie = cookie;
        return changed();
    }

    public HttpGlobalConfig connectionPool(ConnectionPool connectionPool) {
        this.connectionPool = connectionPool;
        return changed();
    }

    public HttpGlobalConfig interceptor(Interceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
        return changed();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean isCookie() {
        return cookie;
    }

    public ConnectionPool getConnectionPool() {
        return connectionPool;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }
}
