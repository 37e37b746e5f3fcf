package com.vallarex.app.download;

/**
 * What a caller of DownloadManager.createDownload(s) wants to hear while the tasks are prepared
 * (written from its caller; the class was missing): each callback is optional.
 */
public class OnCreateDownloadListener {

    public interface OnCreateDownloadFinish {
        void onfinish(boolean isNeedRefresh);
    }

    public interface OnCreateDownloadOneReady {
        void onOneReady();
    }

    public interface OnCreateDownloadOneFailed {
        void onOneFailed();
    }

    public OnCreateDownloadFinish onCreateDownloadFinish;
    public OnCreateDownloadOneReady onCreateDownloadOneReady;
    public OnCreateDownloadOneFailed onCreateDownloadOneFailed;
}
