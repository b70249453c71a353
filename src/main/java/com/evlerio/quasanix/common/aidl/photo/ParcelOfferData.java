/*
 * Carries an offer item (title, priority, size, description, duration) across a Binder call as a
 * Parcelable. writeToParcel flattens the six fields in a fixed order, and CREATOR rebuilds an
 * instance through the private Parcel constructor, which calls readFromParcel to read them back in
 * that same order.
 */
package com.evlerio.quasanix.common.aidl.photo;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelOfferData implements Parcelable {
    /** 服务项标题 */
    public String title;

    /** 优先级 */
    public int priority;

    /** 宽度 */
    public short width = 0;

    /** 高度 */
    public  short height = 0;

    /** 描述信息 */
    public String description;

    /** 播放时长 */
    public int duration;

    /**
     * Reads must mirror writeToParcel field for field, or every later value is misread; the shorts
     * travel as ints, so casting back gives the exact value that was written from a short.
     */
    private void readFromParcel(final Parcel parcel) {
        title = parcel.readString();
        priority = parcel.readInt();
        width = (short) parcel.readInt();
        height = (short) parcel.readInt();
        description = parcel.readString();
        duration = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(title);
        dest.writeInt(priority);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(description);
        dest.writeInt(duration);
    }

    public static final Parcelable.Creator<ParcelOfferData> CREATOR
            = new Parcelable.Creator<ParcelOfferData>() {
        @Override
        public ParcelOfferData createFromParcel(final Parcel source) {
            return new ParcelOfferData(source);
        }

        @Override
        public ParcelOfferData[] newArray(final int size) {
            return new ParcelOfferData[size];
        }
    };

    public ParcelOfferData() {}

    private ParcelOfferData(final Parcel parcel) {
        readFromParcel(parcel);
    }
}
