/*
 * Power button handler on the lock-screen remote: with no connected device, or when
 * NoConnectedDevicePopup reports the device visible, it starts the wake sequence on a new thread;
 * otherwise it sends keycode 26, the Android power key.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.ui.popup.NoConnectedDevicePopup;

class WakeClickListener implements View.OnClickListener {
    final KeyGuardRCActivity activity;

    WakeClickListener(KeyGuardRCActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.getConnectedDevice() == null || NoConnectedDevicePopup.isDeviceVisible(activity.getConnectedDevice())) {
            new Thread(new WakeRunnable(this)).start();
        } else {
            activity.getController().sendKeyEvent(26);
        }
    }
}
