/*
 * Parcelable creator for ParcelReverseRequest: the two overridden Creator methods forward to
 * create, which builds the object from the Parcel, and to createArray.
 */
package com.evlerio.quasanix.common.aidl.video;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelReverseRequestCreator implements Parcelable.Creator<ParcelReverseRequest> {
    @Override
    public ParcelReverseRequest createFromParcel(Parcel pc) {
        return create(pc);
    }

    public ParcelReverseRequest create(Parcel pc) {
        return new ParcelReverseRequest(pc);
    }

    @Override
    public ParcelReverseRequest[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Allocates an array of the requested size whose elements are all null until filled.
     */
    public ParcelReverseRequest[] createArray(int size) {
        return new ParcelReverseRequest[size];
    }
}
