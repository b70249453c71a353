/*
 * Carries one playable stream entry (type, URL, title, referer and frame size) across processes,
 * built either from a StreamEntry or from a Parcel. writeToParcel and readFromParcel share one
 * order (a byte, three strings, two ints), and CREATOR reaches the read through the private
 * constructor.
 */
package com.evlerio.quasanix.common.aidl.video;

import android.os.Parcel;
import android.os.Parcelable;

import app.video.data.StreamEntry;

public class ParcelVideoURL implements Parcelable {
    /** 类型 */
    public byte type = 0;

    /** 地址 */
    public String url = null;

    /** 标题 */
    public String title = null;

    /** 引用 */
    public String referer = null;

    /** 宽度 */
    public short width = 0;

    /** 高度 */
    public short height = 0;

    public void readFromParcel(final Parcel parcel) {
        type = parcel.readByte();
        url = parcel.readString();
        title = parcel.readString();
        referer = parcel.readString();
        // Width and height travel as ints; the short cast restores the values written from short
        // fields.
        width = (short)parcel.readInt();
        height = (short)parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte(type);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(referer);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Parcelable.Creator<ParcelVideoURL> CREATOR
            = new Parcelable.Creator<ParcelVideoURL>() {
        @Override
        public ParcelVideoURL createFromParcel(final Parcel source) {
            return new ParcelVideoURL(source);
        }

        @Override
        public ParcelVideoURL[] newArray(final int size) {
            return new ParcelVideoURL[size];
        }
    };

    public ParcelVideoURL() {
    }

    /**
     * Fields are not matched by name: entry.resolution fills type, entry.codec fills title and
     * entry.mimeType fills referer; entry must be non-null.
     */
    public ParcelVideoURL(final StreamEntry entry) {
        type = entry.resolution;
        url = entry.url;
        title = entry.codec;
        referer = entry.mimeType;
        width = entry.width;
        height = entry.height;
    }

    private ParcelVideoURL(final Parcel parcel) {
        readFromParcel(parcel);
    }
}
