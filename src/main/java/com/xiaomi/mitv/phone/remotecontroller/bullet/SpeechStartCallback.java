/*
 * Completion callback for the initialize call made by a press on the speech button while speech is
 * not ready. Either outcome clears speechStarting so a later press can retry, and success also
 * sets speechReady.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechInitCallback;

class SpeechStartCallback implements SpeechInitCallback {
    final SpeechTouchListener listener;

    SpeechStartCallback(SpeechTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.manager.speechReady = true;
        listener.manager.speechStarting = false;
    }

    @Override
    public void onFailure() {
        listener.manager.speechStarting = false;
    }
}
