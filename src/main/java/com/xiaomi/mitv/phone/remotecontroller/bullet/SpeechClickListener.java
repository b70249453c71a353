/*
 * Opens the speech recognizer's component page when the speech button is clicked, without first
 * checking the recognizer's state.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.view.View;

class SpeechClickListener implements View.OnClickListener {
    final VoiceInputPanel owner;

    SpeechClickListener(VoiceInputPanel owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.owner.speechRecognizer.openComponentPage();
    }
}
