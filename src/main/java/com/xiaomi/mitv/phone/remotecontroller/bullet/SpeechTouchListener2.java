/*
 * Drives push-to-talk on the speech button. Before speech is ready, a press shows the hint or
 * starts initialization. Once the panel's voiceRunning is set, pressing starts recording with the
 * volume display, and releasing stops both.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.view.MotionEvent;
import android.view.View;

import com.evlerio.quasanix.common.Logger;

class SpeechTouchListener2 implements View.OnTouchListener {
    final VoiceInputPanel owner;

    SpeechTouchListener2(VoiceInputPanel owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent event) {
        Logger.debug("InputManager", "speech touch");
        // Before speech is ready, a press either shows
        // the hint or starts init once. danmuOpen blocks a second init until SpeechStatusListener
        // clears it.
        if (!this.owner.voiceRunning) {
            // Only a press counts while speech is not ready; the matching release is ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Logger.debug("InputManager", "speech not ready");
                if (!this.owner.speechRecognizer.isAvailable()) {
                    this.owner.hintView.setVisibility(View.VISIBLE);
                } else if (!this.owner.danmuOpen) {
                    this.owner.hintView.setVisibility(View.INVISIBLE);
                    this.owner.danmuOpen = true;
                    this.owner.speechRecognizer.initialize(new SpeechStatusListener(this));
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.owner.speechRecognizer.startListening();
            this.owner.inputView.showSpeechVolume();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.owner.speechRecognizer.stopListening();
            this.owner.inputView.hideSpeechVolume();
        }
        // Returning true consumes every event, including moves and the release before speech is
        // ready, so the view's own touch handling never runs.
        return true;
    }
}
