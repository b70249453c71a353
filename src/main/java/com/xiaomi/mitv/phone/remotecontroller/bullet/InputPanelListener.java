/*
 * Callback notified when an input panel is dismissed.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

public interface InputPanelListener {
    void onDismiss();
}
