/*
 * Hold-to-talk handler for the speech button. While speech is not ready, a press either shows the
 * hint view, when the recognizer reports itself unavailable, or releases and reinitializes the
 * recognizer, guarded by speechStarting. While speech is ready, a press starts listening and shows
 * the volume indicator, and lifting the finger stops listening and restores the button's normal
 * background.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;

class SpeechTouchListener implements View.OnTouchListener {
    final TextView view;
    final RemoteInputManager manager;

    SpeechTouchListener(RemoteInputManager manager, TextView view) {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In the not-ready branch a press only prepares speech, and no listening starts; the user
        // must press again after SpeechStartCallback has set speechReady.
        if (!manager.speechReady) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Logger.info("RCInputManager", "speech not ready");
                manager.speechPressed = true;
                if (!manager.speechRecognizer.isAvailable()) {
                    manager.speechHintView.setVisibility(View.VISIBLE);
                } else if (!manager.speechStarting) {
                    manager.speechHintView.setVisibility(View.INVISIBLE);
                    // The recognizer is released before it is reinitialized, so the retry starts
                    // from a released state; speechStarting blocks overlapping retries until the
                    // callback clears it.
                    manager.speechRecognizer.release();
                    manager.speechStarting = true;
                    manager.speechRecognizer.initialize(new SpeechStartCallback(this));
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                manager.speechPressed = false;
            }
        } else {
            // Any touch on a ready button hides a leftover hint, whatever the action.
            manager.speechHintView.setVisibility(View.INVISIBLE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Logger.info("RCInputManager", "speech touch down");
                view.setBackgroundResource(DrawableIds.editinput_rc_btn_press_bg);
                manager.speechRecognizer.startListening();
                manager.editInputView.showVolume();
                manager.speechPressed = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                Logger.info("RCInputManager", "speech touch up");
                manager.speechRecognizer.stopListening();
                manager.editInputView.hideVolume();
                view.setBackgroundResource(DrawableIds.transparent);
                manager.speechPressed = false;
            }
        }
        // Consuming every event keeps the down and up of one gesture with this button; actions
        // other than down and up change nothing beyond the hint.
        return true;
    }
}
