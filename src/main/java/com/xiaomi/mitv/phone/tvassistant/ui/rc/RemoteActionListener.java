/*
 * Routes touchpad key events either to a connected Milink device or to local key dispatch.
 * Direction keys record the pressed code in playingIndex so that a later cancel can send the
 * matching key-up. Clicks send a full press and keep no tracked state.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.remote.RemoteAccessHolder;
import com.xiaomi.mitv.phone.remotecontroller.c.RcSettings;
import com.xiaomi.mitv.phone.remotecontroller.ui.PadKeyCallback;

class RemoteActionListener implements PadKeyCallback {
        private TouchpadMiBoxController outer;

        RemoteActionListener(TouchpadMiBoxController outer) {
            this.outer = outer;
        }

        @Override
        public void onDirectionKey(int keyCode) {
            Log.i("TouchpadMiBoxUIV2", "onActionExecuteEvent, keyCode: " + keyCode);
            // When connected, the key code is stored under the connected device's key and the
            // phone vibrates; no key-down is dispatched locally.
            if (MilinkActivity.isConnectedNow) {
                RemoteAccessHolder.getInstance().setValue(outer.activity2, RcSettings.getDeviceKey(MilinkActivity.connectedDevice), Integer.valueOf(keyCode));
                outer.vibrateForKey();
            } else {
                outer.dispatchKeyDown(keyCode);
            }
            // playingIndex is set on both paths.
            outer.playingIndex = keyCode;
        }

        @Override
        public void onGestureCancel() {
            Log.i("TouchpadMiBoxUIV2", "onActionUpEvent");
            // A value of -1 means no key is held, so repeated cancels send at most one key-up.
            // While connected, only the index is reset.
            if (outer.playingIndex != -1) {
                if (!MilinkActivity.isConnectedNow) {
                    outer.dispatchKeyUp(outer.playingIndex);
                }
                outer.playingIndex = -1;
            }
        }

        @Override
        public void onKeyClick(int keyCode2) {
            Log.i("TouchpadMiBoxUIV2", "onActionDownAndUpEvent, keyCode2: " + keyCode2);
            if (MilinkActivity.isConnectedNow) {
                RemoteAccessHolder.getInstance().setValue(outer.activity2, RcSettings.getDeviceKey(MilinkActivity.connectedDevice), Integer.valueOf(keyCode2));
                outer.vibrateForKey();
            } else {
                outer.dispatchKeyClick(keyCode2);
            }
        }
    }
