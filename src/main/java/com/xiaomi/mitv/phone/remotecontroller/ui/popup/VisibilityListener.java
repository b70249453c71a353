/*
 * Callback that BulletPopup fires with true when shown and false on every dismiss.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui.popup;

public interface VisibilityListener {

    public void onVisibilityChanged(boolean visible);
}
