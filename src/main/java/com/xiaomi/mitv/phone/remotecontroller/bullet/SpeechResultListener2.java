/*
 * Receives recognizer outcomes for RemoteInputManager and posts them to its handler so that view
 * changes happen on the handler's thread. SpeechResultRunnable appends a recognized result, and
 * SpeechFailedRunnable only refreshes the volume indicator.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechResultListener;

class SpeechResultListener2 implements SpeechResultListener {
    final RemoteInputManager manager;

    SpeechResultListener2(RemoteInputManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNoResult() {
        Logger.info("RCInputManager", "onFailed :");
        manager.handler.post(new SpeechFailedRunnable(this));
    }

    @Override
    public void onResult(String result) {
        Logger.info("RCInputManager", "onsuccess :" + result);
        manager.handler.post(new SpeechResultRunnable(this, result));
    }
}
