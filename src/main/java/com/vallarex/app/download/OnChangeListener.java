package com.vallarex.app.download;

/**
 * Told by DownloadManager when a download task changes, finishes or is saved (written from its
 * caller; the class was missing).
 */
public interface OnChangeListener {
    void onChanged(DownloadInfo info);

    void onFinish(DownloadInfo info);

    void onSave();
}
