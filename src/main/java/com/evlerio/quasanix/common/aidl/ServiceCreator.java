/*
 * Supplies ParcelService instances and typed arrays to Android's Parcelable machinery when a
 * Parcel holding them is read.
 */
package com.evlerio.quasanix.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class ServiceCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ParcelService(parcel, (byte) 0);
    }
    @Override
    public final Object[] newArray(int size) {
        return new ParcelService[size];
    }
}
