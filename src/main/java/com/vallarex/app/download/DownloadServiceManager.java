package com.vallarex.app.download;

import java.util.HashMap;

/**
 * The tasks being downloaded, by task id (written from its callers; the class was missing).
 */
public class DownloadServiceManager {

    private static final DownloadServiceManager INSTANCE = new DownloadServiceManager();

    private final HashMap<String, DownloadInfo> downloadingData = new HashMap<>();

    public static DownloadServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addDownloadingInfo(DownloadInfo info) {
        downloadingData.put(info.taskId, info);
    }

    public HashMap<String, DownloadInfo> getDownloadingData() {
        return downloadingData;
    }
}
