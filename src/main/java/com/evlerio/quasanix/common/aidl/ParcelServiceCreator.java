/*
 * Rebuilds ParcelService objects from a Parcel for Android IPC; createFromParcel and newArray
 * delegate to typed helpers, so callers may use either the raw or the typed form.
 */
package com.evlerio.quasanix.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelServiceCreator implements Parcelable.Creator {
    public ParcelService createService(Parcel source) {
        ParcelService service = new ParcelService(source);
        return service;
    }

    /**
     * Slots start null, and filling them is up to the caller.
     */
    public ParcelService[] createServiceArray(int size) {
        return new ParcelService[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createService(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createServiceArray(size);
    }
}
