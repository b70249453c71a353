/*
 * Handles taps on the editor's confirm button by logging them and, when a panel listener has been
 * registered through setPanelListener, calling its onDismiss.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.view.View;

import com.evlerio.quasanix.common.Logger;

class ConfirmClickListener implements View.OnClickListener {
    final RemoteInputManager manager;

    ConfirmClickListener(RemoteInputManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        Logger.info("RCInputManager", "confirm click");
        // With no listener registered, the tap is only logged.
        if (manager.confirmListener != null) {
            manager.confirmListener.onDismiss();
        }
    }
}
