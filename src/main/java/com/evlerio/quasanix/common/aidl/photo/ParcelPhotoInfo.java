/*
 * Parcelable pair of a page index and a caption; writeToParcel puts the index, widened to an int,
 * and then the caption, and the constructor path behind CREATOR reads them back in that order.
 */
package com.evlerio.quasanix.common.aidl.photo;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelPhotoInfo implements Parcelable {
    /** 序号 */
    public short pageIndex = 0;

    /** 说明 */
    public String caption;

    /**
     * Order must match writeToParcel: the int first, then the string; swapping either side would
     * misread both values.
     */
    private void readFromParcel(final Parcel parcel) {
        pageIndex = (short) parcel.readInt();
        caption = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null caption is written as a null string and comes back as null.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(pageIndex);
        dest.writeString(caption);
    }

    public static final Parcelable.Creator<ParcelPhotoInfo> CREATOR
            = new Parcelable.Creator<ParcelPhotoInfo>() {
        @Override
        public ParcelPhotoInfo createFromParcel(final Parcel source) {
            return new ParcelPhotoInfo(source);
        }

        @Override
        public ParcelPhotoInfo[] newArray(final int size) {
            return new ParcelPhotoInfo[size];
        }
    };

    public ParcelPhotoInfo() {}

    private ParcelPhotoInfo(final Parcel parcel) {
        readFromParcel(parcel);
    }
}
