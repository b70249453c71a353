/*
 * Carries a video id, an episode and a source byte across processes, either built from a
 * MediaState or unmarshalled from a Parcel. writeToParcel emits long, int, byte in that order and
 * readFromParcel reads the same order; CREATOR reaches it through the private constructor.
 * ParcelVideoInfo nests this type through writeParcelable.
 */
package com.evlerio.quasanix.common.aidl.video;

import android.os.Parcel;
import android.os.Parcelable;

import app.video.data.MediaState;

public class ParcelEvlerioVideoInfo  implements Parcelable {
    /** 影片编号 */
    public long videoId = 0;

    /** 当前集数 */
    public int episode = 0;

    /** 资源模式 */
    public byte source = 0;

    public ParcelEvlerioVideoInfo() {

    }

    /**
     * Copies state.timestamp into videoId, state.counter into episode and state.mode into source;
     * state must be non-null.
     */
    public ParcelEvlerioVideoInfo(final MediaState state) {
        videoId = state.timestamp;
        episode = state.counter;
        source = state.mode;
    }

    /**
     * Public so an existing instance can be refilled; it overwrites all three fields.
     */
    public void readFromParcel(final Parcel parcel) {
        videoId = parcel.readLong();
        episode = parcel.readInt();
        source = parcel.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(videoId);
        dest.writeInt(episode);
        dest.writeByte(source);
    }

    public static final Parcelable.Creator<ParcelEvlerioVideoInfo> CREATOR
            = new Parcelable.Creator<ParcelEvlerioVideoInfo>() {
        @Override
        public ParcelEvlerioVideoInfo createFromParcel(final Parcel source) {
            return new ParcelEvlerioVideoInfo(source);
        }

        @Override
        public ParcelEvlerioVideoInfo[] newArray(final int size) {
            return new ParcelEvlerioVideoInfo[size];
        }
    };

    private ParcelEvlerioVideoInfo(final Parcel parcel) {
        readFromParcel(parcel);
    }
}
