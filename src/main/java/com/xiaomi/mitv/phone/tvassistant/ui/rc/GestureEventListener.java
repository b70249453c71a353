/*
 * Turns gesture-pad key events into TV key input. While MilinkActivity reports a remote
 * connection, each key is written through RemoteAccessHolder under the connected device's key and
 * the panel vibrates. Otherwise the panel dispatches local key down, key up or click events.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.remote.RemoteAccessHolder;
import com.xiaomi.mitv.phone.remotecontroller.c.RcSettings;
import com.xiaomi.mitv.phone.remotecontroller.ui.PadKeyCallback;

class GestureEventListener implements PadKeyCallback {
    final TouchpadMiBoxView panel;
    GestureEventListener(TouchpadMiBoxView touchpadmiboxview) {
        panel = touchpadmiboxview;
    }

        public void onDirectionKey(int keyCode) {
            Log.i("TouchpadMiBoxUIV2", "onActionExecuteEvent, keyCode: " + keyCode);
            if (MilinkActivity.isConnectedNow) {
                RemoteAccessHolder.getInstance().setValue(panel.activity3, RcSettings.getDeviceKey(MilinkActivity.connectedDevice), Integer.valueOf(keyCode));
                panel.vibrateForKey();
            } else {
                panel.dispatchKeyDown(keyCode);
            }
            // Recorded in both modes so onGestureCancel knows a gesture is active; only the local
            // mode then sends a matching key up.
            panel.activeKeyCode = keyCode;
        }

        public void onGestureCancel() {
            Log.i("TouchpadMiBoxUIV2", "onActionUpEvent");
            // -1 means no gesture is active, so a second cancel, or a cancel after a plain click,
            // does nothing.
            if (panel.activeKeyCode != -1) {
                if (!MilinkActivity.isConnectedNow) {
                    panel.dispatchKeyUp(panel.activeKeyCode);
                }
                panel.activeKeyCode = -1;
            }
        }

        /**
         * For a single tap, remote mode sends the same value as a direction key and local mode
         * uses dispatchKeyClick; activeKeyCode is left untouched.
         */
        public void onKeyClick(int keyCode) {
            Log.i("TouchpadMiBoxUIV2", "onActionDownAndUpEvent, keyCode2: " + keyCode);
            if (MilinkActivity.isConnectedNow) {
                RemoteAccessHolder.getInstance().setValue(panel.activity3, RcSettings.getDeviceKey(MilinkActivity.connectedDevice), Integer.valueOf(keyCode));
                panel.vibrateForKey();
            } else {
                panel.dispatchKeyClick(keyCode);
            }
        }
}
