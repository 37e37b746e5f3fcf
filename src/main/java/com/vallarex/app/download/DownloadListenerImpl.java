package com.vallarex.app.download;

import android.content.Context;

/**
 * The listener a download task carries (written from its callers; the class was missing): it
 * holds the context and the task it belongs to.
 */
public class DownloadListenerImpl {

    private final Context context;
    private final DownloadInfo info;

    public DownloadListenerImpl(Context context, DownloadInfo info) {
        this.context = context;
        this.info = info;
    }

    public Context getContext() {
        return context;
    }

    public DownloadInfo getInfo() {
        return info;
    }
}
