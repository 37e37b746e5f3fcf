package com.vallarex.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with two calls. Client and service must use the same descriptor string.
 */
public interface DaemonAidl extends IInterface {

    public static abstract class Stub extends Binder implements DaemonAidl {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, "com.vallarex.app.DaemonAidl");
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i == 2) {
                    // Throws if the caller did not write this descriptor as the interface token.
                    parcel.enforceInterface("com.vallarex.app.DaemonAidl");
                    keepAlive();
                    parcel2.writeNoException();
                    return true;
                } else if (i == 1598968902) {
                    parcel2.writeString("com.vallarex.app.DaemonAidl");
                    return true;
                } else {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
            }
            parcel.enforceInterface("com.vallarex.app.DaemonAidl");
            restart();
            parcel2.writeNoException();
            return true;
        }
    }

    void keepAlive() throws RemoteException;

    void restart() throws RemoteException;
}
