/*
 * Holds photo query options (sort, filter, paging, orientation, quality, flags) and passes them
 * across processes as a Parcelable. Bytes are written as bytes and the two paging shorts as ints,
 * in one fixed order that readFromParcel repeats; CREATOR reaches readFromParcel through the
 * private constructor.
 */
package com.evlerio.quasanix.common.aidl.photo;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelPhotoQueryData implements Parcelable {
    /** 排序方式 */
    public byte sortType = 0;

    /** 过滤类型 */
    public byte filterType = 0;

    /** 页编号 */
    public short pageIndex = 0;

    /** 页大小 */
    public short pageSize = 0;

    /** 方向 */
    public byte orientation = 0;

    /** 质量 */
    public byte quality = 0;

    /** 标志 */
    public byte flags = 0;

    /**
     * Sequence is byte, byte, int, int, byte, byte, byte, the exact layout writeToParcel produces;
     * for example pageIndex 3 is written as int 3 and cast back to short 3.
     */
    private void readFromParcel(final Parcel parcel) {
        sortType = parcel.readByte();
        filterType = parcel.readByte();
        pageIndex = (short) parcel.readInt();
        pageSize = (short) parcel.readInt();
        orientation = parcel.readByte();
        quality = parcel.readByte();
        flags = parcel.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte(sortType);
        dest.writeByte(filterType);
        dest.writeInt(pageIndex);
        dest.writeInt(pageSize);
        dest.writeByte(orientation);
        dest.writeByte(quality);
        // The this qualifier is needed because the parameter named flags shadows the field; the
        // bare name would write the Parcelable write flags instead.
        dest.writeByte(this.flags);
    }

    public static final Parcelable.Creator<ParcelPhotoQueryData> CREATOR
            = new Parcelable.Creator<ParcelPhotoQueryData>() {
        @Override
        public ParcelPhotoQueryData createFromParcel(final Parcel source) {
            return new ParcelPhotoQueryData(source);
        }

        @Override
        public ParcelPhotoQueryData[] newArray(final int size) {
            return new ParcelPhotoQueryData[size];
        }
    };

    public ParcelPhotoQueryData() {}

    private ParcelPhotoQueryData(final Parcel parcel) {
        readFromParcel(parcel);
    }
}
