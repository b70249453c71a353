/*
 * Handles the confirm button on the voice input panel: each click is logged and, when the panel
 * has a listener set, the listener is asked to dismiss.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.view.View;

import com.evlerio.quasanix.common.Logger;

class ConfirmClickListener2 implements View.OnClickListener {
    final VoiceInputPanel owner;

    ConfirmClickListener2(VoiceInputPanel owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Logger.debug("InputManager", "confirm click");
        if (this.owner.panelListener != null) {
            this.owner.panelListener.onDismiss();
        }
    }
}
