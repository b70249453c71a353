/*
 * Parcelable creator for ParcelQueryData: createFromParcel and newArray just delegate to the
 * public create and createArray helpers. Those helpers call the Parcel constructor or allocate a
 * typed array.
 */
package com.evlerio.quasanix.common.aidl.video;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelQueryDataCreator implements Parcelable.Creator<ParcelQueryData> {
    @Override
    public ParcelQueryData createFromParcel(Parcel pc) {
        return create(pc);
    }

    public ParcelQueryData create(Parcel pc) {
        return new ParcelQueryData(pc);
    }

    @Override
    public ParcelQueryData[] newArray(int size) {
        return createArray(size);
    }

    /**
     * The array's slots start as null for the caller to fill.
     */
    public ParcelQueryData[] createArray(int size) {
        return new ParcelQueryData[size];
    }
}
