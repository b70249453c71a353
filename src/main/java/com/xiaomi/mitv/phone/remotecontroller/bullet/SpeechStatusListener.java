/*
 * Clears the panel's danmuOpen flag once an initialization started by SpeechTouchListener2 reports
 * back, whether it succeeded or failed, so a later press may start another initialization;
 * voiceRunning is not changed here.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechInitCallback;

class SpeechStatusListener implements SpeechInitCallback {
    final SpeechTouchListener2 owner;

    SpeechStatusListener(SpeechTouchListener2 owner) {
        this.owner = owner;
    }

    @Override // com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechInitCallback
    public void onSuccess() {
        this.owner.owner.danmuOpen = false;
    }

    @Override // com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechInitCallback
    public void onFailure() {
        this.owner.owner.danmuOpen = false;
    }
}
