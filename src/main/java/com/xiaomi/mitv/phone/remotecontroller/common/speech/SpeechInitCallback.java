/*
 * SpeechInitListener calls onSuccess when the init code is 0 and onFailure otherwise.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech;

public interface SpeechInitCallback {
    void onSuccess();

    void onFailure();
}
