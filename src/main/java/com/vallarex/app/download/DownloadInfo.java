package com.vallarex.app.download;

import com.vallarex.service.store.db.Offline;

import java.io.Serializable;
import java.util.List;

/**
 * One download task (written from its callers; the class was missing): the offline item, its
 * folder, its segments and how far each got. States as the callers use them: -1 preparing,
 * 0 downloading, 1 done, 2 failed, 4 deleted, 5 waiting.
 */
public class DownloadInfo implements Serializable, Comparable<DownloadInfo> {

    private static final long serialVersionUID = 1L;

    public String taskId;
    public String savePath;
    public int state;
    public long size;
    public long downloadedSize;
    public double progress;
    public long lastUpdateTime;
    public int retry;
    public int segId = 1;
    public int segCount;
    public long segDownloadedSize;
    public boolean[] segsComplete;
    public long[] segsSize;
    public transient DownloadListenerImpl downloadListener;
    private List<String> segsUrl;
    private Offline offline;
    private int exceptionId;

    public String getTaskId() {
        return taskId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public Offline getOffline() {
        return offline;
    }

    public void setOffline(Offline offline) {
        this.offline = offline;
    }

    public List<String> getSegsUrl() {
        return segsUrl;
    }

    public void setSegsUrl(List<String> segsUrl) {
        this.segsUrl = segsUrl;
    }

    public int getExceptionId() {
        return exceptionId;
    }

    public void setExceptionId(int exceptionId) {
        this.exceptionId = exceptionId;
    }

    /**
     * Lists of tasks are sorted newest first (by the time of their last change).
     */
    @Override
    public int compareTo(DownloadInfo other) {
        return Long.compare(other.lastUpdateTime, lastUpdateTime);
    }
}
