/*
 * Wraps a single command byte as a Parcelable so it can be sent across processes; writeToParcel
 * writes that one byte and readFromParcel, reached from CREATOR through the private constructor,
 * reads it back.
 */
package com.evlerio.quasanix.common.aidl.video;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelReverseRequest implements Parcelable {
    /** 预设置类型 */
    public byte command = 0;

    /**
     * Public so a caller can refill an existing instance; the parcel must be positioned at the
     * command byte.
     */
    public void readFromParcel(final Parcel parcel) {
        command = parcel.readByte();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte(command);
    }

    public static final Parcelable.Creator<ParcelReverseRequest> CREATOR
            = new Parcelable.Creator<ParcelReverseRequest>() {
        @Override
        public ParcelReverseRequest createFromParcel(final Parcel source) {
            return new ParcelReverseRequest(source);
        }

        @Override
        public ParcelReverseRequest[] newArray(final int size) {
            return new ParcelReverseRequest[size];
        }
    };

    public ParcelReverseRequest() {
    }

    private ParcelReverseRequest(final Parcel parcel) {
        readFromParcel(parcel);
    }
}
