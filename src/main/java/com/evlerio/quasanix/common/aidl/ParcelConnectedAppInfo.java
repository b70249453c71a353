/*
 * Carries a connected app's name and numeric code across a Binder boundary as a Parcelable.
 * CREATOR rebuilds each instance through the private constructor, which delegates to
 * readFromParcel.
 */
package com.evlerio.quasanix.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelConnectedAppInfo implements Parcelable {
    /**
     * Reads appName and then appCode, the same order writeToParcel writes them. Reordering one
     * side without the other would misread every field.
     */
    public void readFromParcel(Parcel in) {
        appName = in.readString();
        appCode = in.readInt();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(appName);
        out.writeInt(appCode);
    }

    public static final Parcelable.Creator<ParcelConnectedAppInfo> CREATOR = new Parcelable
            .Creator<ParcelConnectedAppInfo>() {

        @Override
        public ParcelConnectedAppInfo createFromParcel(Parcel source) {
            return new ParcelConnectedAppInfo(source);
        }

        @Override
        public ParcelConnectedAppInfo[] newArray(int size) {
            return new ParcelConnectedAppInfo[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ParcelConnectedAppInfo() {

    }

    private ParcelConnectedAppInfo(Parcel in) {
        readFromParcel(in);
    }

    public String appName;
    public int appCode;
}
