/*
 * Rebuilds ParcelConnectedAppInfo objects from an Android Parcel: the untyped Parcelable.Creator
 * callbacks forward to typed helpers, which call the Parcel constructor or allocate an array.
 */
package com.evlerio.quasanix.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class ConnectedAppInfoCreator implements Parcelable.Creator {
    public ParcelConnectedAppInfo createInfo(Parcel source) {
        ParcelConnectedAppInfo info = new ParcelConnectedAppInfo(source);
        return info;
    }

    /**
     * Every slot starts as null; a negative size throws NegativeArraySizeException.
     */
    public ParcelConnectedAppInfo[] createInfoArray(int size) {
        return new ParcelConnectedAppInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createInfoArray(size);
    }
}
