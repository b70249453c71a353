/*
 * Hides the owner's power, back, home and menu buttons while the gesture pad's function pad is
 * shown, and restores them when it hides, through the package accessor.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import com.xiaomi.mitv.phone.remotecontroller.ui.FunctionPadCallback;

class PadModeListener implements FunctionPadCallback {
    final TouchpadMiBoxUIV2 owner;

    PadModeListener(TouchpadMiBoxUIV2 owner) {
        this.owner = owner;
    }

    @Override
    public void onFunctionPadShow() {
        TouchpadMiBoxUIV2.accessSetControlButtonsVisible(owner, false);
    }

    @Override
    public void onFunctionPadHide() {
        TouchpadMiBoxUIV2.accessSetControlButtonsVisible(owner, true);
    }
}
