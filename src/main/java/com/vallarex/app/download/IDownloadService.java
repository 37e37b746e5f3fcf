package com.vallarex.app.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.vallarex.service.store.db.Offline;

import java.util.Map;

/**
 * DownloadService's binder as DownloadManager calls it (written from its caller in the form of an
 * AIDL interface; the class was missing). The service runs in the app's process, so asInterface
 * hands back the service's own Stub.
 */
public interface IDownloadService extends IInterface {

    String DESCRIPTOR = "com.vallarex.app.download.IDownloadService";

    Map getDownloadingData() throws RemoteException;

    void createDownloads(Offline[] offlines) throws RemoteException;

    void createDownload(Offline offline) throws RemoteException;

    void down(String taskId) throws RemoteException;

    void pause(String taskId) throws RemoteException;

    void delete(String taskId) throws RemoteException;

    boolean deleteAll() throws RemoteException;

    void stopAllTask() throws RemoteException;

    void refresh() throws RemoteException;

    void registerCallback(ICallback callback) throws RemoteException;

    void unregister() throws RemoteException;

    void setCanUse3GDownload(boolean canUse) throws RemoteException;

    void setCurrentDownloadSDCardPath(String path) throws RemoteException;

    void setTimeStamp(long timeStamp) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadService {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadService asInterface(IBinder binder) {
            return binder == null ? null : (IDownloadService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
