package com.xiaomi.mitv.phone.remotecontroller.manager;

import android.view.View;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.ui.popup.RemoteInputPopup;

/**
 * Base of the one-screen remote panel. The keyboard status host has its own getter, and the panel
 * has no separate direction pad or volume view.
 */
public abstract class BaseRCPanel extends BaseKeyHandler {

    public BaseRCPanel(MilinkActivity activity) {
        super(activity);
    }

    public abstract View getKeyRightButton();

    public abstract RemoteInputPopup.OverlayHost getKeyboardPanelHost();

    @Override
    public RemoteInputPopup.OverlayHost getKeyboardPanel() {
        return getKeyboardPanelHost();
    }

    @Override
    public View getDirectionPad() {
        return null;
    }

    @Override
    public View getVolumeView() {
        return null;
    }
}
