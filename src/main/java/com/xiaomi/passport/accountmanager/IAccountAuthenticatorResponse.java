/*
 * Callback for reporting an authenticator's progress, an error code with its message, or a result
 * bundle; because it is Parcelable, it can be written into a Parcel.
 */
package com.xiaomi.passport.accountmanager;

import android.os.Bundle;
import android.os.Parcelable;

public interface IAccountAuthenticatorResponse extends Parcelable {
    void onRequestContinued();

    void onError(int code, String message);

    void onResult(Bundle result);
}
