/*
 * Puts a remote-control authorisation check in front of GamePadClient's post methods: each entry
 * point sends only while RemoteAuthManager.isRcAuthed is true, and otherwise calls
 * runWithRcAuth(null).
 */
package com.xiaomi.mitv.phone.assistant.gamepad.client;

import android.content.Context;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.gamepad.widget.RockerView;
import com.xiaomi.mitv.phone.tvassistant.social.auth.RemoteAuthManager;

public class RockerGamePadClient extends GamePadClient {
    public RockerGamePadClient(RockerView left, RockerView right,Context context, ParcelDeviceData deviceData) {
        super(left, right,context, deviceData);
        // Replaces the listeners set by super so that rocker moves pass the check. Despite the
        // method names, the left rocker still ends in postLeftOperate ("abs-xy") and the right one
        // in postRightOperate ("abs-zrz").
        left.setRockerListener(this::sendRightOperate);
        right.setRockerListener(this::sendLefOperate);
    }

    /**
     * Rocker moves make the auth call on every move while unauthorised, unlike buttons and D-pad
     * keys, which make it only on a press.
     */
    public void sendRightOperate(float x, float y) {
        if (!isLoggedIn()) {
            logout();
            return;
        }
        postLeftOperate(x, y);
    }

    public void sendLefOperate(float x, float y) {
        if (!isLoggedIn()) {
            logout();
            return;
        }
        postRightOperate(x, y);
    }
    /**
     * Only a press (downAction) makes the auth call; an unauthorised release is dropped quietly.
     */
    public void sendCrossKey(CrossKeyCode crossKeyCode) {
        if (!isLoggedIn()) {
            if (crossKeyCode.downAction) {
                logout();
            }
            return;
        }
        if (crossKeyCode != null) {
            postKey(crossKeyCode);
        }
    }

    public void onButton(int keyCode, boolean down) {
        if (!isLoggedIn()) {
            if (down) {
                logout();
            }
            return;
        }
        postButton(keyCode, down);
    }

    public void onLrsButton(int keyCode, boolean down) {
        if (!isLoggedIn()) {
            if (down) {
                logout();
            }
            return;
        }
        postLrsButton(keyCode, down);
    }

    private boolean isLoggedIn() {
        return RemoteAuthManager.getInstance().isRcAuthed();
    }

    private void logout() {
        RemoteAuthManager.getInstance().runWithRcAuth(null);
    }


}
