package com.vallarex.app;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.config.ApiEndpoints;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.stub.StubServer;

import org.junit.rules.ExternalResource;

/**
 * JUnit rule for tests against the stand-in backend: starts a StubServer (fresh seed) before each
 * test, points ApiClient.apiBaseUrl and ApiClient.uploadBaseUrl (and ApiEndpoints) at it, and afterwards puts them
 * back and stops it. Use: {@code @Rule public StubBackendRule backend = new StubBackendRule();}
 */
public class StubBackendRule extends ExternalResource {
    private StubServer server;
    private String apiBaseUrl, uploadBaseUrl;

    @Override
    protected void before() {
        server = StubServer.start();
        apiBaseUrl = ApiClient.apiBaseUrl;
        uploadBaseUrl = ApiClient.uploadBaseUrl;
        ApiClient.apiBaseUrl = server.baseUrl();
        ApiClient.uploadBaseUrl = server.baseUrl();
        ApiEndpoints.setBaseUrl(server.baseUrl());
    }

    @Override
    protected void after() {
        ApiClient.apiBaseUrl = apiBaseUrl;
        ApiClient.uploadBaseUrl = uploadBaseUrl;
        ApiEndpoints.setBaseUrl(apiBaseUrl);
        server.stop();
    }

    /** The running server: its store() and on() for the test. */
    public StubServer server() {
        return server;
    }

    /**
     * Makes the store's user {@code userId} the app's current user, saved the way the login page
     * saves it (VallarexApp's UserInfoService); later requests then post that userId. Returns it.
     */
    public UserInfoBean loginAs(String userId) {
        UserInfoBean user = JSON.parseObject(server.store().get("users", "userId", userId).toJSONString(), UserInfoBean.class);
        VallarexApp.getUserInfoService().saveUser(user);
        return user;
    }
}
