/*
 * Callback that RemoteInputPopup fires with true when it shows and false on every dismiss.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.popup;

public interface PopupStateListener {

    public void onVisibilityChanged(boolean visible);
}
