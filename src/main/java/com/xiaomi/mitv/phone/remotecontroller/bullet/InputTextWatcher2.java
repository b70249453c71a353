/*
 * Forwards each edit of the panel's text field to the registered InputTextListener through
 * onTextSubmit. It passes the full text after the change rather than the range that changed, and
 * it ignores the before-change and during-change callbacks.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.text.Editable;
import android.text.TextWatcher;

import com.evlerio.quasanix.common.Logger;

class InputTextWatcher2 implements TextWatcher {
    final RemoteInputManager manager;

    InputTextWatcher2(RemoteInputManager manager) {
        this.manager = manager;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.info("RCInputManager", "afterTextChanged");
        if (manager.textChangeListener != null) {
            // A null Editable is passed on as null instead of being converted to a string.
            String ss = (s != null ? s.toString() : null);
            manager.textChangeListener.onTextSubmit(ss);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
