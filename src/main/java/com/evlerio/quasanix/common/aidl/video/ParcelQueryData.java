/*
 * Bundles video search criteria (ten byte filters, paging, keyword and tag strings, free and VIP
 * switches, result settings, timestamp, offset and flags) into one Parcelable for a cross-process
 * query. writeToParcel and readFromParcel walk the fields in one identical order, so a new field
 * must sit at the same position in both. Booleans travel as bytes. CREATOR unmarshals through the
 * private constructor.
 */
package com.evlerio.quasanix.common.aidl.video;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelQueryData implements Parcelable {
    /** 种类 */
    public byte category = 0;

    /** 类型 */
    public byte genre = 0;

    /** 范围 */
    public byte region = 0;

    /** 年龄范围 */
    public byte ageRating = 0;

    /** 排序方式 */
    public byte sortOrder = 0;

    /** 状态 */
    public byte status = 0;

    /** 质量 */
    public byte quality = 0;

    /** 字幕 */
    public byte subtitleMode = 0;

    /** 声音 */
    public byte audioMode = 0;

    /** 播放类型 */
    public byte playMode = 0;

    /** 页索引 */
    public int pageIndex;

    /** 页大小 */
    public int pageSize;

    /** 关键字 */
    public String keyword;

    /**
     * Carried as a string right after keyword; null round-trips as null.
     */
    public String tag;

    /** 含免费 */
    public boolean includeFree;

    /** 含vip */
    public boolean includeVip;

    /** 结果类型 */
    public byte resultType;

    /** 优先级 */
    public byte priority;

    /** 时间戳 */
    public long timestamp;

    /** 偏移 */
    public int offset;

   /** 标志 */
   public byte flags;

    /**
     * Ten bytes, two ints, two strings, four bytes, a long, an int and a final byte: the same
     * sequence writeToParcel emits, and a mismatch shifts every later read.
     */
    public void readFromParcel(final Parcel parcel) {
        category = parcel.readByte();
        genre = parcel.readByte();
        region = parcel.readByte();
        ageRating = parcel.readByte();
        sortOrder = parcel.readByte();
        status = parcel.readByte();
        quality = parcel.readByte();
        subtitleMode = parcel.readByte();
        audioMode = parcel.readByte();
        playMode = parcel.readByte();

        pageIndex = parcel.readInt();
        pageSize = parcel.readInt();

        keyword = parcel.readString();
        tag = parcel.readString();

        // Any nonzero byte reads as true, so the 1 written by writeToParcel gives true and 0 gives
        // false.
        includeFree = parcel.readByte() != 0;
        includeVip = parcel.readByte() != 0;
        resultType = parcel.readByte();
        priority = parcel.readByte();

        timestamp = parcel.readLong();
        offset = parcel.readInt();
        flags = parcel.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte(category);
        dest.writeByte(genre);
        dest.writeByte(region);
        dest.writeByte(ageRating);
        dest.writeByte(sortOrder);
        dest.writeByte(status);
        dest.writeByte(quality);
        dest.writeByte(subtitleMode);
        dest.writeByte(audioMode);
        dest.writeByte(playMode);
        dest.writeInt(pageIndex);
        dest.writeInt(pageSize);

        dest.writeString(keyword);
        dest.writeString(tag);

        // Booleans are encoded as 1 or 0 so readFromParcel can decode them with a nonzero test.
        dest.writeByte((byte) (includeFree ? 1 : 0));
        dest.writeByte((byte) (includeVip ? 1 : 0));
        dest.writeByte(resultType);
        dest.writeByte(priority);

        dest.writeLong(timestamp);
        dest.writeInt(offset);
        // The this qualifier names the field; the bare flags here is the write-flags parameter,
        // which shadows it.
        dest.writeByte(this.flags);
    }

    public static final Parcelable.Creator<ParcelQueryData> CREATOR
            = new Parcelable.Creator<ParcelQueryData>() {
        @Override
        public ParcelQueryData createFromParcel(final Parcel source) {
            return new ParcelQueryData(source);
        }

        @Override
        public ParcelQueryData[] newArray(final int size) {
            return new ParcelQueryData[size];
        }
    };

    public ParcelQueryData() {
    }

    private ParcelQueryData(final Parcel parcel) {
        readFromParcel(parcel);
    }
}
