package com.evlerio.quasanix.common.aidl.video;

import android.os.Parcel;
import android.os.Parcelable;

import app.video.data.VideoInfo;

/**
 * The basic facts of a video (address, title, author, category, description, length, type) as
 * they cross the service binder.
 */
public class ParcelVideoBasicInfo implements Parcelable {
    public String url;
    public String title;
    public String author;
    public String category;
    public String description;
    public int length = -1;
    public int type = 0;
    /** Play-control fields the RC play packet carries; not parcelled. */
    public int position;
    public String deviceName;
    public String musicMetadata;

    public static final Parcelable.Creator<ParcelVideoBasicInfo> CREATOR = new VideoBasicInfoCreator();

    public ParcelVideoBasicInfo(VideoInfo info) {
        url = info.url;
        title = info.title;
        author = info.author;
        category = info.category;
        description = info.description;
        length = info.length;
        type = info.type;
    }

    ParcelVideoBasicInfo(Parcel in, byte unused) {
        url = in.readString();
        title = in.readString();
        author = in.readString();
        category = in.readString();
        description = in.readString();
        length = in.readInt();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(category);
        dest.writeString(description);
        dest.writeInt(length);
        dest.writeInt(type);
    }
}
