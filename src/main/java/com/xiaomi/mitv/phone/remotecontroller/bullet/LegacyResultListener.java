/*
 * Speech result callback for a VoiceInputPanel owner. Both outcomes are logged and then handed to
 * the owner's handler as runnables, so the panel is updated on the handler's thread.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechResultListener;

class LegacyResultListener implements SpeechResultListener {
    final VoiceInputPanel owner;

    LegacyResultListener(VoiceInputPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onNoResult() {
        Logger.info("InputManager", "onFailed :");
        // Post to handler
        owner.handler.post(new SpeechStateRunnable(this));
    }

    @Override
    public void onResult(String result) {
        Logger.info("InputManager", "onsuccess :" + result);
        owner.handler.post(new TextAppendRunnable(this, result));
    }
}
