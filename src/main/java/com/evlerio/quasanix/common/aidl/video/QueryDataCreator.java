/*
 * Supplies Android's Parcelable.Creator for ParcelQueryData, reading each instance from a Parcel
 * via its two-argument constructor and allocating sized, null-filled arrays on request.
 */
package com.evlerio.quasanix.common.aidl.video;

import android.os.Parcel;
import android.os.Parcelable;

final class QueryDataCreator implements Parcelable.Creator<ParcelQueryData> {

    @Override
    public final ParcelQueryData createFromParcel(final Parcel source) {
        return new ParcelQueryData(source, (byte) 0);
    }

    @Override
    public final ParcelQueryData[] newArray(final int size) {
        return new ParcelQueryData[size];
    }
}
