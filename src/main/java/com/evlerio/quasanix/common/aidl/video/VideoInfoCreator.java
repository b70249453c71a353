/*
 * Turns Parcel data back into ParcelVideoInfo by passing the Parcel and a zero byte to its
 * constructor, and builds typed arrays for the Parcelable.Creator contract.
 */
package com.evlerio.quasanix.common.aidl.video;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoInfoCreator implements Parcelable.Creator<ParcelVideoInfo> {
    @Override
    public final ParcelVideoInfo createFromParcel(final Parcel source) {
        return new ParcelVideoInfo(source, (byte) 0);
    }

    @Override
    public final ParcelVideoInfo[] newArray(final int size) {
        return new ParcelVideoInfo[size];
    }
}
