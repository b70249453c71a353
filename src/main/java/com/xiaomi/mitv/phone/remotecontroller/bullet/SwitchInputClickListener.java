package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evlerio.quasanix.common.Logger;

class SwitchInputClickListener implements View.OnClickListener {
    final VoiceInputPanel owner;

    SwitchInputClickListener(VoiceInputPanel owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Logger.debug("InputManager", "swtich click");
        // toggleSoftInput takes show flags and then hide flags. Here no show flags are passed.
        this.owner.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
