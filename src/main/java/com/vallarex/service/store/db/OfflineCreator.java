/*
 * Lets Android rebuild Offline objects from a Parcel through Offline's Parcel constructor, and
 * allocate empty Offline arrays.
 */
package com.vallarex.service.store.db;

import android.os.Parcel;
import android.os.Parcelable;

class OfflineCreator implements Parcelable.Creator<Offline> {
    @Override
    public Offline createFromParcel(Parcel in) {
        return new Offline(in);
    }

    @Override
    public Offline[] newArray(int size) {
        return new Offline[size];
    }
}
