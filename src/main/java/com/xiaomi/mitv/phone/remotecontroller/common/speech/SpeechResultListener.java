/*
 * Gets parsed recognition text, or onNoResult on errors and null results.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.speech;

public interface SpeechResultListener {
    void onResult(String result);

    void onNoResult();
}
