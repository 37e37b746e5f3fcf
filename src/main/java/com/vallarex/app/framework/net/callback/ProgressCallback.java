package com.vallarex.app.framework.net.callback;

import com.vallarex.app.framework.net.HttpInfo;

/**
 * Result of an upload of OkHttpUtil, called on the main thread (written from its callers; the
 * class was missing). url is the address the files were posted to.
 */
public abstract class ProgressCallback {

    public abstract void onResponseMain(String url, HttpInfo info);
}
