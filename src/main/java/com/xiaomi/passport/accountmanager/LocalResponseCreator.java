/*
 * Rebuilds LocalAccountAuthenticatorResponse objects from a Parcel, and creates typed arrays of
 * them, for Android parceling.
 */
package com.xiaomi.passport.accountmanager;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return (new LocalAccountAuthenticatorResponse(parcel));
    }

    @Override
    public final Object[] newArray(int i) {
        return (new LocalAccountAuthenticatorResponse[i]);
    }
}
