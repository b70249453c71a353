/*
 * Reacts to the soft keyboard opening or closing on the voice input panel. The state is stored in
 * the panel's imeActive field. While the keyboard is up, any speech capture and the volume display
 * are stopped.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.view.View;
import android.widget.TextView;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.remotecontroller.common.ui.EditInputView;

class ImeStatusListener2 implements EditInputView.KeyboardStatusListener {
    final VoiceInputPanel owner;
    final TextView statusView;

    ImeStatusListener2(VoiceInputPanel owner, TextView statusView) {
        this.owner = owner;
        this.statusView = statusView;
    }

    @Override // com.xiaomi.mitv.phone.remotecontroller.common.ui.StateListener
    public void onKeyboardStatusChanged(boolean active) {
        Logger.debug("InputManager", "ime status :" + active);
        this.owner.imeActive = active;
        // When the keyboard becomes active, any recording is stopped and the panel shown so voice
        // and typing do not overlap.
        if (active) {
            if (this.owner.speechRecognizer.isListening()) {
                this.owner.speechRecognizer.stopListening();
            }
            this.owner.inputView.hideSpeechVolume();
            // The status view stays hidden until a later call with false makes it visible again.
            this.statusView.setVisibility(View.INVISIBLE);
            return;
        }
        this.statusView.setVisibility(View.VISIBLE);
    }
}
