package com.xiaomi.mitv.phone.tvassistant.util;

/**
 * Result of a login that the TV performs for the phone, delivered on the main thread. The code of
 * a failure is one of AccountUtils' ERROR_ constants.
 */
public interface RequestCallback {
    void onSuccess(String account);

    void onFailed(int code);
}
