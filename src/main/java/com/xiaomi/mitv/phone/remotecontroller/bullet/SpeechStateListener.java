/*
 * Completion callback for the initialize call that show makes when the panel opens. It logs the
 * outcome and sets speechReady to match, and SpeechTouchListener checks that flag before it starts
 * listening; speechStarting is left untouched.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechInitCallback;

class SpeechStateListener implements SpeechInitCallback {
    final RemoteInputManager manager;

    SpeechStateListener(RemoteInputManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        Logger.info("RCInputManager", "speech ready");
        manager.speechReady = true;
    }

    @Override
    public void onFailure() {
        Logger.info("RCInputManager", "speech failed");
        manager.speechReady = false;
    }
}
