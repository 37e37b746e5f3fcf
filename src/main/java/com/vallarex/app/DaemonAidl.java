/*
 * Defines a Binder interface with two void calls, keepAlive and restart, that another process can
 * invoke. Stub is the receiving side: a subclass supplies both methods, and onTransact checks the
 * caller's interface token before running either one, then writes an empty no-exception reply.
 */
package com.vallarex.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DaemonAidl extends IInterface {

    public static abstract class Stub extends Binder implements DaemonAidl {
        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Registering the descriptor lets queryLocalInterface hand this object straight to
            // callers in the same process.
            attachInterface(this, "com.vallarex.app.DaemonAidl");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 falls through to the restart branch at the end and code 2 runs keepAlive.
            // INTERFACE_TRANSACTION returns the descriptor, and any other code goes to Binder's
            // default handling.
            if (code != 1) {
                if (code == 2) {
                    data.enforceInterface("com.vallarex.app.DaemonAidl");
                    keepAlive();
                    reply.writeNoException();
                    return true;
                } else if (code == IBinder.INTERFACE_TRANSACTION) {
                    reply.writeString("com.vallarex.app.DaemonAidl");
                    return true;
                } else {
                    return super.onTransact(code, data, reply, flags);
                }
            }
            data.enforceInterface("com.vallarex.app.DaemonAidl");
            restart();
            reply.writeNoException();
            return true;
        }
    }

    void keepAlive() throws RemoteException;

    void restart() throws RemoteException;
}
