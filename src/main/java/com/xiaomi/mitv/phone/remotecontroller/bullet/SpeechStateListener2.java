/*
 * Records whether speech recognition initialised; the touch listener will not listen until it has.
 * If initialisation fails and the recognizer reports itself unavailable, the hidden hint text is
 * shown.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.util.Log;
import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.common.speech.SpeechInitCallback;

class SpeechStateListener2 implements SpeechInitCallback {
    final BulletManager manager;

    SpeechStateListener2(BulletManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        Log.i(BulletManager.TAG, "speech ready");
        this.manager.speechReady = true;
    }

    @Override
    public void onFailure() {
        Log.i(BulletManager.TAG, "speech failed");
        this.manager.speechReady = false;
        if (!this.manager.speechRecognizer.isAvailable()) {
            this.manager.hitText.setVisibility(View.VISIBLE);
        }
    }
}
