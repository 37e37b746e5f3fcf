package com.vallarex.app.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The callback DownloadService calls on DownloadManager (written from its caller in the form of
 * an AIDL interface; the class was missing). Both run in the app's process, so the Stub is the
 * callback itself.
 */
public interface ICallback extends IInterface {

    void onChanged(DownloadInfo info) throws RemoteException;

    void onFinish(DownloadInfo info) throws RemoteException;

    void onSave(DownloadInfo info) throws RemoteException;

    void refresh() throws RemoteException;

    abstract class Stub extends Binder implements ICallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
