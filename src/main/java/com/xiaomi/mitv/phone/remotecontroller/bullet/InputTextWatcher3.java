/*
 * Forwards every edit of the watched text to the panel's text listener as a submitted string; the
 * before-change and on-change hooks do nothing.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.text.Editable;
import android.text.TextWatcher;

import com.evlerio.quasanix.common.Logger;

class InputTextWatcher3 implements TextWatcher {
    final VoiceInputPanel owner;

    InputTextWatcher3(VoiceInputPanel owner) {
        this.owner = owner;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        Logger.debug("InputManager", "afterTextChanged");
        if (this.owner.textListener != null) {
            // The whole current text is sent after each change, not just the edited part, and a
            // null Editable is passed on as null.
            this.owner.textListener.onTextSubmit(s != null ? s.toString() : null);
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
