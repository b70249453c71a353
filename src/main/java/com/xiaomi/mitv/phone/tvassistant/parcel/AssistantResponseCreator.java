/*
 * Parcelable.Creator that rebuilds AssistantResponse objects through their Parcel constructor; the
 * untyped createFromParcel and newArray overrides forward to the typed helpers.
 */
package com.xiaomi.mitv.phone.tvassistant.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class AssistantResponseCreator implements Parcelable.Creator {
    public AssistantResponse createResponse(Parcel in) {
        return new AssistantResponse(in);
    }

    public AssistantResponse[] newResponseArray(int size) {
        return new AssistantResponse[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createResponse(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newResponseArray(size);
    }

}
