/*
 * Press-and-hold voice input: down starts listening and shows the volume display, and up stops
 * both.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class SpeechTouchListener3 implements View.OnTouchListener {
    final BulletManager manager;

    SpeechTouchListener3(BulletManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i(BulletManager.TAG, "speech touch,isdanmu open :" + this.manager.danmuOpen);

        if (this.manager.danmuOpen) {
            // Without a ready recognizer, every touch event posts code 6 instead.
            if (!this.manager.speechReady) {
                this.manager.sendStatus(6);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.manager.speechRecognizer.startListening();
                this.manager.inputView.showSpeechVolume();

                // A press while result is still INIT prefetches media info so a later confirm can
                // use it.
                if (this.manager.result.getState() == BulletState.INIT) {
                    this.manager.requestMediaInfo();
                }

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                this.manager.speechRecognizer.stopListening();
                this.manager.inputView.hideSpeechVolume();
            }

        }
        // Every event is consumed, even while the bullet is off.
        return true;
    }
}
