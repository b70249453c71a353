/*
 * Parcelable carrying a slider kind byte and a label string; writeToParcel and readFromParcel use
 * the same two-step order, and CREATOR builds instances through the private constructor.
 */
package com.evlerio.quasanix.common.aidl.photo;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelSliderType implements Parcelable {
    /** 播放样式 */
    public byte sliderKind = 0;
    /** 扩展项标签 */
    public String label;

    /**
     * Byte before string, matching writeToParcel; a null label round-trips as null.
     */
    private void readFromParcel(final Parcel parcel) {
        sliderKind = parcel.readByte();
        label = parcel.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte(sliderKind);
        dest.writeString(label);
    }

    public static final Parcelable.Creator<ParcelSliderType> CREATOR
            = new Parcelable.Creator<ParcelSliderType>() {
        @Override
        public ParcelSliderType createFromParcel(final Parcel source) {
            return new ParcelSliderType(source);
        }

        @Override
        public ParcelSliderType[] newArray(final int size) {
            return new ParcelSliderType[size];
        }
    };

    /**
     * Leaves sliderKind at 0 and label null for callers that fill the fields before sending.
     */
    public ParcelSliderType() {}

    private ParcelSliderType(final Parcel parcel) {
        readFromParcel(parcel);
    }
}
