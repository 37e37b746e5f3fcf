package com.vallarex.app.framework.net.callback;

import com.vallarex.app.framework.net.HttpInfo;

import java.io.IOException;

/**
 * Result of an asynchronous request of OkHttpUtil, called on the main thread (written from its
 * callers; the class was missing).
 */
public interface Callback {

    void onSuccess(HttpInfo info) throws IOException;

    void onFailure(HttpInfo info) throws IOException;
}
