package com.vallarex.app.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.vallarex.app.framework.util.DebugLog;
import com.vallarex.app.framework.util.DownloadPathUtils;
import com.vallarex.service.store.db.Offline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The download service DownloadManager binds (written from its caller; the class was missing).
 * A new task is prepared by FileCreateThread (its folder, its record, its pictures fetched from
 * the server), saved again as waiting (state 5) and reported to the callback (onSave) and by the
 * broadcasts DownloadManager names. Fetching a video's segments is FileDownloadThread's work: it
 * compiles, but finds no segment URLs, since VkParser's parser script can't be decoded here
 * (ByteCodec refuses): a task that down starts finds no segments, is marked failed (state 2)
 * and its thread ends; pause stops a running thread and keeps the task's state, stopAllTask
 * pauses all. The "startNewTask" start has nothing to run.
 */
public class DownloadService extends Service {
    private static final String TAG = "Download_Service";

    private final DownloadServiceManager download = DownloadServiceManager.getInstance();
    private ICallback callback;
    private boolean canUse3GDownload;
    private String sdCardPath = "";
    private long timeStamp;
    private final HashMap<String, FileDownloadThread> threads = new HashMap<>();

    private final IDownloadService.Stub binder = new IDownloadService.Stub() {

        @Override
        public Map getDownloadingData() {
            return download.getDownloadingData();
        }

        @Override
        public void createDownloads(Offline[] offlines) {
            prepare(offlines);
        }

        @Override
        public void createDownload(Offline offline) {
            prepare(new Offline[]{offline});
        }

        @Override
        public void down(String taskId) {
            DownloadInfo info = download.getDownloadingData().get(taskId);
            if (info != null && (threads.get(taskId) == null || threads.get(taskId).isStop())) {
                threads.put(taskId, new FileDownloadThread(info));
                threads.get(taskId).start();
            }
        }

        @Override
        public void pause(String taskId) {
            FileDownloadThread thread = threads.remove(taskId);
            if (thread != null) {
                thread.cancel();
            }
        }

        @Override
        public void delete(String taskId) throws RemoteException {
            DownloadInfo info;
            synchronized (download.getDownloadingData()) {
                info = download.getDownloadingData().remove(taskId);
            }
            if (info != null) {
                info.setState(4);
                DownloadPathUtils.deleteFile(info.savePath);
            }
            refresh();
        }

        @Override
        public boolean deleteAll() throws RemoteException {
            ArrayList<String> taskIds;
            synchronized (download.getDownloadingData()) {
                taskIds = new ArrayList<String>(download.getDownloadingData().keySet());
            }
            for (String taskId : taskIds) {
                delete(taskId);
            }
            return true;
        }

        @Override
        public void stopAllTask() {
            for (String taskId : new ArrayList<String>(threads.keySet())) {
                pause(taskId);
            }
        }

        @Override
        public void refresh() throws RemoteException {
            if (callback != null) {
                callback.refresh();
            }
        }

        @Override
        public void registerCallback(ICallback cb) {
            callback = cb;
        }

        @Override
        public void unregister() {
            callback = null;
        }

        @Override
        public void setCanUse3GDownload(boolean canUse) {
            canUse3GDownload = canUse;
        }

        @Override
        public void setCurrentDownloadSDCardPath(String path) {
            sdCardPath = path;
        }

        @Override
        public void setTimeStamp(long stamp) {
            timeStamp = stamp;
        }
    };

    /**
     * Prepares the tasks one after the other on a worker thread; each one ready is saved and
     * reported, then all ready is broadcast.
     */
    private void prepare(final Offline[] offlines) {
        new Thread("DownloadService_create") {
            @Override
            public void run() {
                for (Offline offline : offlines) {
                    FileCreateThread thread = new FileCreateThread(offline);
                    thread.start();
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        return;
                    }
                    DownloadInfo ready = null;
                    synchronized (download.getDownloadingData()) {
                        for (DownloadInfo info : download.getDownloadingData().values()) {
                            if (info.getOffline() == offline) {
                                ready = info;
                            }
                        }
                    }
                    if (ready != null && DownloadUtils.makeDownloadInfoFile(ready)) {
                        sendBroadcast(new Intent("com.vallarex.service.download.ACTION_CREATE_DOWNLOAD_ONE_READY"));
                        try {
                            if (callback != null) {
                                callback.onSave(ready);
                            }
                        } catch (RemoteException e) {
                            DebugLog.error(TAG, e);
                        }
                    } else {
                        sendBroadcast(new Intent("com.vallarex.service.download.ACTION_CREATE_DOWNLOAD_ONE_FAILED"));
                    }
                }
                sendBroadcast(new Intent("com.vallarex.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY"));
            }
        }.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
