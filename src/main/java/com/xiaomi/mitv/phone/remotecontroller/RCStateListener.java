/*
 * Popup state listener that forwards each visibility change to the control panel's current popup
 * listener. It skips the change when the panel has no listener.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import com.xiaomi.mitv.phone.remotecontroller.ui.popup.PopupStateListener;

class RCStateListener implements PopupStateListener {
    final MiboxBaseRCActivity activity;


    RCStateListener(MiboxBaseRCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean isShown) {
        if (activity.controlPanel.getPopupStateListener() != null) {
            activity.controlPanel.getPopupStateListener().onVisibilityChanged(isShown);
        }

    }
}
