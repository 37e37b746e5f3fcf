package com.vallarex.app.download;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.util.DebugLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * What a download front offers (written from its subclass DownloadManager; the class was
 * missing), and the reading of a task's record (info.json in its folder, as
 * DownloadUtils.makeDownloadInfoFile writes it).
 */
public abstract class BaseDownload {

    protected Context context;

    public abstract boolean canUse3GDownload();

    public abstract void setCanUse3GDownload(boolean canUse);

    public abstract String getCurrentDownloadSDCardPath();

    public abstract void setCurrentDownloadSDCardPath(String path);

    public abstract HashMap<String, DownloadInfo> getDownloadingData();

    public abstract boolean deleteDownloading(String taskId);

    public abstract boolean deleteAllDownloading();

    public abstract void pauseDownload(String taskId);

    public abstract void startDownload(String taskId);

    public abstract void stopAllTask();

    public abstract void startNewTask();

    public abstract void refresh();

    public abstract int getDownloadFormat();

    public abstract void setDownloadFormat(int format);

    /**
     * The task recorded in the folder savePath, or null when it holds no readable record.
     */
    public final DownloadInfo getDownloadInfoBySavePath(String savePath) {
        File file = new File(savePath, "info.json");
        if (!file.isFile()) {
            return null;
        }
        try {
            return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                    DownloadInfo.class);
        } catch (Exception e) {
            DebugLog.error("BaseDownload", e);
            return null;
        }
    }
}
