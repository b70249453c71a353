/*
 * The raw Parcelable.Creator behind the change record's CREATOR field. createFromParcel and
 * newArray delegate to typed helpers that build a record from a Parcel or an array of the
 * requested size.
 */
package com.xiaomi.assistant.app.manager;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalChangeAppInfoCreator implements Parcelable.Creator {
    public AppLocalManager$LocalChangeAppInfo createInfo(Parcel source) {
        return new AppLocalManager$LocalChangeAppInfo(source);
    }

    public AppLocalManager$LocalChangeAppInfo[] newInfoArray(int size) {
        return new AppLocalManager$LocalChangeAppInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newInfoArray(size);
    }
}
