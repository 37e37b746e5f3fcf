package com.vallarex.app;

import com.vallarex.stub.StubServer;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * JUnit rule for tests against the stand-in backend: starts a StubServer (fresh seed) before each
 * test, points ApiClient.apiBaseUrl and ApiClient.uploadBaseUrl at it, and afterwards puts them
 * back and stops it. Use: {@code @Rule public StubBackendRule backend = new StubBackendRule();}
 */
public class StubBackendRule extends ExternalResource {
    private StubServer server;
    private String apiBaseUrl, uploadBaseUrl;

    @Override
    protected void before() {
        server = StubServer.start();
        apiBaseUrl = apiClient("apiBaseUrl", server.baseUrl());
        uploadBaseUrl = apiClient("uploadBaseUrl", server.baseUrl());
    }

    @Override
    protected void after() {
        apiClient("apiBaseUrl", apiBaseUrl);
        apiClient("uploadBaseUrl", uploadBaseUrl);
        server.stop();
    }

    /** The running server: its store() and on() for the test. */
    public StubServer server() {
        return server;
    }

    // ApiClient's public static address fields, set by name while ApiClient is still out of the build
    private static String apiClient(String field, String value) {
        try {
            Field f = Class.forName("com.vallarex.app.service.api.ApiClient").getField(field);
            String old = (String) f.get(null);
            f.set(null, value);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ApiClient." + field, e);
        }
    }
}
