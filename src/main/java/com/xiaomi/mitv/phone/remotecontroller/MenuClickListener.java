/*
 * Click listener for the menu key that chooses a send path from the connection flag shared through
 * MilinkActivity.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.common.remote.RemoteAccessHolder;
import com.xiaomi.mitv.phone.remotecontroller.c.RcSettings;

class MenuClickListener implements View.OnClickListener {

    final MiboxBaseRCActivity activity;


    MenuClickListener(MiboxBaseRCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // When connected, the key goes through the remote access holder to the connected device's
        // key, and the panel is told a remote key was sent. Otherwise the panel sends the key
        // itself.
        if (MilinkActivity.isConnectedNow) {
            RemoteAccessHolder.getInstance().sendKey(activity, RcSettings.getDeviceKey(MilinkActivity
                .connectedDevice), KeyEvent.KEYCODE_MENU);
            activity.controlPanel.onRemoteKeySent();
        } else {
            activity.controlPanel.sendKey(KeyEvent.KEYCODE_MENU);
        }
    }
}
