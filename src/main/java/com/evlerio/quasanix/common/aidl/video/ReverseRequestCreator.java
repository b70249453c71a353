/*
 * Implements Parcelable.Creator so the Android framework can unmarshal ParcelReverseRequest
 * objects from a Parcel and create empty ParcelReverseRequest arrays of a requested length.
 */
package com.evlerio.quasanix.common.aidl.video;

import android.os.Parcel;
import android.os.Parcelable;

final class ReverseRequestCreator implements Parcelable.Creator<ParcelReverseRequest> {

    @Override
    public final ParcelReverseRequest createFromParcel(final Parcel source) {
        return new ParcelReverseRequest(source, (byte) 0);
    }

    @Override
    public final ParcelReverseRequest[] newArray(final int size) {
        return new ParcelReverseRequest[size];
    }
}
