/*
 * Forwards a key state to a VolumeKeyController only while RemoteAuthManager.isRcAuthed is true;
 * otherwise the key is dropped and a press calls runWithRcAuth(null).
 */
package com.xiaomi.mitv.phone.assistant.gamepad.client;

import com.xiaomi.mitv.phone.remotecontroller.input.VolumeKeyController;
import com.xiaomi.mitv.phone.tvassistant.social.auth.RemoteAuthManager;

public class RemoteKeyForwarder {
    private VolumeKeyController remoteController;

    public RemoteKeyForwarder(VolumeKeyController remoteController) {
        this.remoteController = remoteController;
    }

    /**
     * Only a key-down makes the auth call, so a press and release pair triggers it at most once; a
     * null controller drops keys silently.
     */
    public void sendKey(int keyCode, boolean down) {
        if (!isLoggedIn()) {
            if (down) {
                logout();
            }
            return;
        }
        if (remoteController != null) {
            remoteController.sendKeyWithState(keyCode, down);
        }
    }

    private boolean isLoggedIn() {

        return RemoteAuthManager.getInstance().isRcAuthed();
    }

    private void logout() {
        RemoteAuthManager.getInstance().runWithRcAuth(null);
    }
}
