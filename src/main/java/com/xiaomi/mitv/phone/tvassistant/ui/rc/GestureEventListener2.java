/*
 * Turns touchpad gestures into key events for the owner panel. When the isConnectedNow flag is
 * false, key down, key up and click go through the owner's dispatch methods. When it is true, each
 * key is sent once through RemoteAccessHolder and followed by a vibration. The owner's
 * pressedKeyCode records the last direction key so that a gesture cancel can release it.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.remote.RemoteAccessHolder;
import com.xiaomi.mitv.phone.remotecontroller.c.RcSettings;
import com.xiaomi.mitv.phone.remotecontroller.ui.PadKeyCallback;

class GestureEventListener2 implements PadKeyCallback {
    final TouchpadMiBoxUIV2 owner;

    GestureEventListener2(TouchpadMiBoxUIV2 owner) {
        this.owner = owner;
    }

    @Override
    public void onGestureCancel() {
        Log.i("TouchpadMiBoxUIV2", "onActionUpEvent");
        // -1 means no key is held, so a cancel that comes without an earlier direction key does
        // nothing.
        if (owner.pressedKeyCode != -1) {
            // Only local dispatch sent a key down, so only that path needs a matching key up. The
            // remote path sent a single key code.
            if (!MilinkActivity.isConnectedNow) {
                owner.dispatchKeyUp(owner.pressedKeyCode);
            }
            owner.pressedKeyCode = -1;
        }
    }

    @Override
    public void onDirectionKey(int code) {
        Log.i("TouchpadMiBoxUIV2", "onActionExecuteEvent, keyCode: " + code);
        if (!MilinkActivity.isConnectedNow) {
            owner.dispatchKeyDown(code);
        } else {
            // Handle the milink event
            RemoteAccessHolder.getInstance().sendKeyCode(owner.activity4,
                    RcSettings.getDeviceId(MilinkActivity.connectedDevice),
                    Integer.valueOf(code));

            // 模拟一次按下，震动一次
            owner.vibrateForKey();
        }

        // The code is recorded on both paths, so the next cancel always clears it back to -1.
        owner.pressedKeyCode = code;
    }

    @Override
    public void onKeyClick(int code) {
        Log.i("TouchpadMiBoxUIV2", "onActionDownAndUpEvent, keyCode2: " + code);
        if (!MilinkActivity.isConnectedNow) {
            owner.dispatchKeyClick(code);
        } else {
            // Handle the milink event
            RemoteAccessHolder.getInstance().sendKeyCode(owner.activity4,
                    RcSettings.getDeviceId(MilinkActivity.connectedDevice),
                    Integer.valueOf(code));

            // 模拟一次按下，震动一次
            owner.vibrateForKey();
        }
    }
}
