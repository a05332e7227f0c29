package com.garteno.jxqz;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/** Starts the backend stand-in on a free port and points the app's HTTP setting at it. */
public class ServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Exception {
        server = StubServer.start(0);
        System.setProperty("jxqz.api.server", "http://127.0.0.1:" + server.port());
    }

    @Override
    protected void after() {
        System.clearProperty("jxqz.api.server");
        server.stop();
    }
}
