/*
 * Receives volume levels from the recognizer and posts either a VolumeRunnable carrying the level
 * or an IdleRunnable that hides the indicator. The choice depends on whether the recognizer is
 * listening at the moment of the callback.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.speech.VolumeListener;

class SpeechVolumeListener implements VolumeListener {
    final RemoteInputManager manager;

    SpeechVolumeListener(RemoteInputManager manager) {
        this.manager = manager;
    }

    @Override
    public void onVolumeChanged(int volume) {
        Logger.info("RCInputManager", "volume :" + volume);
        if (manager.speechRecognizer.isListening()) {
            manager.handler.post(new VolumeRunnable(this, volume));
        } else {
            manager.handler.post(new IdleRunnable(this));
        }
    }
}
